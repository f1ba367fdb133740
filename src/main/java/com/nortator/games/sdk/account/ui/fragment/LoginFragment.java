/*
 * Shows the full-screen login landing dialog. It decides from account configuration and launch
 * arguments which login entries, privacy consent row, age badge and version image to show, then
 * routes each tap to the guest, account, WeChat, channel or webcast login flow. onViewCreated runs
 * initView, initData and initEvent in that order, because the later two use the views that
 * initView looks up. onCreateView runs earlier and sets scale, which initData reads for icon
 * sizing. A sync listener registered in initData lets onSyncUpdate swap between the auto-login tip
 * and the button row, and onDestroy unregisters it and drops the image references.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.games.sdk.account.Constants;
import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.plugins.AccountPluginsUtils;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.account.plugins.LoginGuest;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.AuthTimer;
import com.nortator.games.sdk.commonutils.manager.SyncObserver;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class LoginFragment extends BaseDialogFragment
        implements SyncObserver.OnSyncListener {

    /**
     * Static, so it is shared by every instance of this fragment; it holds the time of the last
     * click that isFastDoubleClick accepted.
     */
    private static long lastClickTime;

    private RelativeLayout commonLogin;
    private RelativeLayout guestLogin;
    private RelativeLayout wechatLogin;
    private RelativeLayout webcastLogin;

    private Button commonButton;
    private Button wechatButton;
    private Button channelLogin;
    private Button guestButton;
    private Button webcastButton;

    private ImageView backGame;
    private ImageView staffService;
    private ImageView uploadLog;

    private ImageView loginLogo;
    private ImageView backgroundImg;
    private ImageView suitableAge;
    private ImageView privacyCheckBoxAnimal;

    private Bitmap loginLogoBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap suitableAgeBitmap;

    private Animation mAnimation;
    private CountDownTimer downTimer;
    private FrameLayout privacyParent;
    private CheckBox privacyCheckBox;
    private ImageView versionInfo;
    /**
     * Counts taps on the logo inside one 3-second window; reaching 10 calls setAppConfig,
     * otherwise the timer resets it to 0.
     */
    private int loginLogoClickCnt;

    private LinearLayout llLoginButton;
    private LinearLayout llAutoLoginTip;

    /**
     * Set by mAnimation's listener on start and cleared on end, so onClick does not restart the
     * blink or repeat the toast while the animation is still running.
     */
    private boolean isAnimationIng = false;  //是否播放隐私动画
    /**
     * Stays at 1.8 in landscape; in portrait onCreateView replaces it with the long-side to
     * short-side ratio, which is compared against Constants.FOLD_SCALE both here and in initData.
     */
    private float scale = 1.8f;
    /**
     * Static, so the value carries over to later instances. When true, the channel button stays
     * visible but performs guest login, and the guest entry logs in directly instead of opening
     * the GUEST_LOGIN page.
     */
    private static boolean isOnlyGuestLogin = false;  //是否只有游客登录一种登录方式
    /**
     * Returns true when less than 500 ms have passed since the last accepted click. A rejected
     * click does not move lastClickTime, so the window counts from the last accepted one. Example:
     * accepted at 1000, a tap at 1300 (diff 300) is rejected, and a tap at 1600 (diff 600) is
     * accepted. A diff of 0 or a negative diff counts as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        if (0 < diff && diff < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Passes the bundle, this fragment and fragmentHandleAble to LoginGuest. The callback given
     * here ignores both success and failure, so this fragment takes no action of its own on the
     * result.
     */
    private void guestLoginRequest(Bundle bundle){
       LoginGuest.getInstance().guestLogin(getActivity(), LoginFragment.this, bundle, fragmentHandleAble, new OnRequestCallback() {
           @Override
           public void onRequestSuccess(Object o, Bundle bundle) {
           }
           @Override
           public void onRequestFailed(int errorCode, String errorMsg) {
           }
       });
    }

    /**
     * Shows the row only when the IS_SHOW_PRIVACY argument is true (it defaults to true, also when
     * there are no arguments) and either the account system is enabled or both the disauth privacy
     * tag is set and isDisauthorized holds. Example: account disabled, tag set but not
     * disauthorized gives false.
     */
    public boolean isShowPrivacy(Bundle arguments) {
        boolean isShow = true;
        if(null != arguments) {
            isShow = arguments.getBoolean("IS_SHOW_PRIVACY", true);
        }
       return (PlatformSdk.config().isAccountEnable() || (PlatformSharedUtils.getDisAuthPrivacyTag(getContext()) && PlatformUtils.isDisauthorized())) && isShow;
    }

    /**
     * Needs initView to have run first, since every view field used here is assigned there.
     */
    private void initData() {
        //注册自动登录信号量
        SyncObserver.getInstance().registerSyncListener(this, SyncObserver.PAGE_ACCOUNT_LOGIN_FRAGMENT);

        backgroundBitmap = PlatformUtils.readBitMap(getContext(), "shade_image");
        if (backgroundBitmap != null) {
            backgroundImg.setImageBitmap(backgroundBitmap);
        }
        loginLogoBitmap = PlatformUtils.readBitMap(getContext(), "login_logo");
        if (loginLogoBitmap != null) {

            // In landscape, the logo margins and size are scaled from a 1280x720 reference screen.
            if(!PlatformSdk.config().isVertical()){
                int logoWidth=PlatformUtils.getScreenWidthSize(getContext());
                int logoHeight=PlatformUtils.getScreenHeightSize(getContext());
                // Integer division happens before the float cast. Example: a height of 1080 gives
                // 1080*22/720 = 33 px top, and a width of 1920 gives 1920*32/1280 = 48 px left.
                float topPx= (float) (logoHeight * 22/720);
                float leftPx= (float) (logoWidth * 32/1280);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) loginLogo.getLayoutParams();
                layoutParams.topMargin =(int)topPx;
                layoutParams.leftMargin = (int)leftPx;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reading bounds only fills outWidth and outHeight without allocating pixels, so
                // the drawable's natural size is known cheaply.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), ResourcesUtil.getMipmap("login_logo"), options);
                // Both sides scale by screen width, so the logo keeps its aspect ratio, and
                // multiplying before dividing avoids truncating to 0. Example: outWidth 400 on a
                // 1920-wide screen gives 400*1920/1280/2 = 300.
                layoutParams.width = options.outWidth*logoWidth/1280/2;
                layoutParams.height = options.outHeight*logoWidth/1280/2;
                loginLogo.setLayoutParams(layoutParams);
            }
            loginLogo.setImageBitmap(loginLogoBitmap);
        }
        Bundle arguments = getArguments();
        // IS_LOGIN shows the back-to-game button; otherwise the button is hidden and the AuthTimer
        // is cancelled.
        if(arguments != null &&arguments.getBoolean("IS_LOGIN")) {
            //登录验证返回的
            backGame.setVisibility(View.VISIBLE);
        } else {
            backGame.setVisibility(View.GONE);
            //关闭定时器
            AuthTimer.getInstance().cancelTimer();
        }
        // Only the values 8 and 12 pick a badge; any other value leaves suitableAgeBitmap null,
        // and the view keeps whatever image the layout gave it.
        int ageTag = PlatformSdk.config().getConfigAgeValue("dl_sdk_suitable_age");
        if (ageTag == 8) {
            suitableAgeBitmap = PlatformUtils.readBitMap(getContext(), "dl_sdk_acc_age_8");
        } else if (ageTag == 12) {
            suitableAgeBitmap = PlatformUtils.readBitMap(getContext(), "dl_sdk_acc_age_12");
        }
        if (suitableAgeBitmap != null) {
            suitableAge.setImageBitmap(suitableAgeBitmap);
        }

        // Only-guest mode needs common, WeChat, channel and webcast all absent and guest present.
        if(!AccConfig.commonExists() && !AccConfig.wechatExists() && !AccConfig.channelExists() && !AccConfig.webcastExists() && AccConfig.guestExists()){
            isOnlyGuestLogin = true;
        }

        if (!AccConfig.webcastExists()) {
            webcastLogin.setVisibility(View.GONE);
        }

        // With the account system enabled, the channel button is hidden and each own entry shows
        // per config. Otherwise all own entries are hidden and the channel button shows if
        // configured, or is forced visible in only-guest mode so there is still a way to log in.
        if (PlatformSdk.config().isAccountEnable()) {
            channelLogin.setVisibility(View.GONE);
            if (!AccConfig.guestExists()) {
                guestLogin.setVisibility(View.GONE);
            }
            if (!AccConfig.commonExists()) {
                commonLogin.setVisibility(View.GONE);
            }

            if (!AccConfig.wechatExists()) {
                wechatLogin.setVisibility(View.GONE);
            }
        } else {
            guestLogin.setVisibility(View.GONE);
            commonLogin.setVisibility(View.GONE);
            wechatLogin.setVisibility(View.GONE);
            if (!AccConfig.channelExists()) {
                channelLogin.setVisibility(View.GONE);
            }
            if(isOnlyGuestLogin){
                channelLogin.setVisibility(View.VISIBLE);
            }
        }

        // A shown privacy row always starts unchecked and reports 0 to the launcher. In landscape,
        // the version image sits 2 dp closer when the row is shown and 3 dp lower when it is
        // hidden.
        if (isShowPrivacy(arguments)) {
            privacyParent.setVisibility(View.VISIBLE);
            privacyCheckBox.setChecked(false);
            PlatformSdk.launcher().setPrivacyCheckBox(getActivity(), 0);
            if(!PlatformSdk.config().isVertical() && null != versionInfo){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) versionInfo.getLayoutParams();
                params.topMargin = - PlatformUtils.dip2px(getContext(),2);
                versionInfo.setLayoutParams(params);
            }
        } else {
            privacyParent.setVisibility(View.GONE);
            if(!PlatformSdk.config().isVertical() && null != versionInfo){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) versionInfo.getLayoutParams();
                params.topMargin = PlatformUtils.dip2px(getContext(),3);
                versionInfo.setLayoutParams(params);
            }
        }


        //设置版本信息
        Bitmap versionBitmap = PlatformUtils.readBitMap(getActivity(), "login_version_info");
        // INVISIBLE rather than GONE keeps the image's space, so the surrounding layout does not
        // shift when the bitmap is missing.
        if (null != versionBitmap) {
            versionInfo.setVisibility(View.VISIBLE);
            versionInfo.setImageBitmap(versionBitmap);
        } else {
            AccLog.e("着陆页版号图片获取失败");
            versionInfo.setVisibility(View.INVISIBLE);
        }

        // Sets only the starting state; later switches arrive through onSyncUpdate.
        if(arguments != null && arguments.getBoolean("IS_SHOW_AUTO_LOGIN")) {
            llAutoLoginTip.setVisibility(View.VISIBLE);
            llLoginButton.setVisibility(View.GONE);
        } else {
            llAutoLoginTip.setVisibility(View.GONE);
            llLoginButton.setVisibility(View.VISIBLE);
        }

        // Left icons are applied only in portrait when scale is below FOLD_SCALE, which is the
        // same condition that picks the fold layout in onCreateView.
        if (PlatformSdk.config().isVertical()){
            Resources resources = getContext().getResources();
            if (scale < Constants.FOLD_SCALE) {//左边适配折叠屏icon 设置
                AccUtils.setLeftIcon(resources, commonButton, 55, "dl_sdk_acc_common_login_logo");
                AccUtils.setLeftIcon(resources, wechatButton, 55, "dl_sdk_acc_wechat_icon");
                AccUtils.setLeftIcon(resources, guestButton, 55, "dl_sdk_acc_guest_icon");
                AccUtils.setLeftIcon(resources, webcastButton, 55, "dl_sdk_acc_webcast_icon");
            }
        }
    }

    /**
     * Every login entry and corner icon shares one clickListener. The checkbox, back key and logo
     * get their own handlers here.
     */
    private void initEvent() {
        backGame.setOnClickListener(clickListener);
        suitableAge.setOnClickListener(clickListener);
        uploadLog.setOnClickListener(clickListener);
        staffService.setOnClickListener(clickListener);
        guestLogin.setOnClickListener(clickListener);
        commonLogin.setOnClickListener(clickListener);
        wechatLogin.setOnClickListener(clickListener);
        channelLogin.setOnClickListener(clickListener);
        webcastLogin.setOnClickListener(clickListener);
        // Checking the box hides and stops the blink hint if it is running. Both states are
        // reported to the launcher as 1 or 0.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //清除checkBox选中的动画背景
                    if (privacyCheckBoxAnimal.getAnimation() != null) {
                        privacyCheckBoxAnimal.setVisibility(View.GONE);
                        privacyCheckBoxAnimal.clearAnimation();
                    }
                }
                PlatformSdk.launcher().setPrivacyCheckBox(getActivity(), isChecked ? 1 : 0);
            }
        });
        // Reacting only on ACTION_DOWN keeps one press from firing twice. Returning true consumes
        // the key, so the dialog is not dismissed. Exit goes through the channel SDK when the
        // account system is disabled, and through DLCore otherwise.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PlatformUtils.closeInputMethod(getDialog());
                    if (!PlatformSdk.config().isAccountEnable()) {
                        ChannelSdk.getInstance().exit(getActivity());
                    } else {
                        DLCore.sharedInstance().exit(getActivity());
                    }
                    return true;

                }
                return false;
            }
        });
        if (loginLogo != null) {
            loginLogoClickCnt = 0;     //连续点击logo的临时变量初始化为0
            loginLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap starts a 3-second timer whose tick interval equals its length,
                    // so only onFinish matters. If fewer than 10 taps arrive before it ends, the
                    // count returns to 0.
                    if (loginLogoClickCnt == 0) {//第一次开启3s定时
                        downTimer = new CountDownTimer(3000, 3000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }
                            @Override
                            public void onFinish() {
                                //点击次数小于预设值,重置次数
                                PlatformLog.d("LOGO计时结束 loginLogoClickCnt:"+loginLogoClickCnt);
                                if(loginLogoClickCnt >= 10){
                                    PlatformSdk.config().setAppConfig(getActivity());
                                }else{
                                    loginLogoClickCnt = 0;
                                }
                            }
                        };
                        PlatformLog.d("LOGO点击开始计数");
                        downTimer.start();
                    }
                    loginLogoClickCnt++;
                    // The 10th tap inside the window cancels the timer, applies the config and
                    // resets the count. Example: 10 taps within 2 s apply at the 10th tap, while 6
                    // taps reset after 3 s.
                    if (loginLogoClickCnt == 10) {
                        PlatformLog.d("LOGO点击10次,取消计时");
                        if (downTimer != null) {
                            downTimer.cancel();
                            PlatformSdk.config().setAppConfig(getActivity());
                            loginLogoClickCnt = 0;
                            downTimer = null;
                        }
                    }
                }
            });
        }
    }

    private void initView(View view) {
        // The fade-in starts only when both the root view and a context are available.
        if (getView() != null) {
            if (getContext() != null) {
                getView().startAnimation(AnimationUtils.loadAnimation(getContext(), ResourcesUtil.getAnim("dl_sdk_core_alpha_anim_in")));
            }

        }
        backgroundImg = (ImageView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_background"));
        loginLogo = (ImageView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_logo"));
        LinearLayout rightTopLayout = (LinearLayout)view.findViewById(ResourcesUtil.getId("dl_sdk_acc_right_top_layout"));

        // Pushes the top-right icons below the status bar in portrait and away from the right edge
        // in landscape, by the status bar height.
        RelativeLayout.LayoutParams rightTopLp = (RelativeLayout.LayoutParams)rightTopLayout.getLayoutParams();
        if(PlatformSdk.config().isVertical()){
            rightTopLp.topMargin = PlatformUtils.getStatusBarHeightPX(getContext());
        } else {
            rightTopLp.rightMargin = PlatformUtils.getStatusBarHeightPX(getContext());
        }
        rightTopLayout.setLayoutParams(rightTopLp);
        backGame = (ImageView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_back_game"));
        staffService = (ImageView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_service"));
        suitableAge = (ImageView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_suitable_age"));
        uploadLog = (ImageView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_upload_log"));
        channelLogin = (Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_channel_login"));
        commonLogin = (RelativeLayout) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login"));
        wechatLogin = (RelativeLayout) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_wechat_login"));
        guestLogin = (RelativeLayout) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_guest_login"));
        webcastLogin = (RelativeLayout) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_webcast_login"));

        commonButton = (Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login_button"));
        wechatButton = (Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_wechat_login_button"));
        guestButton = (Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_guest_login_button"));
        webcastButton = (Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_webcast_login_button"));

        llLoginButton = (LinearLayout) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_ll_button"));
        llAutoLoginTip = (LinearLayout) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_ll_auto_login"));

        // Marks the last-used entry. The codes 1, 2, 0 and 5 match the nowLoginType values onClick
        // sets for common, WeChat, guest and webcast; any other stored code, including channel's
        // 4, shows no marker.
        int loginType = AccSharedUtils.getLoginType(getContext());
        if (loginType == 1) {
            view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_last_login")).setVisibility(View.VISIBLE);
        } else if (loginType == 2) {
            view.findViewById(ResourcesUtil.getId("dl_sdk_acc_wechat_last_login")).setVisibility(View.VISIBLE);
        } else if (loginType == 0) {
            view.findViewById(ResourcesUtil.getId("dl_sdk_acc_guest_last_login")).setVisibility(View.VISIBLE);
        } else if (loginType == 5) {
            view.findViewById(ResourcesUtil.getId("dl_sdk_acc_webcast_last_login")).setVisibility(View.VISIBLE);
        }
        //背景透明化
        LinearLayout bottomLayout = (LinearLayout) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_bottom_layout"));
        // mutate gives this view its own drawable state, so the alpha of 128 (about half of 255)
        // does not change other views that share the background.
        bottomLayout.getBackground().mutate().setAlpha(128);

        privacyParent = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_privacy_parent"));
        privacyCheckBox = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_privacy_checkbox"));
        privacyCheckBoxAnimal = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_privacy_checkbox_animal"));
        // The template's ${agreement}, ${privacy} and ${children} placeholders are filled with the
        // configured titles, or with the built-in defaults when a value is empty.
        String showContent = getString(ResourcesUtil.getString("dl_sdk_acc_privacy_text"));

        String agreement = PlatformUtils.getValue(getActivity(), "service_agreement_message");
        String userGuide =   PlatformUtils.getValue(getActivity(), "user_guide_message");
        String childrenGuide = PlatformUtils.getValue(getActivity(), "user_guide_children_message");
        if(TextUtils.isEmpty(agreement)){
            agreement = "《多乐游戏许可及服务协议》";
        }
        if(TextUtils.isEmpty(userGuide)){
            userGuide = "《多乐游戏隐私保护指引》";
        }

        if(TextUtils.isEmpty(childrenGuide)){
            childrenGuide = "《多乐游戏未成年人隐私保护指引》";
        }

        showContent = showContent.replace("${agreement}", agreement)
                .replace("${privacy}", userGuide)
                .replace("${children}",childrenGuide);
        TextView tvPrivacy = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_privacy_text"));
        // Clickable spans only receive taps with LinkMovementMethod, and a transparent highlight
        // avoids a colored box when a link is pressed.
        tvPrivacy.setText(AccUtils.getClickableSpan(getActivity(),showContent,true));
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);
        //着陆页版号部分控件获取
        versionInfo = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_version_info"));

        // The blink hint shown when a login is tapped without consent; its listener keeps
        // isAnimationIng in step with playback.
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
     * The checks run in a fixed order: channel auto-login, double click, missing handler, then the
     * age badge. The badge opens before the privacy check, so it works without consent.
     */
    @Override
    public void onClick(View view) {
        if (AccConfig.channelAutoLogin) {
            AccLog.i("Channel自动登录中,按钮不能点击");
            return;
        }
        if (isFastDoubleClick()) {
            AccLog.i("按钮不能连续点击");
            return;
        }

        if (fragmentHandleAble == null) {
            AccLog.i("fragmentHandleAble 为null, 不能点击");
            return;
        }

        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_login_suitable_age")) {
            Bundle bundle = new Bundle();
            fragmentHandleAble.switchDialog("SUITABLE_AGE",bundle);
            return;
        }
        // Blocks the tap only when the row is visible and unchecked and either the account system
        // is enabled or the disauth tag is set. Unlike isShowPrivacy, this does not also require
        // isDisauthorized.
        if (privacyCheckBox != null && !privacyCheckBox.isChecked()) {
            if (privacyParent.getVisibility() == View.VISIBLE) {
                if (PlatformSdk.config().isAccountEnable() || PlatformSharedUtils.getDisAuthPrivacyTag(getContext())) {
                    privacyCheckBoxAnimal.setVisibility(View.VISIBLE);
                    if (!isAnimationIng) {
                        privacyCheckBoxAnimal.startAnimation(mAnimation);
                        PlatformUtils.showToastOne(getActivity(),"请先同意并勾选下方用户协议和指引");
                    }
                    return;
                }
            }
        }
        Bundle bundle = new Bundle();
        // Back-to-game skips the network check. It reports a login-cancel result carrying the
        // stored last login type, then closes the activity.
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_login_back_game")) {
            //关闭登录界面
            int loginType =AccSharedUtils.getLoginType(getContext());
            Account.loginCallback.onResult(new LoginResultInfo(2,loginType,"", ErrorResult.LOGIN_CANCEL.getCode(), ErrorResult.LOGIN_CANCEL.getMessage()));
            fragmentHandleAble.finishActivity();
        } else {

            // Every other entry, including customer service and log upload, needs a connection.
            if (!HttpUtils.isNetworkConnected(getActivity())) {
                PlatformUtils.showToastOne(getActivity(),  ErrorResult.NETWORK_EXCEPTION.getMessage());
                return;
            }
            if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_login_service")) {
                AccountPluginsUtils.openCustomerService(getActivity());
                return;
            } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_guest_login")) {
                            //游客登录
            AccConfig.nowLoginType = 0;
                // Normally the guest entry opens the GUEST_LOGIN page. In only-guest mode it falls
                // through to guestLoginRequest.
                if(!isOnlyGuestLogin){
                    fragmentHandleAble.switchDialog("GUEST_LOGIN", bundle);
                    return;
                }
            } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_common_login")) {
                //普通登录
                AccConfig.nowLoginType = 1;
                bundle.putString("LOGIN_PAGE", "COMMON_LOGIN");
                AccUtils.switchCommonLogin(fragmentHandleAble, bundle);
                return;
            } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_wechat_login")) {
                //微信登录
                LoginWeChat.init(getActivity());
                AccConfig.nowLoginType = 2;
                LoginWeChat.login(getActivity(), fragmentHandleAble);
                return;
            } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_channel_login")) {
                // In only-guest mode the channel button logs in as guest, so nowLoginType ends up
                // 0 rather than 4.
                if(!isOnlyGuestLogin){
                    //渠道登录
                    AccConfig.nowLoginType = 4;
                    ChannelSdk.getInstance().login(getActivity(), Account.loginCallback);
                    return;
                }else{
                    AccLog.e("立即登录按钮-只有游客一种登录方式,触发游客登录");
                }
                AccConfig.nowLoginType = 0;
            } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_webcast_login")) {
                //直播登录
                AccConfig.nowLoginType = 5;
                bundle.putString("LOGIN_PAGE", "WEBCAST_LOGIN");
                AccUtils.switchWebcastLogin(fragmentHandleAble, bundle);
                return;
            }else if(view.getId() == ResourcesUtil.getId("dl_sdk_acc_login_upload_log")){
                //上报日志
                DLCore.sharedInstance().uploadLog(getActivity());
                return;
            } else {
                // Unrecognized views do nothing.
                return;
            }
            // Reached only by the guest entry or the channel button in only-guest mode, both with
            // nowLoginType 0 and an empty bundle.
            guestLoginRequest(bundle);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Landscape uses one layout. Portrait compares the long-to-short ratio with FOLD_SCALE, so
        // a 1080x2400 screen gives about 2.22 and a near-square 1800x2200 gives about 1.22.
        String layoutName = "dl_sdk_acc_login_land";
        if (PlatformSdk.config().isVertical()) {
            float width = PlatformUtils.getScreenWidthSize(getContext());
            float height = PlatformUtils.getScreenHeightSize(getContext());
            scale = width > height ? width / height : height / width;
            PlatformLog.i("手机屏幕宽高比例 : " + scale + " ,width= " + width + " ,height= " + height);
            layoutName = scale < Constants.FOLD_SCALE ? "dl_sdk_acc_login_port_fold" : "dl_sdk_acc_login_port";
        }
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), layoutName), container, false);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops sync updates from reaching this fragment after destroy. Images are
        // then detached from their views and the bitmap references dropped before a garbage
        // collection is requested.
        super.onDestroy();
        //取消注册同步器通知
        SyncObserver.getInstance().unRegisterSyncListener(SyncObserver.PAGE_ACCOUNT_LOGIN_FRAGMENT);
        if (loginLogo != null) {
            loginLogo.setImageBitmap(null);
            loginLogo = null;
        }
        if (backgroundImg != null) {
            backgroundImg.setImageBitmap(null);
            backgroundImg = null;
        }
        if (suitableAge != null) {
            suitableAge.setImageBitmap(null);
            suitableAge = null;
        }
        if (loginLogoBitmap != null) {
            loginLogoBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap = null;
        }
        if (suitableAgeBitmap != null) {
            suitableAgeBitmap = null;
        }
        if (uploadLog != null) {
            uploadLog.setImageBitmap(null);
            uploadLog =null;
        }
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog to the full window and draws a transparent status bar, so the
        // background extends under it on full-screen devices.
        if (getDialog() != null && getDialog().getWindow() != null) {
            //设置Dialog占满整个窗口
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
            //全面屏适配主要代码
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
    @Override
    public void onSyncUpdate(final int msgCode, final Object msgValue) {
        // Updates are posted to the main handler, so view changes run on the UI thread whatever
        // thread sends them. Only TYPE_SHOW_AUTO_LOGIN is handled, and its value must be a
        // Boolean. The catch covers only the post call, not the later run.
        AccLog.d("AccountPageHandler onSyncUpdate type: " + msgCode + " object: " + msgValue);
        try {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(SyncObserver.TYPE_SHOW_AUTO_LOGIN == msgCode) {
                        //切换自动登录提示与登录按钮
                        if((boolean)msgValue){
                            llAutoLoginTip.setVisibility(View.VISIBLE);
                            llLoginButton.setVisibility(View.GONE);
                        }else{
                            llAutoLoginTip.setVisibility(View.GONE);
                            llLoginButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            AccLog.e("LoginFragment onSyncUpdate Login error");
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run before initData and initEvent, because both read the view fields that
        // initView assigns.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }
}
