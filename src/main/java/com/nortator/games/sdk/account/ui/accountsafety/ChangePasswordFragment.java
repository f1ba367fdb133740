/*
 * Shows a dialog where the user enters a new password for the account held in the locally stored
 * safety record, then submits it. onViewCreated binds the views, fills the identity label from
 * that record, and installs a back-key handler, in that order. On commit the input is checked for
 * being empty and for a minimum length of 6, AES-encoded, and sent together with the fragment's
 * arguments. On success the local record's password is replaced with the same encoded string and
 * the host activity is finished; the failure callback takes no action here.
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
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 重置密码
 */
public class ChangePasswordFragment extends BaseDialogFragment {

    /**
     * Identity label filled by initData with either a phone number or a user name.
     */
    private TextView mobile;
    /**
     * Read raw and untrimmed, so leading or trailing spaces count toward the length check.
     */
    private EditText newPwd;

    /**
     * If no safety record is stored, the whole host activity is finished instead of showing an
     * empty dialog.
     */
    private void initData() {
        AccountSafetyInfo accountSafetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(getContext());
        if (accountSafetyInfo == null) {
            AccLog.e("修改密码页面->查询数据库信息为空");
            fragmentHandleAble.finishActivity();
            // The return keeps the null record from being dereferenced below.
            return;
        }
        AccLog.e("修改密码页面->查询数据库信息:" + accountSafetyInfo.toString());

        // Phone number wins when present; otherwise the login account is used, falling back to
        // refId. Example: mobile "", loginAccount "", refId "abc" gives "用户名：abc".
        if (TextUtils.isEmpty(accountSafetyInfo.getMobile_number())) {
            String name;
            if (TextUtils.isEmpty(accountSafetyInfo.getLoginAccount())) {
                name = accountSafetyInfo.getRefId();
            } else {
                name = accountSafetyInfo.getLoginAccount();
            }
            this.mobile.setText("用户名：" + name);
        } else {
            this.mobile.setText("手机号：" + accountSafetyInfo.getMobile_number());
        }
    }

    /**
     * Only the back key's ACTION_DOWN is consumed, returning true; other keys return false and
     * keep their default handling.
     */
    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AccLog.e("ChangePasswordFragment-监听到返回键dismiss()");
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Must run before initData, which writes into the mobile view assigned here. The title bar and
     * the commit button share clickListener, and onClick tells them apart by id.
     */
    private void initView(View view) {
        TitleUtils.getInstance().init(view, true, false, getTitle(), clickListener);

        this.mobile = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_pwd_mobile"));
        this.newPwd = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_pwd_new_pwd"));

        View button = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_pwd_commit"));
        button.setOnClickListener(clickListener);
    }

    private void changePassword() {
        // The keyboard is closed first, even when validation then fails.
        PlatformUtils.closeInputMethod(getDialog());

        String newPassword = newPwd.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            PlatformUtils.showToastOne(getActivity(), "密码不能为空");
            return;
        }
        // Inputs shorter than 6 characters stop here, e.g. "abc12" (5 characters) shows the length
        // toast.
        if (newPassword.length() < 6) {
            PlatformUtils.showToastOne(getActivity(), "密码长度为6-16位");
            return;
        }
        // Declared final so the success callback can store exactly the encoded string that was
        // sent.
        final String encode = AESUtils.encode(newPassword);
        AccountNetwork.getInstance().safetyChangePassword(getActivity(), encode, getArguments(), this, fragmentHandleAble, new OnRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String s, Bundle bundle) {
                PlatformUtils.showToast(getActivity(), "密码重置成功");
                // The local record is updated only after the server reports success.
                SqliteUtils.getInstance().changePassword(getContext(), encode);
                fragmentHandleAble.finishActivity();
            }

            @Override
            public void onRequestFailed(int code, String msg) {//重置失败
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_change_pwd"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        // The commit id is resolved by name at runtime; any other clicked view is handed to the
        // shared title-bar handling.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_change_pwd_commit")) {   //确认
            changePassword();
        } else {
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    /**
     * Passed to TitleUtils in initView as the dialog heading.
     */
    protected String getTitle() {
        return "重置密码";
    }
}
