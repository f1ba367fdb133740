/*
 * Shows a welcome banner at the top of the screen, then completes the login. onViewCreated fills
 * it from the fragment arguments and the stored login type, and onResume starts a 1.3-second
 * timer. Either the timer running out or a tap on the banner calls finishLogin. finishLogin
 * cancels the timer, plays the exit animation, and 500 ms later reports VERIFY_TOKEN through
 * AccUtils.loginCallback, clears the arguments and closes all fragments. The back key is consumed
 * and the dialog is not cancelable.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.GlideUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 登录成功弹框
 */
public class LoginSuccessFragment extends BaseDialogFragment {

    private LinearLayout userLayout;
    private ImageView userImg;
    private TextView userNick;
    private TextView userAccount;
    /**
     * Created anew in each onResume. finishLogin and dismiss cancel it and set it to null, so the
     * null checks cover repeated calls.
     */
    private CountDownTimer countDownTimer;


    private void finishLogin() {

        // Cancelling first keeps the timer from calling finishLogin again when the banner was
        // tapped before it ran out.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (getView() != null && getContext() != null) {
            getView().startAnimation(AnimationUtils.loadAnimation(getContext(), ResourcesUtil.getAnim("dl_sdk_acc_login_success_out")));
        }

        // The 500 ms delay gives the exit animation time to play before the callback fires and the
        // fragments close.
        BaseDialogFragment.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String mToken = getArguments().getString("VERIFY_TOKEN");
                PlatformLog.d("login success result verifyToken: " + mToken);
                // An empty or missing token skips the login callback, but the fragments are still
                // closed below.
                if (!TextUtils.isEmpty(mToken)) {
                    AccUtils.loginCallback(0, mToken, ErrorResult.LOGIN_SUCCESS.getCode(), ErrorResult.LOGIN_SUCCESS.getMessage());
                }

                if (getArguments() != null) {
                    // Clearing the bundle drops the token and profile data once they have been
                    // used.
                    getArguments().clear();
                }
                AccUtils.closeAllFragment(getActivity());


            }
        }, 500L);
    }

    private void initData() {

        Bundle arguments = getArguments();

        String url = arguments.getString("AVATAR_URL", "");
        String nick = arguments.getString("NICK", "");
        // The login type comes from shared storage, not from the arguments. For type 5, the
        // ID_TYPE and REF_ID arguments pick the label instead.
        int loginType = AccSharedUtils.getLoginType(getContext());

        // The avatar is loaded with a circle crop only when a URL was passed; otherwise the
        // layout's own image stays.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadCircleCropImage(getContext(), url, userImg);
        }
        if (!TextUtils.isEmpty(nick)) {
            userNick.setText("欢迎您，" + nick);
        }

        String showAccount, accountName;
        switch (loginType) {
            case 1:
                String commonAccount = AccSharedUtils.getCommonLoginAccount(getContext());
                // Returning leaves the account line as the layout has it. Nothing follows the
                // switch, so return and break have the same effect here.
                if (TextUtils.isEmpty(commonAccount)) {
                    return;
                }
                // The stored account is decoded with AESUtils.decode and masked with
                // AccUtils.maskPhone before it is shown.
                showAccount = AESUtils.decode(commonAccount);
                accountName = "账号：" + AccUtils.maskPhone(showAccount);
                userAccount.setText(accountName);
                break;
            case 0:
                userAccount.setText("游客账号");
                break;

            case 2:
                userAccount.setText("微信账号");
                break;

            case 5:
                // Example: ID_TYPE 12 with a REF_ID shows the masked REF_ID, as in case 1. A
                // missing ID_TYPE defaults to 0 and gets the other-type label.
                long idType = arguments.getLong("ID_TYPE", 0L);
                String refId;
                if (idType == 11L) {
                    userAccount.setText("游客账号");
                } else if (idType == 12L) {
                    refId = arguments.getString("REF_ID", "");
                    if (TextUtils.isEmpty(refId)) {
                        return;
                    }
                    accountName = "账号：" + AccUtils.maskPhone(refId);
                    userAccount.setText(accountName);

                } else if (idType == 35L) {
                    userAccount.setText("微信账号");
                } else {
                    userAccount.setText("其他类型账号");
                }

                break;

            default:
                break;
        }

    }

    /**
     * 初始化界面控件
     */
    private void initView(View v) {

        userLayout = v.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_success_layout"));
        userImg = v.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_success_img"));
        userNick = v.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_success_nick"));
        userAccount = v.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_success_acc"));

        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
        // getView() returns the view inflated in onCreateView, which is already set when
        // onViewCreated calls this method, so the entry animation plays as the banner appears.
        if (getView() != null && getContext() != null)
            getView().startAnimation(AnimationUtils.loadAnimation(getContext(), ResourcesUtil.getAnim("dl_sdk_acc_login_success_in")));

        // Only the banner layout is clickable; onClick matches its id and finishes the login
        // early.
        userLayout.setOnClickListener(clickListener);
    }

    @Override
    public void dismiss() {
        // Besides dismissing, this calls GlideUtils.clearMemory and cancels the timer so that
        // onFinish cannot run finishLogin after the dialog is gone.
        super.dismiss();
        if (getContext() != null) {
            GlideUtils.clearMemory(getContext());
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_login_success_layout")) {
            finishLogin();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ResourcesUtil.getStyle(getContext(), "dl_sdk_acc_login_success_dialog_style"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_login_success"), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tick interval equals the total, so onTick has no work to do and only onFinish
        // matters: finishLogin runs 1300 ms after the fragment resumes.
        countDownTimer = new CountDownTimer(1300L, 1300L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finishLogin();
            }
        };
        countDownTimer.start();


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        // Not cancelable, so touching outside the banner does not close it; the timer or a tap on
        // the banner leads out.
        setCancelable(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AccLog.e("LoginSuccessFragment-监听到返回键,禁用");
                    return true;
                }
                return false;
            }
        });

        // Consuming the back key's down event keeps the banner from being closed with back before
        // the login is reported.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
    }
}
