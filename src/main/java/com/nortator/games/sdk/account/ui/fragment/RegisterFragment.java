/*
 * Shows the account registration dialog, where the user enters a phone number, password and SMS
 * code, ticks the agreement checkbox and submits. Tapping "get code" checks the phone and the
 * checkbox, then asks AccountNetwork to send the SMS; on success it starts a 60-second countdown
 * on the button and moves focus to the code field. Submitting repeats those checks and adds
 * password and code checks, then sends the phone and password encoded with AESUtils. On success it
 * opens the real-name dialog and closes the login page and this dialog. The "ACCOUNT_PAGE_TAG"
 * argument sets the title, whether a back button shows and what the back key does.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.games.sdk.account.Constants;
import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.CountDownTimerUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 文件描述: 通行证注册界面,点击获取验证码,校验通过,发送短信,并倒计时
 */

public class RegisterFragment extends BaseDialogFragment implements TextView.OnEditorActionListener {

    private EditText phoneNum;
    private EditText password;
    private EditText verifyCode;
    private Button getVerifyCode;
    private CheckBox privacyCheckBox;
    private ImageView privacyCheckBoxAnimal;
    private Animation mAnimation;
    /**
     * True from the start to the end of mAnimation. sendVerifyCode reads it so that repeated taps
     * do not restart the hint animation or show the toast again while it plays.
     */
    private boolean isAnimationIng;

    private CheckBox showOrHidePwd;

