/*
 * Shows the age-rating dialog: the configured message gets its age placeholders filled in and is
 * rendered as HTML. The panel width depends on orientation and is clamped to the screen, and the
 * positive button dismisses the dialog and then runs the static callback.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.SuitableAgeConfig;
import com.nortator.games.sdk.launcher.interfaces.SuitableAgeCallback;

/**
 * 显示适龄弹框
 */
public class SuitableAgeDialog extends BaseDialog {

    private LinearLayout mLinearLayout;
    /**
     * 适龄协议内容
     */
    private TextView mMessage;
    /**
     * 滑动控件
     */
    private ScrollView mPrivacyScrollView;

    /**
     * Static, so every instance shares it, and the most recently constructed dialog decides which
     * callback runs.
     */
    private static SuitableAgeCallback callback;

    private Context mContext;

    public SuitableAgeDialog(Activity context, SuitableAgeCallback callback) {
        super(context);
        // Only the application context is kept; it is used for resources and the window service.
        mContext = context.getApplicationContext();
        SuitableAgeDialog.callback = callback;
    }

    private void initView() {
        // Views are looked up by name; the positive button uses BaseDialog's clickListener, which
        // reaches onClick.
        setContentView(ResourcesUtil.getLayout(mContext, "dl_sdk_launcher_suitable_age_dialog"));
        mLinearLayout = findViewById(ResourcesUtil.getId("privacy_linearlayout"));
        mMessage = findViewById(ResourcesUtil.getId("message"));
        mPrivacyScrollView = findViewById(ResourcesUtil.getId("privacy_scroll_view"));
        findViewById(ResourcesUtil.getId("positive")).setOnClickListener(this.clickListener);
    }

    private void initData() {
        String age = SuitableAgeConfig.getAge();
        String message = SuitableAgeConfig.getMessage();
        if (!TextUtils.isEmpty(message)) {
            //处理占位符,将$(age)和${age}占位符都替换成年龄
            String waitReplace = message.replace("\n", "<br />");
            if (waitReplace.contains("$(age)")) {
                waitReplace = waitReplace.replace("$(age)", age);
            }
            if (waitReplace.contains("${age}")) {
                waitReplace = waitReplace.replace("${age}", age);
            }
            mMessage.setText(Html.fromHtml(waitReplace));
        }

        // Landscape uses the qb_px_400 width; portrait uses qb_px_333 and lets the scroll view
        // wrap its content.
        int dimensionsId = 0;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLinearLayout.getLayoutParams();
        //横屏
        if (!PlatformUtils.getLauncherIsVertical(mContext)) {
            dimensionsId = ResourcesUtil.getDimen("qb_px_400");
        } else {//竖屏
            dimensionsId = ResourcesUtil.getDimen("qb_px_333");
            mPrivacyScrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.width = (int) mContext.getResources().getDimension(dimensionsId);
        mLinearLayout.setLayoutParams(layoutParams);
        // Runs after the width is set, so the screen clamp sees the chosen width.
        setLayoutAdaptation(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the callback's privacy check can open a new dialog
        // over the splash.
        if (v.getId() == ResourcesUtil.getId("positive")) {
            //关闭弹框
            dismiss();
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }


    /**
     * 设置弹框适配
     */
    public void setLayoutAdaptation(ViewGroup.LayoutParams layoutParams) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenW = outMetrics.widthPixels;
        int screenH = outMetrics.heightPixels;
        // Measuring with 0,0 (UNSPECIFIED) gives the content's natural height, which is compared
        // with the screen height.
        mLinearLayout.measure(0, 0);
        float showW = layoutParams.width;//参数指定的弹框宽度
        float showH = mLinearLayout.getMeasuredHeight();//内容超过屏高时,使用旧方式设置高度
        if (showW > screenW) {
            layoutParams.width = screenW;
        }
        if (showH > screenH) {
            layoutParams.height = screenH;
            mPrivacyScrollView.measure(0, 0);
            // When the content is taller than the screen, the scroll area gets two thirds of the
            // screen height minus 70 px; for example 1080 gives 720 - 70 = 650.
            mPrivacyScrollView.getLayoutParams().height = (int) (layoutParams.height / 1.5) - 70;//老方法，占据三分之二的弹框高度

            //处理ScrollView嵌套时的滑动冲突
            mPrivacyScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 禁止父控件拦截触摸事件,抬起时恢复
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }
    }

}
