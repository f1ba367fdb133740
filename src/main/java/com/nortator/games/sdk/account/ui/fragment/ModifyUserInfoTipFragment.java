/*
 * Confirmation dialog for a nickname change that costs something, reached from the nickname screen
 * with its bundle as arguments. initData shows the old nick, the new nick and the cost from those
 * arguments. Confirming passes the same arguments unchanged to modifyUserNick, and success closes
 * every fragment. Back closes only this dialog, and initView runs before initData because initData
 * writes into its text views.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.interfaces.OnUserInfoRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.Map;

/**
 * 修改个人信息提示页
 */
public class ModifyUserInfoTipFragment extends BaseDialogFragment {
    private TextView oidNickName, newNickName, amount;

    protected String getTitleText() {
        return "确认修改";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_change_data_tip_commit")) {
            // The request is built from these arguments, so it carries the NEW_NICK, cost and
            // LOCAL_DATA entries that the caller put in; a failure is ignored here.
            AccountNetwork.getInstance().modifyUserNick(getActivity(), getArguments(), this, fragmentHandleAble, new OnUserInfoRequestCallback() {
                @Override
                public void onRequestFailed(int error_code, String message) {

                }

                @Override
                public void onRequestSuccess(Map<String, Object> data, Bundle extras) {
                    PlatformUtils.showToast(getActivity(), "修改成功");
                    AccUtils.closeAllFragment(getActivity());
                }
            });
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            PlatformUtils.closeInputMethod(getDialog());
            fragmentHandleAble.finishActivity();
        } else {
            // Clicks that are neither confirm nor close, such as the other title-bar buttons, are
            // handed to AccUtils.setTitleClick.
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_modify_user_info_tip"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View view) {
        TitleUtils.getInstance().init(view, true, false, getTitleText(), clickListener);
        oidNickName = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_data_tip_oid_nick"));
        newNickName = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_data_tip_new_nick"));
        amount = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_data_tip_amount"));
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_data_tip_commit")).setOnClickListener(clickListener);
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses only this dialog, with state loss allowed, instead of finishing
                // the activity; it acts on ACTION_DOWN and consumes the event.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    AccLog.e("确认修改-监听到返回键dismiss()");
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Missing keys fall back to an empty string and a cost of 0, so the text still renders;
        // the cost is shown in a coloured span through Html.fromHtml.
        oidNickName.setText("原昵称：" + arguments.getString("NICK", ""));
        newNickName.setText("新昵称：" + arguments.getString("NEW_NICK", ""));
        int number = arguments.getInt("USER_INFO_COST", 0);
        amount.setText(Html.fromHtml("是否花费<font color='#D28119'>" + number + "多乐币</font>修改昵称？"));
    }
}
