/*
 * Builds and runs a confirmation dialog titled 提示 with a message, up to two buttons and an
 * optional close icon. A caller fills the Builder, whose build returns the dialog or null when the
 * activity is gone or finishing; once BaseDialog's onCreate finishes, the layout is picked from
 * the activity's requested orientation and the views are wired to the inherited clickListener.
 * Clicks pass a static double-click guard, dismiss the dialog and then notify the
 * OnCommonClickListener, if one was set.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.utils.LauncherLog;

public class CommonDialog extends BaseDialog {
    private final Activity mActivity;
    private final Context mContext;
    private final OnCommonClickListener mClickListener;

    private final boolean mIsShowClose;
    // UI变量
    private ImageView mCloseView;
    private Button mNegativeBtn;
    private Button mPositiveBtn;
    // 设置内容
    private final String mTipContent;
    private final String mNegativeStr;
    private final String mPositiveStr;
    /**
     * Static, so the double-click window is shared by every CommonDialog in the process, not kept
     * per dialog.
     */
    private static long lastClickTime;

    public CommonDialog(final Builder builder) {
        super(builder.mActivity);
        mActivity = builder.mActivity;
        mContext = mActivity.getApplicationContext();
        mTipContent = builder.mTipContent;
        mNegativeStr = builder.mNegativeStr;
        mPositiveStr = builder.mPositiveStr;
        mClickListener = builder.mClickListener;
        mIsShowClose = builder.mIsShowClose;
        // Called again on each focus change in onWindowFocusChanged.
        PlatformUtils.setScreenSizeAndDesign(mActivity);
    }

    /**
     * Must follow initView, which assigns the three views; all of them route through clickListener
     * to onClick.
     */
    private void initEvent() {
        mCloseView.setOnClickListener(clickListener);
        mNegativeBtn.setOnClickListener(clickListener);
        mPositiveBtn.setOnClickListener(clickListener);
    }

    private void initView() {
        final Context context;
        // Landscape or sensor landscape picks the _land layout with the application context;
        // portrait or sensor portrait picks the _port layout with the activity; any other
        // requested orientation, such as unspecified, uses the default layout.
        if (mActivity == null || (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)) {
            if (mActivity == null || (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                context = mContext;
                setContentView(ResourcesUtil.getLayout(context, "dl_sdk_common_dialog"));
            } else {
                context = mActivity;
                setContentView(ResourcesUtil.getLayout(context, "dl_sdk_common_dialog_port"));
            }
        } else {
            context = mContext;
            setContentView(ResourcesUtil.getLayout(context, "dl_sdk_common_dialog_land"));
        }
        ((TextView) findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_text"))).setText("提示");
        mCloseView = findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_close"));
        mCloseView.setVisibility(mIsShowClose ? View.VISIBLE : View.GONE);
        mNegativeBtn = findViewById(ResourcesUtil.getId("dl_sdk_negative"));
        mPositiveBtn = findViewById(ResourcesUtil.getId("dl_sdk_positive"));
        ((TextView) findViewById(ResourcesUtil.getId("dl_sdk_content_text"))).setText(mTipContent);
        mNegativeBtn.setText(mNegativeStr);
        mPositiveBtn.setText(mPositiveStr);
        // An empty or null label hides its button, so a dialog built with only a positive text
        // shows a single button.
        mNegativeBtn.setVisibility(TextUtils.isEmpty(mNegativeStr) ? View.GONE : View.VISIBLE);
        mPositiveBtn.setVisibility(TextUtils.isEmpty(mPositiveStr) ? View.GONE : View.VISIBLE);
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long intervalTime = time - lastClickTime;
        // A click counts as a repeat only when it falls 1 to 499 ms after the last accepted one,
        // and rejected clicks do not move lastClickTime; for example, with a click accepted at
        // 1000, one at 1300 is rejected and one at 1600 is accepted.
        if (0 < intervalTime && intervalTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {

        if (isFastDoubleClick()) {
            LauncherLog.i("按钮不能连续点击");
            return;
        }
        // Each branch dismisses before calling the listener, so the listener runs with the dialog
        // already closing; the close icon only dismisses and notifies no one.
        if (mActivity != null && mContext != null) {
            if (v == mNegativeBtn) {
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClickNegativeBtn();
                }
            } else if (v == mPositiveBtn) {
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClickPositiveBtn();
                }
            } else if (v == mCloseView) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PlatformUtils.setScreenSizeAndDesign(mActivity);
    }

    public interface OnCommonClickListener {
        void onClickNegativeBtn();
        void onClickPositiveBtn();
    }


    public static class Builder {
        // 设置内容
        private String mTipContent;
        private String mNegativeStr;
        private String mPositiveStr;
        private final Activity mActivity;
        private boolean mIsShowClose;
        private OnCommonClickListener mClickListener;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder setContent(String content) {
            mTipContent = content;
            return this;
        }

        public Builder setNegativeText(String text) {
            mNegativeStr = text;
            return this;
        }

        public Builder setPositiveText(String text) {
            mPositiveStr = text;
            return this;
        }

        public Builder setIsShowClose(boolean isShowClose) {
            mIsShowClose = isShowClose;
            return this;
        }

        public Builder setOnClickListener(OnCommonClickListener listener) {
            mClickListener = listener;
            return this;
        }

        public CommonDialog build() {
            // Returns null instead of a dialog for a missing or finishing activity, so callers
            // have to check before calling show.
            if (mActivity == null || mActivity.isFinishing()) {
                return null;
            }
            return new CommonDialog(this);
        }
    }
}
