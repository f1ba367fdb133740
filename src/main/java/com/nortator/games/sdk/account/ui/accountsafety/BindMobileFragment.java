/*
 * Collects a mobile number and an SMS code and binds the number to the current account.
 * sendVerifyCode checks the number locally and asks AccountNetwork to send a code. On success it
 * starts a countdown on the get-code button and moves focus to the code field. verificationCode
 * repeats the number check and requires a code; on success it writes the server's response value
 * into SqliteUtils and closes the host activity. Back dismisses only this dialog, and the dismiss
 * override stops any running countdown.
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.CountDownTimerUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 绑定手机账号
 */
public class BindMobileFragment extends BaseDialogFragment implements TextView.OnEditorActionListener {

    private EditText mobile;
    private EditText verifyCode;
    private Button getVerifyCode;

    /**
     * Null until the first successful send, and reset to null again in dismiss.
     */
    private CountDownTimerUtils countDownTimerUtils;

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 点击返回按钮，关闭Fragment
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AccLog.e("BindMobileFragment-监听到返回键dismiss()");
                    // Only this dialog is dismissed, not the activity, so the page beneath stays.
                    // Going through dismiss also cancels the countdown.
                    BindMobileFragment.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Only the number field gets the editor listener, and onEditorAction redirects its Next
        // action to the code field.
        mobile.setOnEditorActionListener(this);
        getVerifyCode.setOnClickListener(this.clickListener);
    }

    private void initView(View rootView) {
        TitleUtils titleUtils = TitleUtils.getInstance();
        titleUtils.init(rootView, true, false, this.getTitleText(), this.clickListener);
        mobile = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_bind_mobile_number"));
        verifyCode = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_bind_mobile_code"));
        getVerifyCode = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_bind_mobile_get_code"));
        // The bind button has no field of its own; it is wired straight to the shared listener and
        // recognised in onClick by its id.
        rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_bind_mobile_bind")).setOnClickListener(this.clickListener);
    }

    /**
     * 发送短信
     */
    private void sendVerifyCode() {
        PlatformUtils.closeInputMethod(getDialog());
        String mMobile = mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mMobile)) {
            PlatformUtils.showToastOne(getActivity(), "手机号不能为空");
            return;
        }
        //手机号格式判定
        if (mMobile.length() != 11 || mMobile.charAt(0) != '1') {
            PlatformUtils.showToastOne(getActivity(), "手机号格式不正确");
            return;
        }
        AccountNetwork.getInstance().changeMobileSendVerifyCode(getActivity(), mMobile, getArguments(), this, fragmentHandleAble, new OnRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String responseValue, Bundle extras) {
                // 开始倒计时
                countDownTimerUtils = new CountDownTimerUtils(getVerifyCode, 60000, 1000);
                if (countDownTimerUtils != null) {
                    countDownTimerUtils.start();
                }
                // 延时让验证码输入框获取焦点并弹出输入法
                BaseDialogFragment.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyCode.requestFocus();
                        PlatformUtils.showSoftInput(getActivity(), verifyCode);
                    }
                }, 500);
            }

            @Override
            public void onRequestFailed(int code, String msg) {

            }
        });
    }

    /**
     * 验证验证码
     */
    private void verificationCode() {
        PlatformUtils.closeInputMethod(getDialog());
        // 手机号判定
        final String mMobile = mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mMobile)) {
            PlatformUtils.showToastOne(getActivity(), "手机号不能为空");
            return;
        }
        //手机号格式判定
        if (mMobile.length() != 11 || mMobile.charAt(0) != '1') {
            PlatformUtils.showToastOne(getActivity(), "手机号格式不正确");
            return;
        }
        // The code is only checked for being non-empty; its content is judged by the verification
        // request.
        final String mVerifyCode = verifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(mVerifyCode)) {
            PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
            return;
        }
        // 校验验证码
        AccountNetwork.getInstance().changeMobileVerificationCode(getActivity(), mMobile, mVerifyCode,
                getArguments(), this, fragmentHandleAble, new OnRequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String responseValue, Bundle bundle) {
                        PlatformUtils.showToast(getActivity(), "绑定手机号成功");
                        // 更新手机号数据库
                        SqliteUtils.getInstance().bindMobile(getContext(), responseValue);
                        // 关闭页面
                        fragmentHandleAble.finishActivity();
                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {

                    }
                });
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first. The timer is then cancelled and nulled, so a second dismiss
        // finds nothing to cancel.
        super.dismiss();
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_bind_mobile_get_code")) {
            sendVerifyCode();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_bind_mobile_bind")) {
            verificationCode();
        } else {
            AccUtils.setTitleClick(this, v, this.getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_bind_mobile"), container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any Next action is consumed by returning true, which stops the default focus move. Focus
        // is moved by hand only when the event comes from the focused number field.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (v.getId() == mobile.getId() && mobile.hasFocus()) {
                verifyCode.requestFocus();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // There is no initData step, so this page opens without reading the local safety record.
        this.initView(view);
        this.initEvent();
    }

    /**
     * Overridable title, handed to TitleUtils in initView.
     */
    protected String getTitleText() {
        return "绑定手机";
    }

}
