/*
 * Displays a tip dialog whose message comes from the ERROR_MSG argument, rendered as HTML and
 * scrollable. onClick acts only on the commit button, which calls closePage. closePage checks the
 * arguments: for a login error or the NO_GAME_TIME code it first switches to the LANDING dialog,
 * and in every case it then closes through AccUtils.closeDialog with the same arguments. The back
 * key is consumed once the dialog exists.
 */
package com.nortator.games.sdk.account.ui.tip;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class TipFragment extends BaseDialogFragment {

    private void closePage() {
        if (getArguments() != null) {
            AccLog.e("TipFragment页面关闭数据:" + getArguments().toString());
            // ERROR_IS_LOGIN defaults to false, and getInt yields 0 when ERROR_CODE is absent, so
            // a bundle with neither key normally just closes.
            if (getArguments().getBoolean("ERROR_IS_LOGIN", false) || getArguments().getInt("ERROR_CODE") == ErrorResult.NO_GAME_TIME.getCode()) {
                fragmentHandleAble.switchDialog("LANDING", null);
            }
        }
        // Runs whether or not arguments exist. When LANDING was requested, the switch happens
        // before this dialog closes.
        AccUtils.closeDialog(this, getArguments());
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key's down event, so the dialog's default back
                // handling never receives it; other keys pass through.
                return (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN);
            }
        });
    }

    private void initView(View view) {
        TitleUtils.getInstance().init(view, false, true, getTitle(), clickListener);
        TextView tipTv = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_tip_text"));
        // Long messages scroll inside the TextView instead of growing the dialog.
        tipTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        String msg = getArguments().getString("ERROR_MSG", "");
        // An empty or missing ERROR_MSG leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(msg)) {
            tipTv.setText(Html.fromHtml(msg));
        }
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_tip_commit")).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_tip_commit")) {
            //提交
            closePage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_tip"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initEvent calls getDialog(), so it must run after the dialog has been created; a dialog
        // fragment is already past that point in onViewCreated.
        initEvent();
    }

    protected String getTitle() {
        return "提示";
    }
}
