/*
 * Asks the user to confirm withdrawing privacy consent. Closing just dismisses the dialog.
 * Confirming records the withdrawal, clears the stored token and auto flag, resets the privacy
 * checkbox, finishes the activity and kills the app's process.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.DLLauncher;
import com.nortator.games.sdk.launcher.utils.LauncherLog;

public class PrivacyDisauthDialog extends BaseDialog {
    private final Activity mActivity;
    private final Context mContext;
    // 关闭按钮
    private Button closeBtn,
        // 确认按钮
        confirmBtn;
    private ImageView closeView;

    public PrivacyDisauthDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // Applies screen sizing before creation; onWindowFocusChanged repeats it.
        PlatformUtils.setScreenSizeAndDesign(mActivity);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        closeView.setOnClickListener(clickListener);
        closeBtn.setOnClickListener(clickListener);
        confirmBtn.setOnClickListener(clickListener);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(ResourcesUtil.getLayout(mContext, "dl_sdk_privacy_disauth"));
        TextView title = findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_text"));
        title.setText("提示");
        closeView = findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_close"));
        // The title close icon is hidden, so only the two buttons end the dialog, even though the
        // icon still gets a listener.
        closeView.setVisibility(View.GONE);
        closeBtn = findViewById(ResourcesUtil.getId("dl_sdk_privacy_disauth_close"));
        confirmBtn = findViewById(ResourcesUtil.getId("dl_sdk_privacy_disauth_confirm"));
    }

    /**
     * 时间间隔
     */
    private static final int FAST_CLICK_DURATION = 500;
    /**
     * 最后一次点击的时间
     */
    private static long lastClickTime;

    /**
     * 是否快速连续点击
     *
     * @return true 快速连续点击，false 非快速连续点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long intervalTime = time - lastClickTime;
        // This works like the throttle in the other dialogs, but with its own static timestamp: a
        // click within 500 ms of the last accepted click in any instance of this class is dropped.
        if (0 < intervalTime && intervalTime < FAST_CLICK_DURATION) {
            return true;
        } else {
            lastClickTime = time;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            LauncherLog.i("按钮不能连续点击");
            return;
        }
        if (mActivity == null || mContext == null) {
            return;
        }
        if (v == closeBtn) {
            dismiss();
            PlatformLog.i("关闭隐私政策授权");
        } else if (v == confirmBtn) {
            // All state is written before killProcess, since nothing after that call runs.
            PlatformUtils.setDisauthorized(true);
            dismiss();
            PlatformLog.i("确认撤回隐私政策授权");
            // An empty token replaces the saved one, and the privacy checkbox is later reset to 0.
            PlatformSharedUtils.setSdkToken(mContext, "");
            PlatformSharedUtils.setDisAuthPrivacyTag(mActivity, true);
            PlatformSharedUtils.setCommonAuto(mActivity, false);
            DLLauncher.setPrivacyCheckBox(mActivity, 0);
            mActivity.finish();
            // Finishing the activity alone would leave the process running; killing it ends the
            // app.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化视图
        initView();
        // 初始化事件
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies screen sizing on each focus change.
        PlatformUtils.setScreenSizeAndDesign(mActivity);
    }
}
