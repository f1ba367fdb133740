/*
 * Shows a tip that asks a guest to upgrade their account, with an upgrade button and a title close
 * button. Upgrading asks AccUtils.delayedDismiss to dismiss this dialog. It then adds a new
 * RegisterFragment under the tag REGISTER_COMMON, and that fragment inherits this fragment's
 * fragmentHandleAble. Closing logs the arguments and passes them to AccUtils.closeDialog. The back
 * key is consumed, so the dialog is left through its buttons.
 */
package com.nortator.games.sdk.account.ui.tip;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.ui.fragment.RegisterFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class UpdateGuestTipFragment extends BaseDialogFragment {

    private void closePage() {
        AccLog.e("UpdateGuestTipFragment页面关闭数据:" + getArguments().toString());
        AccUtils.closeDialog(this, getArguments());
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consumes the back key's down event so the dialog's default back handling does
                // not get it; other keys pass through.
                return (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN);
            }
        });
    }

    private void initView(View view) {
        TitleUtils.getInstance().init(view, false, false, getTitle(), clickListener);
        TextView tipTv = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_update_guest_tip_text"));
        tipTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_tip_guest_update")).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_tip_guest_update")) {
            //升级游客账号
            AccUtils.delayedDismiss(this);
            Bundle bundle = new Bundle();
            // The register page gets a fresh bundle, not this fragment's arguments, and both page
            // keys are set to UPGRADE_GUEST.
            bundle.putString("LOGIN_PAGE", "UPGRADE_GUEST");
            bundle.putString("ACCOUNT_PAGE_TAG", "UPGRADE_GUEST");
            // Sharing fragmentHandleAble lets the new page switch dialogs through the same handler
            // this tip uses.
            BaseDialogFragment registFragment = new RegisterFragment();
            registFragment.setFragmentHandleAble(fragmentHandleAble);
            AccUtils.addBeginTransaction(getActivity(), registFragment, "REGISTER_COMMON", bundle);
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            //关闭
            closePage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_update_guest_tip"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initEvent uses getDialog(), so it runs after initView, once the dialog exists.
        initEvent();
    }

    protected String getTitle() {
        return "提示";
    }
}
