/*
 * A dialog with a transparent style that shows one line of text, used by SdkToast as an in-app
 * toast. The layout is inflated in the constructor, so setMessage works before the dialog is first
 * shown. onCreate applies the animation style and reapplies the stored text. onStart makes the
 * window non-focusable and lets touches pass through.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class ToastDialog extends Dialog {
    /**
     * getActivity returns this context; SdkToast compares it by identity to decide whether a
     * cached dialog can be reused.
     */
    protected Context context;
    private TextView message;
    private String mTipText;

    public ToastDialog(Context context) {
        super(context, ResourcesUtil.getStyle(context,
                "dl_sdk_core_dialog_style_transparent"));
        this.context = context;
        initView();
    }

    /**
     * Runs only when text is set. mutate() gives the background its own drawable state, so setting
     * alpha to 180 of 255 does not change other views sharing that drawable.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mTipText)) {
            message.setText(mTipText);
            message.getBackground().mutate().setAlpha(180);
        }
    }

    /**
     * Called from the constructor rather than onCreate, so message is non-null by the time
     * SdkToast calls setMessage.
     */
    private void initView() {
        setContentView(View.inflate(context, ResourcesUtil.getLayout(context,
                "dl_sdk_core_toast_dialog"), null));
        message = findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"));
    }

    public Context getActivity() {
        return context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchUtil.setAndroidP(getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null && getWindow() != null) {
            getWindow().setWindowAnimations(ResourcesUtil.getStyle(getContext(),
                    "dl_sdk_core_dialog_alpha_toast_anim"));
        }
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 触摸事件穿透到对话框之外，且对话框不获取焦点
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The assignment replaces any flags already on the window instead of adding these two to
        // them.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().setAttributes(lp);
    }

    public void setMessage(String text) {
        // Honor 设备上 2、7、17 个字符的文字两端补空格
        if (PlatformUtils.isHonor() && !TextUtils.isEmpty(text)) {
            // Example: "OK" has length 2 and becomes " OK " with length 4; lengths such as 3 or 8
            // are left unchanged.
            if (text.length() == 2 || text.length() == 7 || text.length() == 17) {
                text = " " + text + " ";
            }
        }

        // Kept so that initData can apply it again when onCreate runs on first show.
        this.mTipText = text;
        message.setText(text);
    }
}
