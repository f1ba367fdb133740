/*
 * A two-button message dialog built with chained setters that only store text, listeners and
 * gravity. onCreate inflates the layout and copies those values onto the views once, so the
 * setters must be called before the first show. Button clicks run the matching listener and then
 * dismiss unless that is turned off. show() resizes the window by device class and orientation and
 * centres it.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.games.sdk.core.Constants;
import com.nortator.games.sdk.core.autosize.AutoSizeCompat;
import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class UdeskUploadLogDialog extends BaseDialog {
    private String tipText;
    private String leftText, rightText;
    private TextView message;
    private Button left;
    private Button right;
    private CustomDialog.onLeftClickListener leftClick;
    private CustomDialog.onRightClickListener rightClick;
    /**
     * No setter changes leftClickDismiss, so the left button always dismisses; only the right one
     * can be kept open through setRightClickListener.
     */
    private boolean leftClickDismiss = true, rightClickDismiss = true;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    public UdeskUploadLogDialog(Activity activity) {
        super(activity);
        AutoSizeCompat.autoConvertDensityBaseOnWidth(activity.getResources(), Constants.DESIGN_HEIGHT);
    }

    /**
     * Null or empty values keep the text defined in the layout.
     */
    private void initData() {
        if (!TextUtils.isEmpty(tipText))
            message.setText(tipText);
        if (!TextUtils.isEmpty(leftText))
            left.setText(leftText);
        if (!TextUtils.isEmpty(rightText))
            right.setText(rightText);
    }

    private void initView() {
        setContentView(View.inflate(activity, ResourcesUtil.getLayout(activity,
                "dl_sdk_core_udesk_upload_log_dialog"), null));
        message = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_message"));
        // Gravity is applied only at inflation, so setMessage(text, gravity) has an effect only if
        // called before the first show.
        message.setGravity(gravity);
        left = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_left"));
        right = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_right"));
        // Both buttons share clickListener; onClick tells them apart by view id.
        left.setOnClickListener(clickListener);
        right.setOnClickListener(clickListener);
    }

    /**
     * SCREENLAYOUT_SIZE_LARGE is 3 and XLARGE is 4, so a normal-size screen (2) gives false and
     * large or xlarge screens give true.
     */
    public static boolean isPad(Context con) {
        int screenSize = con.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // large 及以上的屏幕视为平板
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The listener runs before dismiss, so it still sees the dialog open; a click on any other
        // view falls through both branches.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_core_custom_dialog_left")) {
            if (leftClick != null)
                leftClick.onClick();
            if (leftClickDismiss)
                this.dismiss();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_custom_dialog_right")) {
            if (rightClick != null)
                rightClick.onClick();
            if (rightClickDismiss)
                this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Leaves leftText unchanged, so the layout's label or an earlier text stays.
     */
    public UdeskUploadLogDialog setLeftClickListener(CustomDialog.onLeftClickListener leftClick) {
        this.leftClick = leftClick;
        return this;
    }

    public UdeskUploadLogDialog setLeftClickListener(String text,
                                                     CustomDialog.onLeftClickListener leftClick) {
        this.leftText = text;
        this.leftClick = leftClick;
        return this;
    }

    public UdeskUploadLogDialog setMessage(String text) {
        this.tipText = text;
        return this;
    }

    public UdeskUploadLogDialog setMessage(String text, int gravity) {
        this.tipText = text;
        this.gravity = gravity;
        return this;
    }

    /**
     * The only way to keep the dialog open after a click, by passing false for rightClickDismiss.
     */
    public UdeskUploadLogDialog setRightClickListener(String text,
                                                      CustomDialog.onRightClickListener rightClick,
                                                      boolean rightClickDismiss) {
        this.rightText = text;
        this.rightClick = rightClick;
        this.rightClickDismiss = rightClickDismiss;

        return this;
    }

    @Override
    public void show() {
        // super.show() comes first so the window exists and onCreate has run before its size is
        // changed.
        super.show();
        Window dialogWindow = getWindow();
        // If there is no window or no attributes, the dialog keeps its default size and position.
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        if (layoutParams == null) {
            return;
        }
        // Sizes in dp: tablet 380x270; phone 352x285 when the config is vertical and 282x226
        // otherwise, each converted to pixels by dip2px.
        if (isPad(getContext())) {
            layoutParams.width = PlatformUtils.dip2px(getContext(), 380);
            layoutParams.height = PlatformUtils.dip2px(getContext(), 270);
        } else {
            layoutParams.width = PlatformUtils.dip2px(getContext(), PlatformSdk.config().isVertical() ? 352 :
                    282);
            layoutParams.height = PlatformUtils.dip2px(getContext(), PlatformSdk.config().isVertical() ? 285 :
                    226);
        }
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
    }
}