    /**
     * 获取验证码按钮的倒计时
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Cancels and drops the countdown that a successful send started, if there is one. The null
     * check covers a dismissal before any code was sent.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is looked up by name at runtime through ResourcesUtil.
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_register"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initEvent attaches listeners to the views that initView
        // assigns to the fields.
        initView(view);
        initEvent();
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press acts once. The back key is then
                // consumed for any tag, so a tag that is neither value does nothing.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    String from = getArguments().getString("ACCOUNT_PAGE_TAG");
                    if (from.equals("UPGRADE_GUEST")) {
                        //当前为升级通行证
                        AccLog.e("升级通行证-监听到返回键finishActivity()");
                        // In upgrade mode, back finishes the whole activity. This matches
                        // initView, which shows no back button in that mode.
                        fragmentHandleAble.finishActivity();
                    } else if (from.equals("REGISTER_COMMON")) {
                        //当前为注册
                        AccLog.e("星辰通行证注册-监听到返回键dismiss()");
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // The IME "next" action from these two fields is routed to onEditorAction, which moves
        // focus along the form.
        phoneNum.setOnEditorActionListener(this);
        password.setOnEditorActionListener(this);

        //获取验证码
        getVerifyCode.setOnClickListener(clickListener);
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the box hides the warning image that an unticked attempt showed.
                // Unticking does not show it again.
                if (isChecked) {
                    if (privacyCheckBoxAnimal.getAnimation() != null) {
                        privacyCheckBoxAnimal.setVisibility(View.GONE);
                        privacyCheckBoxAnimal.clearAnimation();
                    }
                }
            }
        });

        AccUtils.showOrHidePassword(showOrHidePwd, password);

    }

    /**
     * 初始化view
     */
    private void initView(View view) {

        // The title bar gets a back button for every tag except UPGRADE_GUEST.
        boolean hasBackBtn = !getArguments().getString("ACCOUNT_PAGE_TAG").equals("UPGRADE_GUEST");

        TitleUtils.getInstance().init(view, hasBackBtn, false, getPageTitle(), clickListener);

        getVerifyCode = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_get_code"));
        // The submit button is not kept in a field. Its clicks reach onClick through
        // clickListener.
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_commit")).setOnClickListener(clickListener);

        phoneNum = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_phone_num"));
        password = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_password"));
        showOrHidePwd = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_show_pwd"));
        AccUtils.setCheckBoxPadding(getContext(), showOrHidePwd);


        verifyCode = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_verify_code"));

        //隐私协议、用户协议
        privacyCheckBox = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_privacy_checkbox"));
        privacyCheckBoxAnimal = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_privacy_checkbox_animal"));

        PlatformUtils.expandTouchArea(privacyCheckBox, 30);
        //隐私协议
        String message = getString(ResourcesUtil.getString("dl_sdk_acc_privacy_text"));

        // These config values override the default agreement titles. A missing or empty value
        // falls back to the built-in title below.
        String service_agreement_message = PlatformUtils.getValue(getActivity(), "service_agreement_message");
        String user_guide_message = PlatformUtils.getValue(getActivity(), "user_guide_message");
        String user_guide_children_message = PlatformUtils.getValue(getActivity(), "user_guide_children_message");

        if (TextUtils.isEmpty(service_agreement_message)) {
            service_agreement_message = "《星辰游戏许可及服务协议》";
        }
        if (TextUtils.isEmpty(user_guide_message)) {
            user_guide_message = "《星辰游戏隐私保护指引》";
        }
        if (TextUtils.isEmpty(user_guide_children_message)) {
            user_guide_children_message = "《星辰游戏未成年人隐私保护指引》";
        }
        // String.replace swaps every occurrence of each placeholder. A placeholder that is not in
        // the template leaves the text unchanged.
        message = message
                .replace("${agreement}", service_agreement_message)
                .replace("${privacy}", user_guide_message)
                .replace("${children}", user_guide_children_message);

        TextView tvPrivacy = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_register_privacy_text"));
        tvPrivacy.setText(AccUtils.getClickableSpan(getActivity(), message, false));
        // LinkMovementMethod lets the clickable spans receive taps. The transparent highlight
        // hides the colour flash when one is pressed.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);

        //动画
        mAnimation = AnimationUtils.loadAnimation(getContext(), ResourcesUtil.getAnim("dl_sdk_acc_login_check_alpha"));
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationIng = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationIng = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 点击获取验证码,校验通过,发送短信
     */
    private void sendVerifyCode() {

        // The keyboard is closed before any validation toast appears.
        PlatformUtils.closeInputMethod(getDialog());
        String phone = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            PlatformUtils.showToastOne(getActivity(), "手机号不能为空");
            return;
        }
        // A phone number passes only if it has exactly 11 characters and starts with '1'. For
        // example, "13800000000" passes, while a 10-character value or one starting with '2' falls
        // through to the format toast at the end. Digits are not checked beyond the first
        // character.
        if (phone.length() == 11 && phone.charAt(0) == '1') {

            //判断用户是否勾选了隐私协议
            if (!privacyCheckBox.isChecked()) {
                privacyCheckBoxAnimal.setVisibility(View.VISIBLE);
                // The warning image is always made visible. The animation and toast start only
                // when the animation is not already running.
                if (!isAnimationIng) {
                    privacyCheckBoxAnimal.startAnimation(mAnimation);
                    PlatformUtils.showToastOne(getActivity(), "请先同意并勾选下方用户协议和指引");
                }
                return;
            }

            AccountNetwork.getInstance().sendVerifyCode(getActivity(), phone
                    , getArguments(), this, fragmentHandleAble,
                    new OnRequestCallback<String>() {
                        @Override
                        public void onRequestFailed(int code, String response) {

                        }

                        @Override
                        public void onRequestSuccess(String response, Bundle data) {
                            //成功之后,获取验证码按钮倒计时60秒
                            mCountDownTimerUtils = new CountDownTimerUtils(getVerifyCode,
                                    60000L, 1000L);
                            if (mCountDownTimerUtils != null) {
                                mCountDownTimerUtils.start();
                            }

                            // Half a second after success, focus and the soft keyboard move to the
                            // code field.
                            getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    verifyCode.requestFocus();
                                    PlatformUtils.showSoftInput(getActivity(), verifyCode);
                                }
                            }, 500);

                        }
                    });
            // This return skips the format toast, which is reached only when the length or prefix
            // test fails.
            return;
        }
        PlatformUtils.showToastOne(getActivity(), "手机号格式不正确");

    }

    @Override
    public void onClick(View view) {
        // IDs are compared with IDs resolved at runtime. Any other view, such as the title bar
        // buttons, is handled by AccUtils.setTitleClick.
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_register_get_code")) {
            sendVerifyCode();
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_register_commit")) {
            verificationCode();
        } else {
            AccUtils.setTitleClick(this, view, getActivity());
        }
    }

    /**
     * 提交注册数据,完成注册
     */
    private void verificationCode() {
        // The checks run in a fixed order: phone empty, phone format, password empty, password
        // length, code empty, then checkbox. The first that fails shows its toast and stops the
        // submit.
        PlatformUtils.closeInputMethod(getDialog());
        String phone = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            PlatformUtils.showToastOne(getActivity(), "手机号不能为空");
            return;
        }
        if (!(phone.length() == 11 && phone.charAt(0) == '1')) {
            PlatformUtils.showToastOne(getActivity(), "手机号格式不正确");
            return;
        }

        //2.判断用户是否输入密码
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            PlatformUtils.showToastOne(getActivity(), "密码不能为空");
            return;
        }
        // A password of 5 characters is rejected. One of 6 or more passes this check.
        if (pwd.length() < 6) {
            PlatformUtils.showToastOne(getActivity(), "密码长度为6-16位");
            return;
        }

        String code = verifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            PlatformUtils.showToastOne(getActivity(), "验证码不能为空");
            return;
        }

        //判断用户是否勾选了隐私协议
        if (!privacyCheckBox.isChecked()) {
            privacyCheckBoxAnimal.setVisibility(View.VISIBLE);
            // Unlike sendVerifyCode, this ignores isAnimationIng: every failed attempt starts a
            // new animation and shows the toast.
            privacyCheckBoxAnimal.startAnimation(AnimationUtils.
                    loadAnimation(getContext(), ResourcesUtil.getAnim("dl_sdk_acc_login_check_alpha")));
            PlatformUtils.showToastOne(getActivity(), "请先同意并勾选下方用户协议和指引");
            return;
        }

        // The phone and password are encoded before the request. The trimmed code is sent as
        // typed.
        String encodePhone = AESUtils.encode(phone);
        String encodePwd = AESUtils.encode(pwd);

        AccountNetwork.getInstance().verificationCode(getActivity(), encodePhone, encodePwd, code,
                getArguments(), this, fragmentHandleAble,
                new OnRequestCallback<String>() {
                    @Override
                    public void onRequestFailed(int code, String response) {

                    }

                    @Override
                    public void onRequestSuccess(String response, Bundle data) {


                        /*跳转到完善实名页面*/
                        data.putInt("OPEN_AUTH_LOCATION", Constants.Params.REGISTER_OPEN);
                        AccLog.e("注册成功,即将触发实名:" + data.toString());
                        fragmentHandleAble.switchDialog("AUTH_REAL_NAME", data);

                        //关闭登录界面及当前界面
                        AccUtils.closeFragment(getActivity(), "COMMON_LOGIN");
                        AccUtils.delayedDismiss(RegisterFragment.this);
                    }
                });

    }


    protected String getPageTitle() {
        // The title depends on the tag. UPGRADE_GUEST gives the upgrade title, and any other tag
        // gives the registration title.
        boolean isUpgrade = getArguments().getString("ACCOUNT_PAGE_TAG").equals("UPGRADE_GUEST");
        return isUpgrade ? "通行证升级" : "星辰通行证注册";
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions other than "next" return false, so the default IME handling applies to them.
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }

        // Phone moves to password and shows the keyboard. Password moves to the code field without
        // the explicit keyboard call. True is returned even when neither branch matches.
        if (v.getId() == phoneNum.getId() && phoneNum.hasFocus()) {
            password.requestFocus();
            PlatformUtils.showSoftInput(getActivity(), password);
        } else if (v.getId() == password.getId() && password.hasFocus()) {
            verifyCode.requestFocus();
        }
        return true;
    }
}
