package com.nortator.games.sdk.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.nortator.games.sdk.core.R;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stack of open dialogs, with the last element as the visible top; shared through Holder.instance.
 */
public class DialogManager {
    private CopyOnWriteArrayList<Dialog> dialogs = new CopyOnWriteArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A null dialog is invalid. The activity a dialog was made with (its context wraps it in the
     * dialog theme) is checked for destroyed or finishing; any other context counts as valid.
     */
    private boolean isDialogContextValid(Dialog dialog) {
        if(dialog == null){
            return false;
        }
        Context context = dialog.getContext();
        if(context instanceof ContextThemeWrapper && !(context instanceof Activity)) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
    /**
     * Pops the top dialog and hides it at once; dismiss runs one second later on the main looper,
     * unless its activity is gone by then. An empty stack does nothing.
     */
    public void backPreviousDialog() {
        if (dialogs.size() == 0) {
            return;
        }
        Dialog previous = dialogs.remove(dialogs.size() - 1);
        if (dialogs.size() > 0) {
            // Animation is switched off only when a dialog remains underneath.
            if(isDialogContextValid(previous)) {
                previous.getWindow().setWindowAnimations(R.style.dialog_core_no_animation);
            }
        }
        if(isDialogContextValid(previous)) {
            previous.hide();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isDialogContextValid(previous)) {
                    previous.dismiss();
                }
            }
        }, 1000);
        if (dialogs.size() > 0 && dialogs.get(dialogs.size() - 1) != null) {
            Dialog dialog = dialogs.get(dialogs.size() - 1);
            if(isDialogContextValid(dialog)) {
                dialog.getWindow().setWindowAnimations(R.style.dialog_core_no_animation);
            }
        }

    }

    /**
     * Only dialogs with a valid context are dismissed, but the stack is emptied in every case.
     */
    public void clearDialog() {
        for (Dialog dialog : dialogs) {
            if(isDialogContextValid(dialog)) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    /**
     * The dialog is pushed even when its context is invalid; it is then tracked but not shown.
     */
    public void openDialog(Dialog dialog) {
        if (dialogs.size() > 0 && dialogs.get(dialogs.size() - 1) != null) {
            Dialog topDialog = dialogs.get(dialogs.size() - 1);
            if(isDialogContextValid(topDialog)) {
                topDialog.getWindow().setWindowAnimations(R.style.dialog_core_no_animation);
            }
        }
        dialogs.add(dialog);
        if(isDialogContextValid(dialog)) {
            dialog.getWindow().setWindowAnimations(R.style.dialog_core_no_animation);
            dialog.show();
        }
    }

    public static class Holder {
        public static DialogManager instance = new DialogManager();
    }
}
