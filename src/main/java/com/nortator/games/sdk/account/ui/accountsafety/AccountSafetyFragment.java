/*
 * Shows the account-safety dialog for the stored account. It reads one AccountSafetyInfo record
 * through SqliteUtils, fills in the user-name and mobile rows, and decides which of the
 * set-account, bind, change-bind and countdown controls are visible. onViewCreated runs initView,
 * initData and initEvent in that order, because initData writes into the views that initView looks
 * up and initEvent attaches listeners to them. The action buttons share the inherited
 * clickListener. onClick maps each button's id to a status number and passes it, with the
 * fragment's arguments, to AccUtils.safetyPerCheck instead of opening the next page itself.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 账号安全页面
 */
public class AccountSafetyFragment extends BaseDialogFragment {

    /**
     * Row views are looked up by resource name in initView and stay null until onViewCreated has
     * run it.
     */
    private TextView userName;
    private Button setAccount;
    private TextView mobile;
    private Button bindMobile;
    private Button changeBind;
    private TextView changeBindTime;
    private TextView changePassword;

    /**
     * 初始化数据
     */
    private void initData() {
        // 从数据库获取 SafetyInfo 信息
        AccountSafetyInfo safetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(getContext());
        // With no stored record there is nothing to display, so the whole host activity is closed
        // instead of showing an empty page, and the return keeps the later lines from
        // dereferencing null.
        if (null == safetyInfo) {
            AccLog.e("账号安全页面->查询数据库信息为空");
            fragmentHandleAble.finishActivity();
            return;
        }
        AccLog.e("账号安全页面->查询数据库信息:" + safetyInfo.toString());

        // When AccUtils.isCustomAccount accepts the refId, the name is shown through
        // maskAccount and the set-account button is hidden. Otherwise only the label is
        // shown and the button is offered.
        if (AccUtils.isCustomAccount(safetyInfo.getRefId())) {
            userName.setText("用 户 名：" + AccUtils.maskAccount(safetyInfo.getRefId()));
            setAccount.setVisibility(View.GONE);
        } else {
            userName.setText("用 户 名：");
            setAccount.setVisibility(View.VISIBLE);
        }
        // An empty or null number offers only binding. A stored number hides binding, and
        // getMobile_time then chooses between the change-bind button and the countdown label.
        if (TextUtils.isEmpty(safetyInfo.getMobile_number())) {
            mobile.setText("手 机 号：");
            bindMobile.setVisibility(View.VISIBLE);
            changeBind.setVisibility(View.GONE);
        } else {
            mobile.setText("手 机 号：" + safetyInfo.getMobile_number());
            bindMobile.setVisibility(View.GONE);
            double cur_second_time = safetyInfo.getMobile_time();
            // A value of exactly zero shows the change-bind button and falls through to the last
            // line, which hides the countdown label.
            if (cur_second_time == 0) {
                changeBind.setVisibility(View.VISIBLE);
            } else {
                changeBind.setVisibility(View.GONE);
                changeBindTime.setVisibility(View.VISIBLE);
                // 秒数换算为天数
                double last_time = cur_second_time / (float) (24 * 60 * 60);
                AccLog.e("距离下次可换绑时间=" + last_time);
                Integer cur_day = new Double(Math.ceil(last_time)).intValue();
                changeBindTime.setText("(" + cur_day + "天后可换绑)");
                // Returning here is what keeps the countdown label visible; every other path
                // reaches the final line that hides it.
                return;
            }
        }
        changeBindTime.setVisibility(View.GONE);
    }

    /**
     * 初始化 Event
     */
    private void initEvent() {
        // Back is consumed only on ACTION_DOWN and closes the whole activity, not just this
        // dialog; the matching ACTION_UP returns false and is left to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    AccLog.e("AccountSafetyFragment-监听到返回键finishActivity()");
                    fragmentHandleAble.finishActivity();
                    return true;
                }
                return false;
            }
        });

        // All four actions share the inherited clickListener, and onClick tells them apart by
        // resource id.
        setAccount.setOnClickListener(this.clickListener);
        bindMobile.setOnClickListener(this.clickListener);
        changeBind.setOnClickListener(this.clickListener);
        changePassword.setOnClickListener(this.clickListener);
    }

    /**
     * 初始化Views
     */
    private void initView(View rootView) {
        TitleUtils titleUtils = TitleUtils.getInstance();
        // The title bar gets the same clickListener, so title-bar clicks that arrive in onClick
        // end in its last branch.
        titleUtils.init(rootView, false, false, getTitleText(), this.clickListener);
        userName = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_username"));
        setAccount = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_set_account"));
        mobile = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_mobile"));
        bindMobile = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_bind_mobile"));
        changeBind = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_change_bind"));
        changeBindTime = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_change_bind_time"));
        changePassword = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_change_pwd"));
        // 设置下划线
        PlatformUtils.setTextViewUnderline(changePassword);
    }

    @Override
    public void onClick(View v) {
        // Each recognised button becomes a status number for safetyPerCheck: set account 6, bind
        // 1, change bind 2, change password 5. Any other view id is handled as a title-bar click
        // and returns without the check.
        int mStatus;
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_safety_set_account")) {
            mStatus = 6;
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_safety_bind_mobile")) {
            mStatus = 1;
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_safety_change_bind")) {
            mStatus = 2;
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_safety_change_pwd")) {
            mStatus = 5;
        } else {
            AccUtils.setTitleClick(this, v, this.getActivity());
            return;
        }
        // 跳转前需要进行安全校验操作
        AccUtils.safetyPerCheck(mStatus, getActivity(), getArguments(), this, BaseDialogFragment.fragmentHandleAble);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_account_safety"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters because initData reads the views bound here. If initData finishes the
        // activity, initEvent is still called afterwards.
        initView(view);
        initData();
        initEvent();
    }

    /**
     * Overridable title, handed to TitleUtils in initView.
     */
    protected String getTitleText() {
        return "账号安全";
    }
}
