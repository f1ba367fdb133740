/*
 * Shows a verification dialog that displays the stored phone number, lets the user request an SMS
 * code, and submits the entered code. A successful send starts a 60-second countdown tied to the
 * get-code button and, after 500 ms, focuses the code field and opens the keyboard. A successful
 * verification returns an integer action that picks the next dialog: 2 opens CHANGE_BIND_MOBILE, 5
 * opens CHANGE_PWD, 6 opens SET_ACCOUNT, each receiving the bundle from the response. The
 * countdown field is shared between sendVerifyCode and dismiss, which cancels and clears it.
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
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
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
 * 验证手机号码
 */
public class SafetyVerifyFragment extends BaseDialogFragment {

    /**
     * Null until a code is sent successfully, and reset to null by dismiss.
     */
    private CountDownTimerUtils countDownTimerUtils;
    private TextView mobile;
    private EditText verifyCode;
    /**
     * Both the button that requests a code and the view handed to the countdown helper.
     */
    private Button getVerifyCode;

    /**
     * Unlike the password dialog there is no user-name fallback: with no stored number the label
     * shows only the "手机号：" prefix.
     */
    private void initData() {
        AccountSafetyInfo accountSafetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(getContext());
        if (accountSafetyInfo == null) {
            AccLog.e("验证手机页面->查询数据库信息为空");
            fragmentHandleAble.finishActivity();
            return;
        }
        AccLog.e("验证手机页面->查询数据库信息:" + accountSafetyInfo.toString());
        if (TextUtils.isEmpty(accountSafetyInfo.getMobile_number())) {
            this.mobile.setText("手机号：");
        } else {
            this.mobile.setText("手机号：" + accountSafetyInfo.getMobile_number());
        }

    }

    /**
     * The back key calls dismiss() rather than dismissAllowingStateLoss, so it goes through the
     * override below that cancels the countdown.
     */
    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AccLog.e("SafetyVerifyFragment-监听到返回键dismiss()");
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // The get-code listener is attached here rather than in initView; it uses the same
        // clickListener as the confirm and title views.
        this.getVerifyCode.setOnClickListener(clickListener);
    }

    private void initView(View view) {
        TitleUtils.getInstance().init(view, true, false, getTitle(), clickListener);

        this.mobile = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_verify_mobile"));
        this.verifyCode = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_verify_code"));
        this.getVerifyCode = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_verify_get_code"));

        View confirm = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_safety_verify"));
        confirm.setOnClickListener(clickListener);
    }

    // 向服务器请求该手机的验证码
    private void sendVerifyCode() {
        AccountNetwork.getInstance().safetySendVerifyCode(getActivity(), getArguments(), this, fragmentHandleAble, new OnRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String s, Bundle bundle) {//发送短信验证码成功
                // 60000 ms total in 1000 ms ticks, i.e. 60 one-second steps, driven on the
                // get-code button.
                countDownTimerUtils = new CountDownTimerUtils(getVerifyCode, 60000, 1000);
                if (null != countDownTimerUtils) {
                    countDownTimerUtils.start();
                }

                // Runs on the main-thread handler 500 ms after the send succeeds, moving focus to
                // the code field and opening the soft keyboard there.
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyCode.requestFocus();
                        PlatformUtils.showSoftInput(getActivity(), verifyCode);
                    }

                }, 500);
            }

            @Override
            public void onRequestFailed(int code, String msg) {//发送短信验证码失败
            }
        });
    }

    // 手机号码验证
    private void verificationCode() {
        PlatformUtils.closeInputMethod(getDialog());

        // Trimmed before the check, so whitespace-only input such as "  " becomes "" and is
        // rejected as empty.
        String code = this.verifyCode.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
            return;
        }
        AccountNetwork.getInstance().safetyVerificationCode(getActivity(), code, getArguments(), this, fragmentHandleAble, new OnRequestCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer action, Bundle bundle) {//验证码验证成功
                // Any action other than 2, 5 or 6 switches nothing, so this dialog stays open.
                if (action == 2) {// 更换绑定手机号
                    fragmentHandleAble.switchDialog("CHANGE_BIND_MOBILE", bundle);
                } else if (action == 5) { //修改密码
                    fragmentHandleAble.switchDialog("CHANGE_PWD", bundle);
                } else if (action == 6) { //设置自定义用户名
                    fragmentHandleAble.switchDialog("SET_ACCOUNT", bundle);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {//验证码失败
            }
        });
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first; the countdown is then cancelled and nulled, so a second
        // dismiss does not cancel it again.
        super.dismiss();
        if (null != countDownTimerUtils) {//取消倒计时
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_safety_verify"), container, false);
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
        // Routes by id: the get-code button sends a code, the confirm button verifies, and every
        // other view goes to the title-bar handling.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_safety_verify_get_code")) { //获取验证码
            sendVerifyCode();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_safety_verify")) { //确定
            verificationCode();
        } else {
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    protected String getTitle() {
        return "验证手机";
    }
}
