/*
 * Runs the launch splash: it plays a bundled video, or shows a static logo image when the config
 * says so or the video fails, then checks privacy consent and starts the game activity. Several
 * triggers can end the splash phase: video completion, a timer tick when no frame has rendered,
 * the timer finishing, and the static image delay. Each trigger calls checkPrivacy only while
 * neither the privacy flag nor the age flag is set, so at most one of them proceeds. The age
 * dialog opens from the version image and defers the privacy check until it is dismissed. onStop
 * kills the process unless the game is being started or a web view is open.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortator.games.sdk.core.autosize.AutoSizeConfig;
import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.LauncherConfig;
import com.nortator.games.sdk.launcher.interfaces.PrivacyDialogCallback;
import com.nortator.games.sdk.launcher.interfaces.SuitableAgeCallback;
import com.nortator.games.sdk.launcher.network.LauncherNetwork;
import com.nortator.games.sdk.launcher.utils.LauncherLog;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.launcher.utils.MyUtils;

/**
 * @Summary 开屏界面(启动界面)
 */
public class SplashActivity extends Activity {
    /**
     * Called when the video completes, or when the timer abandons a video that never rendered; it
     * stays null unless setFinishedListener is called.
     */
    private OnFinishedListener mOnFinishedListener = null;
    private CheckBox musicSwitch;
    /**
     * Static, so the view outlives the instance; onDestroy sets it to null, and the player
     * callbacks check for null before using it.
     */
    private static CustomVideoView mVideoView;
    /**
     * 视频播放完成标志
     */
    private boolean videoPlayFinish = false;
    /**
     * 静态封面图显示完成标志
     */
    private boolean staticLogoShowFinish = false;
    /**
     * 是否在玩家已弹出适龄弹框
     */
    private boolean openedSuitableAgeDialog = false;
    /**
     * 是否在玩家已弹出隐私协议弹框
     */
    private boolean openedPrivacyDialog = false;
    /**
     * 倒计时器
     */
    private CountDownTimer downTimer;
    /**
     * 是否是竖屏
     */
    private boolean isVertical;
    /**
     * 当前界面的屏幕宽度
     */
    private float screenWidth;
    /**
     * 当前界面的屏幕宽高比
     */
    private float screenScale;
    /**
     * 视频的宽高比
     */
    private float videoScale;
    /**
     * 静态 Logo 图展示控件
     */
    private ImageView staticLogoImg;
    /**
     * 版本号图片
     */
    private Bitmap versionInfoBitmap;
    /**
     * 是否播放视频封面图 - true视频,false图片
     */
    private boolean isPlayVideo;
    /**
     * Total splash timeout in milliseconds; the timer ticks every 1000 ms, and the no-render check
     * reads those ticks.
     */
    private final long TIMER_TIME = 5000;
    /**
     * 视频封面图是否开始渲染
     */
    private boolean videoStart = false;
    /**
     * The MediaPlayer captured in onPrepared, so the music switch can change its volume while the
     * video plays; it is null before preparation.
     */
    private MediaPlayer player;
    /**
     * 是否打开其它自定义WebView返回应用会调用到onStop
     */
    public static boolean openWebView = false;
    /**
     * 启动游戏Activity
     */
    private boolean startGameActivity = false;

    /**
     * Lets outside code react to the end of the video, whether it played through or was abandoned.
     */
    public interface OnFinishedListener {
        /**
         * 视频播放完成接口回调
         */
        void onFinished();
    }

    /**
     * Only replaces the single listener; it is not called back for a video that has already
     * finished.
     */
    public void setFinishedListener(OnFinishedListener finishedListener) {
        mOnFinishedListener = finishedListener;
    }

