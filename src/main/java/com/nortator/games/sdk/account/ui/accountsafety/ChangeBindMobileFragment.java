/*
 * Shows the currently stored mobile number and lets the user enter a new one with an SMS code.
 * initData reads the AccountSafetyInfo record through SqliteUtils and closes the host activity
 * when none exists; otherwise it fills in the old-number label. The new number goes through the
 * same local check and the same AccountNetwork send and verify calls that BindMobileFragment uses.
 * A successful send starts a 60-second countdown on the get-code button. onViewCreated runs
 * initView, initData and initEvent in that order, and back dismisses only this dialog, stopping
 * the countdown through the dismiss override.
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

public class ChangeBindMobileFragment extends BaseDialogFragment implements TextView.OnEditorActionListener {

    /**
     * Read-only label for the locally stored number; it is filled once in initData and not changed
     * afterwards.
     */
    private TextView oidMobile;
    private EditText newMobile;
    private EditText verifyCode;
    private Button getVerifyCode;

    /**
     * Null until a send succeeds, and reset to null in dismiss.
     */
    private CountDownTimerUtils countDownTimerUtils;

    /**
     * 设置数据
     */
    private void initData() {
        // 获取 SqliteUtils 数据
        AccountSafetyInfo safetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(getContext());
        // Without a stored record the old number cannot be shown, so the activity is finished.
        // onViewCreated still calls initEvent afterwards.
        if (safetyInfo == null) {
            AccLog.e("换绑手机页面->查询数据库信息为空");
            fragmentHandleAble.finishActivity();
            return;
        }
        AccLog.e("换绑手机页面->查询数据库信息:" + safetyInfo.toString());

        // TextUtils.isEmpty also covers null, so a missing number leaves only the prefix instead
        // of the text "null".
        if (TextUtils.isEmpty(safetyInfo.getMobile_number())) {
            oidMobile.setText("手机号：");
        } else {
            oidMobile.setText("手机号：" + safetyInfo.getMobile_number());
        }
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AccLog.e("ChangeBindMobileFragment-监听到返回键dismiss()");
                    // Back closes only this dialog and leaves whatever sits beneath it; dismiss
                    // also cancels the countdown.
                    ChangeBindMobileFragment.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        newMobile.setOnEditorActionListener(this);
        getVerifyCode.setOnClickListener(this.clickListener);
    }

    private void initView(View rootView) {
        TitleUtils titleUtils = TitleUtils.getInstance();
        titleUtils.init(rootView, true, false, getTitleText(), this.clickListener);
        oidMobile = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_bind_mobile_oid"));
        newMobile = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_bind_mobile_new"));
        verifyCode = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_bind_mobile_code"));
        getVerifyCode = rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_bind_mobile_get_code"));
        rootView.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_bind_mobile_bind")).setOnClickListener(this.clickListener);
    }

    /**
     * 发送短信验证码
     */
    private void sendVerifyCode() {
        PlatformUtils.closeInputMethod(getDialog());
        // Only the new number is validated and sent; the number shown in oidMobile takes no part
        // in the request.
        String mMobile = newMobile.getText().toString().trim();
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
     * 验证码验证
     */
    private void verificationCode() {
        PlatformUtils.closeInputMethod(getDialog());
        // 手机号判定
        final String mMobile = newMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mMobile)) {
            PlatformUtils.showToastOne(getActivity(), "手机号不能为空");
            return;
        }
        //手机号格式判定
        if (mMobile.length() != 11 || mMobile.charAt(0) != '1') {
            PlatformUtils.showToastOne(getActivity(), "手机号格式不正确");
            return;
        }
        final String mVerifyCode = verifyCode.getText().toString().trim();
        // Only emptiness is checked for the code.
        if (TextUtils.isEmpty(mVerifyCode)) {
            PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
            return;
        }
        // 校验验证码
        AccountNetwork.getInstance().changeMobileVerificationCode(getActivity(), mMobile, mVerifyCode,
                getArguments(), this, fragmentHandleAble, new OnRequestCallback() {
                    @Override
                    public void onRequestSuccess(Object responseValue, Bundle extras) {

                    }

                    @Override
                    public void onRequestFailed(int code, String msg) {

                    }
                });
    }

    @Override
    public void dismiss() {
        // Base dismissal runs first. The countdown is then stopped and the field cleared, so a
        // repeated dismiss does nothing to the timer.
        super.dismiss();
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_change_bind_mobile_get_code")) {
            sendVerifyCode();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_change_bind_mobile_bind")) {
            verificationCode();
        } else {
            AccUtils.setTitleClick(this, v, this.getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_change_bind_mobile"), container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every Next action is consumed. Focus moves to the code field only when the event comes
        // from the focused new-number field.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (v.getId() == newMobile.getId() && newMobile.hasFocus()) {
                verifyCode.requestFocus();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because initData writes oidMobile and initEvent attaches
        // listeners to the fields initView looks up.
        this.initView(view);
        this.initData();
        this.initEvent();
    }

    /**
     * Overridable title, handed to TitleUtils in initView.
     */
    protected String getTitleText() {
        return "换绑手机";
    }
}
