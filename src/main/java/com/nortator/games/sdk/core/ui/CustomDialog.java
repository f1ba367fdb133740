/*
 * A reusable two-button prompt set up by chained setters before it is shown. Text, title, gravity,
 * button labels, listeners and per-button dismiss flags are only stored in fields. onCreate then
 * inflates the layout (initView) and copies the stored values into the views (initData). Because
 * the setters only write fields, values set after the dialog is created do not reach views that
 * already exist. Clicks arrive through the inherited clickListener, and onClick runs the matching
 * listener, then dismisses unless that button's dismiss flag was cleared.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class CustomDialog extends BaseDialog {

    private String tipText;
    private String titleText;
    private TextView message;
    private Button left;
    private Button right;
    private String leftText;
    private String rightText;
    private onLeftClickListener leftClick;
    private onRightClickListener rightClick;
    /**
     * Both flags default to true, so a button closes the dialog unless a three-argument setter
     * passes false.
     */
    private boolean leftClickDismiss = true;
    private boolean rightClickDismiss = true;
    /**
     * Left-aligned and vertically centred unless setMessage(text, gravity) replaces it; it is
     * applied only in initView.
     */
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    public CustomDialog(Activity activity) {
        super(activity);
    }

    private void initView() {
        View view = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_custom_dialog"), null);
        setContentView(view);
        // The title goes through getTitleText, so a subclass can override the fallback title.
        TitleUtils.getInstance().init(view, false, true, getTitleText(), clickListener);

        message = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_message"));
        message.setGravity(gravity);
        left = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_left"));
        right = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_right"));
        left.setOnClickListener(clickListener);
        right.setOnClickListener(clickListener);
    }

    protected String getTitleText() {
        // A null or empty title falls back to "提示".
        return TextUtils.isEmpty(titleText) ? "提示" : titleText;
    }

    private void initData() {
        // Empty values leave whatever text the layout defines, so unset buttons keep their default
        // labels.
        if (!TextUtils.isEmpty(tipText)) {
            message.setText(tipText);
        }
        if (!TextUtils.isEmpty(leftText)) {
            left.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            right.setText(rightText);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ResourcesUtil.getId("dl_sdk_core_custom_dialog_left")) {
            if (leftClick != null) {
                // The listener runs before dismiss, so it still sees the dialog showing.
                leftClick.onClick();
            }
            if (leftClickDismiss) {
                dismiss();
            }
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_custom_dialog_right")) {
            if (rightClick != null) {
                rightClick.onClick();
            }
            if (rightClickDismiss) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 设置左边button点击监听
     */
    public CustomDialog setLeftClickListener(onLeftClickListener leftClickListener) {
        this.leftClick = leftClickListener;
        return this;
    }

    public CustomDialog setLeftClickListener(String leftText, onLeftClickListener leftClickListener) {
        this.leftText = leftText;
        this.leftClick = leftClickListener;
        return this;
    }

    /**
     * Passing false keeps the dialog open after the left listener runs; the shorter overloads
     * leave the flag as it was.
     */
    public CustomDialog setLeftClickListener(String leftText, onLeftClickListener leftClickListener, boolean dismiss) {
        this.leftText = leftText;
        this.leftClick = leftClickListener;
        this.leftClickDismiss = dismiss;
        return this;
    }

    public CustomDialog setMessage(String text) {
        this.tipText = text;
        return this;
    }

    /**
     * gravity takes android.view.Gravity constants and replaces the default left and
     * vertical-centre alignment.
     */
    public CustomDialog setMessage(String text, int gravity) {
        this.tipText = text;
        this.gravity = gravity;
        return this;
    }

    /**
     * 设置右边button点击监听
     */
    public CustomDialog setRightClickListener(onRightClickListener rightClickListener) {
        this.rightClick = rightClickListener;
        return this;
    }

    public CustomDialog setRightClickListener(String rightText, onRightClickListener rightClickListener) {
        this.rightText = rightText;
        this.rightClick = rightClickListener;
        return this;
    }

    /**
     * Same contract as the left three-argument setter, applied to the right button and
     * rightClickDismiss.
     */
    public CustomDialog setRightClickListener(String rightText, onRightClickListener rightClickListener, boolean dismiss) {
        this.rightText = rightText;
        this.rightClick = rightClickListener;
        this.rightClickDismiss = dismiss;
        return this;
    }

    public CustomDialog setTitle(String text) {
        this.titleText = text;
        return this;
    }

    /**
     * 点击事件
     *
     */
    public interface onLeftClickListener {
        void onClick();
    }

    public interface onRightClickListener {
        void onClick();
    }
}
