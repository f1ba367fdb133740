/*
 * Shows a password-error prompt dialog with two actions. One button opens customer service for the
 * hosting activity. The other switches to the VERIFY_PHONE dialog and passes this fragment's own
 * arguments along. Title-bar clicks are handed to AccUtils.setTitleClick.
 */
package com.nortator.games.sdk.account.ui.tip;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.plugins.AccountPluginsUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class PasswordErrorTip extends BaseDialogFragment {

    private void initView(View view) {
        TitleUtils.getInstance().init(view, true, false, getTitle(), clickListener);
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_password_error_service")).setOnClickListener(clickListener);
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_password_error_forgot_pwd")).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name at runtime through ResourcesUtil, so each click is matched by
        // comparing against getId results rather than fixed R constants.
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_password_error_service")) {
            //打开客服
            AccountPluginsUtils.openCustomerService(getActivity());
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_password_error_forgot_pwd")) {
            //忘记密码
            fragmentHandleAble.switchDialog("VERIFY_PHONE", getArguments());
        } else {
            // Any id other than the two buttons, such as the title-bar views wired in initView, is
            // passed to AccUtils.setTitleClick.
            AccUtils.setTitleClick(this, view, getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_password_error_tip"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the inflated layout, so it can only run after onCreateView has returned
        // it.
        initView(view);
    }

    protected String getTitle() {
        return "提示";
    }
}
