/*
 * Keeps a stack of dialogs, newest last, shared through the single instance in Holder. openDialog
 * pushes a dialog and shows it over the earlier ones, which stay shown. backPreviousDialog pops
 * the newest, hides it at once and dismisses it a second later on the main thread, so the one
 * beneath is seen again. clearDialog dismisses and forgets them all. Each of these checks
 * isDialogContextValid before showing, hiding, dismissing or changing a dialog's window, so
 * dialogs of a finishing or destroyed activity are left alone.
 */
package com.nortator.games.sdk.launcher.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.nortator.games.sdk.launcher.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class DialogManager {
    public static class Holder {
        public static DialogManager instance = new DialogManager();
    }

    /**
     * Stack with the top at the end; copy-on-write, so clearDialog iterates over a snapshot.
     */
    private CopyOnWriteArrayList<Dialog> dialogs = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A null dialog is invalid. The activity a dialog was made with (its context wraps it in the
     * dialog theme) is checked for destroyed or finishing; any other context counts as valid.
     */
    private boolean isDialogContextValid(Dialog dialog) {
        if (dialog == null) {
            return false;
        }
        Context context = dialog.getContext();
        // Only one wrapper level is removed; a context wrapped deeper is not seen as an Activity
        // and counts as valid.
        if (context instanceof ContextThemeWrapper && !(context instanceof Activity)) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public void backPreviousDialog() {
        if (dialogs.size() == 0) return;
        Dialog dialog = dialogs.remove(dialogs.size() - 1);

        // E.g. with [A, B, C], C is popped, and since B remains, C's animations are turned off
        // before it is hidden.
        if (dialogs.size() > 0 && isDialogContextValid(dialog)) {
            dialog.getWindow().setWindowAnimations(R.style.dialog_no_animation);
        }

        if (isDialogContextValid(dialog)) {
            dialog.hide();
        }

        // The popped dialog is hidden now but dismissed 1000 ms later, unless its activity is gone
        // by then.
        handler.postDelayed(new Runnable() { //当前dialog消失。回到之前的dialog
            @Override
            public void run() {
                if (isDialogContextValid(dialog)) {
                    dialog.dismiss();
                }
            }
        }, 1000);

        if (dialogs.size() > 0 && dialogs.get(dialogs.size() - 1) != null) {
            Dialog topDialog = dialogs.get(dialogs.size() - 1);
            if (isDialogContextValid(topDialog)) {
                topDialog.getWindow().setWindowAnimations(R.style.dialog_no_animation);
            }
        }
    }

    public void clearDialog() {
        for (Dialog dialog : dialogs) {
            if (isDialogContextValid(dialog)) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    public void openDialog(Dialog dialog) {
        if (dialogs.size() > 0 && dialogs.get(dialogs.size() - 1) != null) {
            Dialog topDialog = dialogs.get(dialogs.size() - 1);
            if (isDialogContextValid(topDialog)) {
                topDialog.getWindow().setWindowAnimations(R.style.dialog_no_animation);
            }
        }
        // Pushed even when null or invalid; a later backPreviousDialog then pops it without hiding
        // anything.
        dialogs.add(dialog);
        if (isDialogContextValid(dialog)) {
            dialog.getWindow().setWindowAnimations(R.style.dialog_no_animation);
            dialog.show();
        }
    }
}