    /**
     * Left empty so the back key cannot leave the splash screen before the game starts.
     */
    @Override
    public void onBackPressed() {
        /*
         * 启动界面禁用返回键
         */
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherLog.d("onCreate: isTaskRoot()= " + isTaskRoot());
        ResourcesUtil.init(this);
        // Keeps a copy of the launching intent in MyUtils.mIntent before any routing, so both the
        // handoff branch and the normal launch record it.
        MyUtils.mIntent = (Intent) getIntent().clone();

        //不是任务栈的根Activity时,直接跳转到栈顶Activity或游戏Activity
        if (!isTaskRoot()) {
            // Handing on to a running activity must not end the process in onStop.
            startGameActivity = true;
            // A non-root splash means the app task already exists, so it resumes the current top
            // activity instead of replaying the splash.
            String topActivity = MyUtils.getTopActivity(this);
            //栈顶为启动界面时,从生命周期中获取栈顶Activity
            if (SplashActivity.class.getName().equals(topActivity)) {
                // If the task reports the splash itself on top, the lifecycle tracker gives the
                // activity that was really showing.
                topActivity = AutoSizeConfig.getInstance().getTopActivityFromLifecycle();
            }
            // Falls back to the game activity when no usable top activity is found.
            if (TextUtils.isEmpty(topActivity) || SplashActivity.class.getName().equals(topActivity)) {
                MyUtils.startAppActivity(this, LauncherConfig.gameActivityName, true);
                LauncherLog.d("onCreate: startAppActivity  gameActivityName:" + LauncherConfig.gameActivityName);
            } else {
                MyUtils.startAppActivity(this, topActivity, true);
                LauncherLog.d("onCreate: startAppActivity  topActivity:" + topActivity);
            }
            // Returns before setContentView, so no views, timer or player are set up on this path.
            return;
        }

        // 沉浸式状态栏
        MyUtils.initActivityUI(SplashActivity.this);

        // The layout is looked up by name through ResourcesUtil, not through a generated R
        // constant.
        setContentView(ResourcesUtil.getLayout(this.getApplicationContext(), "dl_sdk_launcher_splash"));
        LauncherConfig.init(this.getApplicationContext());
        isVertical = PlatformUtils.getLauncherIsVertical(this);
        screenWidth = PlatformUtils.getScreenWidthSize(this);
        float screenHeight = PlatformUtils.getScreenHeightSize(this);
        LauncherLog.i("屏幕分辨率,width= " + screenWidth + ", height= " + screenHeight);
        //获取当前屏幕宽高比
        if (screenWidth > screenHeight) {
            // Always the long side over the short side, so it is at least 1 in either orientation;
            // for example 2400×1080 and 1080×2400 both give about 2.22.
            screenScale = screenWidth / screenHeight;
        } else {
            screenScale = screenHeight / screenWidth;
        }
        LauncherLog.i("屏幕分辨率宽高比例:" + screenScale);
        // Both views are set up before playVideo or showStaticLogoImage, because those paths and
        // the completion handler read staticLogoImg.
        createMusicSwitch();
        createStaticLogoImg();

        //是否加载视频
        if (LauncherConfig.loadVideo) {
            playVideo();
        } else {
            showStaticLogoImage();
        }
    }


