/*
 * Confirmation dialog shown when the user tries to leave real-name verification. Giving up closes
 * every fragment through AccUtils.closeAllFragment, while going back dismisses only this tip
 * dialog. The inherited clickListener is attached to both buttons and the title bar, and onClick
 * tells the buttons apart by comparing the clicked view's id with ids looked up by name at
 * runtime.
 */
package com.nortator.games.sdk.account.ui.auth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 实名认证弹窗关闭提示
 */

public class AuthCloseTipFragment extends BaseDialogFragment {

    @Override
    public void onClick(View v) {
        // Ids come from ResourcesUtil.getId by resource name rather than from a generated R class,
        // so a renamed layout id fails to match here without a compile error.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_auth_close_tip_give_up")) {
            // 放弃实名,关闭所有弹窗
            AccUtils.closeAllFragment(getActivity());
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_auth_close_tip_go_to")) {
            // 回到实名认证
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_auth_close_tip"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtils.getInstance().init(view, false, true, getCloseTipTitle(), clickListener);
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_close_tip_give_up")).setOnClickListener(clickListener);
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_close_tip_go_to")).setOnClickListener(clickListener);
    }

    /**
     * Subclasses can override this to change the title passed to TitleUtils without touching the
     * layout.
     */
    protected String getCloseTipTitle() {
        return "提示";
    }

}
