/*
 * Prompt shown when the user has to log in again. It shows the ERROR_MSG argument when one is
 * present, and otherwise keeps the layout's own text. One button returns to the LANDING dialog and
 * the other calls AccUtils.reLogin. Back also switches to LANDING instead of closing, so leaving
 * this dialog always leads to one of those two paths.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 重新登录提示页
 */
public class ReLoginFragment extends BaseDialogFragment {

    protected String getTitleText() {
        return "提示";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_re_login_switch_account")) {
            // Switching account replaces this dialog with LANDING, passing no arguments.
            fragmentHandleAble.switchDialog("LANDING", null);
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_re_login_login")) {
            AccUtils.reLogin(getActivity(), this, fragmentHandleAble);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_re_login"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        TitleUtils.getInstance().init(view, false, true, getTitleText(), clickListener);
        TextView message = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_re_login_text"));
        // The message starts empty and is set only when arguments exist and hold a non-empty
        // ERROR_MSG; otherwise the text from the layout stays.
        String error_msg = "";
        Bundle arguments = getArguments();
        if (null != arguments)
            error_msg = getArguments().getString("ERROR_MSG", "");
        if (!TextUtils.isEmpty(error_msg))
            message.setText(error_msg);
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_re_login_switch_account")).setOnClickListener(clickListener);
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_re_login_login")).setOnClickListener(clickListener);
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on ACTION_DOWN is consumed and goes to LANDING, like the switch-account
                // button, so this prompt cannot just be dismissed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    AccLog.e("ReLoginFragment-监听到返回键,显示着陆页");
                    fragmentHandleAble.switchDialog("LANDING", null);
                    return true;
                }
                return false;
            }
        });
    }
}
