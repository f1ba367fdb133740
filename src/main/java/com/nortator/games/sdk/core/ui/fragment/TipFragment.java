/*
 * Shows a tip dialog with an optional title and an HTML-formatted, scrollable message. The back
 * key is consumed, so the commit button is the way to close it. Closing asks SyncObserver for the
 * login page when the user is not logged in, then dismisses.
 */
package com.nortator.games.sdk.core.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nortator.games.sdk.commonutils.manager.SyncObserver;
import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 提示弹窗
 */

public class TipFragment extends BaseDialog {

    /**
     * Both fields are static, so every TipFragment shares them and they keep their values until
     * set again; set them before onCreate runs.
     */
    private static String messageText;
    private static String mTitle;

    public TipFragment(Activity activity) {
        super(activity);
    }


    protected String getTitle() {
        return "提示";
    }


    private void closePage() {
        if (!PlatformUtils.isLogin(activity)) {
            SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_SHOW_LOGIN_PAGE, true, SyncObserver.PAGE_ACCOUNT_ACTIVITY);
        }
        dismiss();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_tip_commit")) {
        	closePage();
        }
    }

    private void initEvent() {
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        View view = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_tip"), null);
        setContentView(view);
        // An empty title is replaced by the default, and because mTitle is static that default
        // stays for later dialogs unless setTitle is called.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getTitle();
        }
        TitleUtils.getInstance().init(view, false, true, mTitle, clickListener);
        TextView textView = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_tip_text"));
        // ScrollingMovementMethod lets a long message scroll inside the TextView; an empty message
        // leaves the layout's own text.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(messageText)) {
            textView.setText(Html.fromHtml(messageText));
        }
        // This is the id that onClick checks for, and clicks on any other id are ignored.
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_tip_commit")).setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        initEvent();
    }

    public TipFragment setMessage(String msg) {
        TipFragment.messageText = msg;
        return this;
    }

    public TipFragment setTitle(String title) {
        TipFragment.mTitle = title;
        return this;
    }
}
