/*
 * Confirmation step for a custom user name: it shows the chosen name, taken from the
 * CUSTOM_ACCOUNT argument, highlighted and followed by the stored phone number when present, and
 * it asks for the account's original password. On commit the password is checked for being empty
 * and for a minimum length of 6, AES-encoded, and sent with the arguments. On success, while the
 * fragment still has an activity, a toast is shown on the UI thread, CUSTOM_ACCOUNT from the
 * response bundle is written into the local record as the new refId, and all fragments are closed.
 * With no stored safety record the host activity is finished.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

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
 * 设置自定义账号提醒页面
 */
public class SetAccountTipFragment extends BaseDialogFragment {

    /**
     * HTML-formatted, scrollable summary of the name being set.
     */
    private TextView accountMessage;
    /**
     * Original password input, read untrimmed.
     */
    private EditText oidPwd;


    private void initData() {
        AccountSafetyInfo accountSafetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(getContext());
        // With no stored record the host activity is finished, and the return skips the message
        // building.
        if (accountSafetyInfo == null) {
            AccLog.e("设置自定义账号提醒页面->查询数据库信息为空");
            fragmentHandleAble.finishActivity();
            return;
        }
        AccLog.e("设置自定义账号提醒页面->查询数据库信息:" + accountSafetyInfo.toString());

        // The name is wrapped in a colored font tag. A newline is added because the string is
        // later rendered as HTML.
        String message = "您当前设置的用户名为：<font color='#D28119'>" + getArguments().getString("CUSTOM_ACCOUNT") + "</font>\n";
        // The phone line is appended only when a number is stored; otherwise the message ends with
        // the converted line break.
        if (!TextUtils.isEmpty(accountSafetyInfo.getMobile_number())) {
            message += "手机号：" + accountSafetyInfo.getMobile_number();
        }
        // Html.fromHtml treats a raw newline as whitespace, so each "\n" becomes "<br />" to keep
        // the line break.
        message = message.replace("\n", "<br />");
        accountMessage.setText(Html.fromHtml(message));
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AccLog.e("SetAccountTipFragment-监听到返回键dismiss()");
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
    }

    private void initView(View view) {
        TitleUtils.getInstance().init(view, true, false, getTitle(), clickListener);

        this.accountMessage = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_set_account_tip_username"));
        // Lets the text scroll inside the TextView when it is taller than the view.
        this.accountMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.oidPwd = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_set_account_tip_oid_pwd"));

        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_set_account_tip_commit")).setOnClickListener(clickListener);
    }

    private void setAccount() {
        PlatformUtils.closeInputMethod(getDialog());

        // Unlike the name, the password must pass only the empty check and the 6-character
        // minimum.
        String password = this.oidPwd.getText().toString();
        if (TextUtils.isEmpty(password)) {
            PlatformUtils.showToastOne(getActivity(), "请输入账号原密码");
            return;
        }
        if (password.length() < 6) {
            PlatformUtils.showToastOne(getActivity(), "密码长度为6-16位");
            return;
        }
        // Only the encoded password is sent; it is not written to the local record in this flow.
        String encode = AESUtils.encode(password);
        AccountNetwork.getInstance().setAccount(getActivity(), encode, getArguments(), this, fragmentHandleAble, new OnRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String s, final Bundle bundle) {
                // If the fragment has no activity when the response arrives, nothing runs: no
                // toast, no local update, no closing.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlatformUtils.showToast(getActivity(), "设置用户名成功");
                            // The new refId comes from the response bundle's CUSTOM_ACCOUNT, not
                            // from this fragment's arguments.
                            SqliteUtils.getInstance().changeRefId(getContext(), bundle.getString("CUSTOM_ACCOUNT"));
                            // Closes every fragment rather than switching to another dialog,
                            // ending the whole account-safety flow.
                            AccUtils.closeAllFragment(getActivity());
                        }
                    });
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {//设置失败
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_set_account_tip"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, which writes into the message view it assigns.
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_set_account_tip_commit")) { //提交修改
            setAccount();
        } else {
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    /**
     * Heading passed to TitleUtils in initView.
     */
    protected String getTitle() {
        return "提示";
    }
}