    /**
     * A checked switch means muted: the stored preference is applied to the player here and again
     * in onPrepared.
     */
    private void createMusicSwitch() {
        musicSwitch = findViewById(ResourcesUtil.getId("dl_sdk_launcher_music_switch"));
        if (isVertical) {
            // 设置音乐开关位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) musicSwitch.getLayoutParams();
            // Portrait only: a top margin of qb_px_50 and a right margin of qb_px_25, both from
            // dimension resources.
            layoutParams.setMargins(0, (int) getResources().getDimension(ResourcesUtil.getDimen("qb_px_50")), (int) getResources().getDimension(ResourcesUtil.getDimen("qb_px_25")), 0);
            musicSwitch.setLayoutParams(layoutParams);
        }
        // Restores the saved mute choice before the listener is attached, so restoring it does not
        // write it back.
        musicSwitch.setChecked(LauncherSharedUtils.getMusicSwitch(this));
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                LauncherSharedUtils.setMusicSwitch(SplashActivity.this, isChecked);
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        musicSwitch.setClickable(false);
                        // The change affects only a prepared, unfinished video; a toggle before
                        // onPrepared is saved and then read there.
                        if (player != null && !videoPlayFinish) {
                            if (isChecked) {
                                player.setVolume(0, 0);//没声音
                            } else {
                                player.setVolume(1, 1);//有声音
                            }
                        }
                        musicSwitch.setClickable(true);
                    }
                });
            }
        });

    }

    private void createStaticLogoImg() {
        staticLogoImg = findViewById(ResourcesUtil.getId("dl_sdk_launcher_static_logo_img"));
        String launcherImage;
        if (LauncherConfig.isCustomVideo) {//自定义视频 - 默认是横屏
            launcherImage = "launcher_image";
        } else {
            if (isVertical) {
                launcherImage = "launcher_image_portrait";
            } else {
                //屏幕宽高比小于1.4时完整显示图片,否则裁剪铺满
                if (screenScale < CustomVideoView.FOLD_SCALE) {
                    // On landscape screens narrower than CustomVideoView.FOLD_SCALE, the whole
                    // image is shown with its bounds adjusted; wider screens are cropped to fill.
                    staticLogoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    staticLogoImg.setAdjustViewBounds(true);
                } else {
                    staticLogoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                launcherImage = "launcher_image_landscape";
            }
        }

        // The custom-video image is used in either orientation; otherwise the portrait or
        // landscape image is picked.
        staticLogoImg.setImageResource(ResourcesUtil.getMipmap(launcherImage));
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Set before anything else so showVersionInfo, called from onPrepared, fades in the
        // version image.
        isPlayVideo = true;
        LauncherLog.e("播放视频Logo");
        mVideoView = findViewById(ResourcesUtil.getId("dl_sdk_launcher_splash_video"));
        mVideoView.setBackgroundColor(Color.WHITE);
        mVideoView.setIsVertical(isVertical);
        Uri uri;
        if (LauncherConfig.isCustomVideo) {//自定义视频 - 默认是横屏
            // The video is a raw resource of this package, addressed through an android.resource
            // URI.
            uri = Uri.parse("android.resource://" + getPackageName() + "/raw/launcher_video");//自定义视频路径

        } else {//平台默认视频
            if (isVertical) {
                uri = Uri.parse("android.resource://" + getPackageName() + "/raw/launcher_video_720_1600");
            } else {
                uri = Uri.parse("android.resource://" + getPackageName() + "/raw/launcher_video_1920_864");
            }
        }
        mVideoView.setVideoURI(uri);
        // The timer starts while the video is still preparing, so its tick can give up on a video
        // that never renders.
        startCountDownTimer();
        /**
         * @summary MediaPlayer播放完成监听事件
         */
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                LauncherLog.e("视频播放完成");
                // Marks the video as done: the music switch stops touching the player, and a later
                // age-dialog dismissal may start the privacy check.
                videoPlayFinish = true;
                if (mVideoView != null) {
                    mVideoView.setBackgroundColor(Color.TRANSPARENT);//防止因为未填满屏幕导致背景黑屏
                    mVideoView.stopPlayback();
                    // Clearing the URI after stopPlayback leaves the view with no source to
                    // restart.
                    mVideoView.setVideoURI(null);
                }

                if (mOnFinishedListener != null) {
                    mOnFinishedListener.onFinished();
                }

                //视频播放完后放最后一张图片
                if (staticLogoImg != null) {
                    LauncherLog.d("展示最后一帧图片");
                    //屏幕宽高比大于视频宽高比时改变样式
                    if (screenScale > videoScale) {
                        if (!isVertical) {
                            staticLogoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            staticLogoImg.setAdjustViewBounds(true);
                        }
                    }
                    staticLogoImg.setVisibility(View.VISIBLE);
                }

                // If the age dialog is open, its onDismiss starts the privacy check instead,
                // because videoPlayFinish is now true.
                if (!openedSuitableAgeDialog && !openedPrivacyDialog) {
                    checkPrivacy();
                }
            }
        });

        /**
         * @summary MediaPlayer准备监听事件
         */
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation can finish after onDestroy has cleared the static view.
                if (null == mVideoView) {
                    return;
                }
                player = mp;
                // The checked state is muted, matching the switch listener.
                if (LauncherSharedUtils.getMusicSwitch(SplashActivity.this)) {
                    //本地播放器为全局变量在其他地方调用
                    mp.setVolume(0, 0);//没声音
                }

                float videoWidth = mp.getVideoWidth();
                float videoHeight = mp.getVideoHeight();
                // Width over height; for example 1920×864 gives about 2.22.
                videoScale = videoWidth / videoHeight;
                LauncherLog.e("视频装载完成,宽度:" + videoWidth + " ,高度: " + videoHeight + " ,宽高比: " + videoScale);

                //横屏且屏幕宽高比小于1.4时,以屏幕宽为基准进行缩放
                float scale = videoScale;
                if (screenScale < CustomVideoView.FOLD_SCALE) {
                    if (!isVertical) {
                        // On narrow landscape screens, the screen-to-video width ratio replaces
                        // the aspect ratio; for example a 2000 px wide screen and a 1920 px video
                        // give about 1.04.
                        scale = screenWidth / videoWidth;
                    }
                }

                mVideoView.setScale(videoWidth, videoHeight, scale);//设置默认全屏播放视频

                //开始渲染视频
                mp.start();
                LauncherLog.d("视频开始播放");
                // The version image is shown only once the video has started, not while it is
                // still preparing.
                showVersionInfo();
            }
        });

        /**
         * @summary MediaPlayer信息监听事件
         */
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The first rendered frame sets videoStart, which stops the timer tick from
                // abandoning the video, and removes the white placeholder background.
                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    if (mVideoView == null) {//防空指针
                        return false;
                    }
                    LauncherLog.d("视频开始渲染");
                    videoStart = true;
                    mVideoView.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error, the view switches to the static path: the timer is
                // cancelled and showStaticLogoImage runs its own 2-second delay before the privacy
                // check.
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    mVideoView.setVideoURI(null);
                }
                LauncherLog.e("无法播放此视频,停止倒计时并展示静态图片");
                cancelTimer();
                showStaticLogoImage();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    /**
     * 打开隐私协议弹框
     */
    private void showPrivacyDialog() {
        // Agreeing starts the game; disagreeing ends the whole process at once.
        LauncherLog.d("显示隐私协议弹框");
        //第一次启动,弹出隐私协议弹框
        MyUtils.showPrivacyDialog(this, new PrivacyDialogCallback() {
            @Override
            public void agree() {
                //启动游戏
                toGameActivity();
            }

            @Override
            public void disagree() {
                //关闭游戏
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // Setting the field to null makes repeat calls harmless; several paths call this.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    /**
     * 展示静态Logo图片
     */
    private void showStaticLogoImage() {
        // Cleared so the version image appears without the fade animation.
        isPlayVideo = false;
        LauncherLog.d("播放静态Logo图片");
        if (staticLogoImg != null) {
            staticLogoImg.setVisibility(View.VISIBLE);
        }
        showVersionInfo();

        //延迟2秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set after the 2000 ms delay; the age dialog's onDismiss reads it to tell whether
                // the splash phase is over.
                staticLogoShowFinish = true;
                LauncherLog.d("静态Logo倒计时展示完成,开始检查隐私协议,openedPrivacyDialog= " + openedPrivacyDialog + " , openedSuitableAgeDialog= " + openedSuitableAgeDialog);
                if (!openedSuitableAgeDialog && !openedPrivacyDialog) {//隐私，适龄没打开，立即检查隐患
                    checkPrivacy();
                }
            }
        }, 2000);
    }

    /**
     * 检查隐私协议
     */
    private synchronized void checkPrivacy() {
        // Set first so every other trigger (timer tick or finish, completion, static delay, age
        // dismissal) sees it and does not start a second check.
        openedPrivacyDialog = true;//打开隐私协议
        //清除倒计时
        cancelTimer();
        LauncherLog.d("开始检查隐私协议,清除倒计时");
        // The game starts directly only when consent is stored and no policy update is flagged;
        // otherwise the consent dialog is shown.
        boolean isAgree = LauncherSharedUtils.getPrivacyIsAgree(this);
        boolean isUpdate = LauncherSharedUtils.getPrivacyIsUpdate(this);
        LauncherLog.d("隐私协议是否同意:" + isAgree + " ,是否有更新:" + isUpdate);
        if (isAgree && !isUpdate) {//不是第一次启动游戏,不弹隐私协议弹框,直接启动游戏
            toGameActivity();
        } else {//第一次启动游戏,弹出隐私协议弹框
            showPrivacyDialog();
        }
    }

    /**
     * @summary 展示版本号图片
     */
    private synchronized void showVersionInfo() {
        LauncherLog.d("开始设置版号图片,isPlayVideo= " + isPlayVideo);
        // A config switch turns the whole version image off, which also removes the only way to
        // open the age dialog.
        if (!LauncherConfig.versionInfoIsShow) {
            LauncherLog.e("版号图片开关关闭,不展示版号图片");
            return;
        }
        ImageView versionInfo = findViewById(ResourcesUtil.getId("dl_sdk_launcher_version_info"));
        // Clears any running fade first, because this can run more than once, for example on an
        // error after preparation.
        versionInfo.clearAnimation();
        versionInfoBitmap = PlatformUtils.readBitMap(SplashActivity.this, "launcher_version_info");
        if (versionInfoBitmap != null) {
            versionInfo.setVisibility(View.VISIBLE);
            versionInfo.setImageBitmap(versionInfoBitmap);
            if (isPlayVideo) {//播放视频才需要渐变动画效果
                AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, ResourcesUtil.getAnim("dl_sdk_launcher_version_info_anim"));
                versionInfo.startAnimation(alphaAnimation);
            }
            LauncherLog.d("版号图片开始显示");
            // Tapping the version image opens the age dialog, but not after the privacy flow has
            // begun or while an age dialog is already showing.
            versionInfo.setOnClickListener(new CustomClickListener() {
                @Override
                public void onViewClick(View v) {
                    //隐私或适龄协议已弹出
                    if (openedPrivacyDialog || openedSuitableAgeDialog) {
                        return;
                    }
                    //适龄协议打开
                    openedSuitableAgeDialog = true;
                    LauncherLog.d("打开适龄弹框");
                    //显示适龄弹窗
                    MyUtils.showSuitableAgeDialog(SplashActivity.this, new SuitableAgeCallback() {
                        @Override
                        public void onDismiss() {
                            // The splash must be over before the privacy check runs; if it is not,
                            // the pending timer, delay or completion starts the check, because the
                            // age flag is cleared again.
                            openedSuitableAgeDialog = false;//适龄弹框已关闭
                            LauncherLog.d("适龄弹框关闭,静态图片是否展示完成:" + staticLogoShowFinish + ",视频是否播放完成:" + videoPlayFinish);
                            //静态图片展示完成或者视频播放完成,且没有打开隐私协议,立即检查隐私
                            if (videoPlayFinish || staticLogoShowFinish) {
                                if (!openedPrivacyDialog) {//适龄弹框点确认的时候，隐私没打开，立即检查隐私
                                    checkPrivacy();
                                }
                            }
                        }
                    });
                }
            });
        } else {
            LauncherLog.e("版号图片读取失败");
        }
    }


    /**
     * @summary 开启倒计时
     */
    private void startCountDownTimer() {
        // Ticks fall near 4000, 3000, 2000 and 1000 ms remaining; the window (2500, 3000] catches
        // about one tick, roughly two seconds after start.
        downTimer = new CountDownTimer(TIMER_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LauncherLog.e("倒计时: " + millisUntilFinished);
                //2秒之后视频未开始播放，就直接跳转
                if (millisUntilFinished > 2500 && millisUntilFinished <= 3000 && !videoStart) {
                    LauncherLog.e("2秒之后视频未开始播放,检查隐私,准备直接跳转到游戏.");
                    // An unrendered video is treated as finished, so the age-dialog dismissal can
                    // proceed, and the white background hides the empty view.
                    videoPlayFinish = true;
                    if (mVideoView != null) {
                        mVideoView.setBackgroundColor(Color.WHITE);
                        mVideoView.stopPlayback();
                        mVideoView.setVideoURI(null);
                        if (mOnFinishedListener != null) {
                            mOnFinishedListener.onFinished();
                        }
                    }
                    //如果没有打开适龄协议或者隐私协议,立即检查隐私并且进入游戏
                    if (!openedSuitableAgeDialog && !openedPrivacyDialog) {
                        checkPrivacy();
                    }
                }
            }

            // At 5 seconds the privacy check starts even if a rendered video is still playing,
            // unless a dialog is open.
            @Override
            public void onFinish() {
                //如果没有打开适龄协议或者隐私协议,立即检查隐私并且进入游戏
                if (!openedSuitableAgeDialog && !openedPrivacyDialog) {
                    LauncherLog.e("倒计时5秒结束,适龄和隐私协议弹框都未打开,开始检查隐私,准备跳转游戏.");
                    checkPrivacy();
                }
            }
        }.start();
    }

    /**
     * 进入游戏Activity
     */
    private void toGameActivity() {
        // Set before the launch so the onStop that follows, as the splash goes to the background,
        // does not kill the process.
        startGameActivity = true;
        //调用接口获取隐私协议的版本信息
        LauncherNetwork.getInstance().doGetPrivacyVersion(SplashActivity.this);
        //启动游戏
        MyUtils.startAppActivity(this, LauncherConfig.gameActivityName, false);
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // Clearing the static view lets late player callbacks detect that the activity has
            // been destroyed.
            mVideoView = null;
        }

        if (staticLogoImg != null) {
            staticLogoImg = null;
        }

        if (versionInfoBitmap != null) {
            versionInfoBitmap = null;
        }

        super.onDestroy();
        // Cancelling the timer stops late ticks from launching the game after the activity is
        // gone.
        cancelTimer();
        videoStart = false;
        startGameActivity = false;
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the splash any other way (for example the home key) stops playback and ends the
        // process; openWebView is set from outside this file.
        if (!startGameActivity) {
            if (!openWebView) {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    mVideoView.setVideoURI(null);
                }
                cancelTimer();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

}
