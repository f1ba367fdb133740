/*
 * A loading indicator whose frame animation runs only while it is shown. onCreate inflates the
 * layout and takes the AnimationDrawable set as the image background. show starts that animation
 * and dismiss stops it before closing. setTitle is redirected to the message text under the
 * animation rather than the window title.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * Describe:加载中弹框
 **/
public class LoadingDialog extends BaseDialog {

    private ImageView loadingImg;
    private AnimationDrawable mAnim;
    private TextView message;

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    private void initView() {
        setContentView(ResourcesUtil.getLayout(activity, "dl_sdk_core_anim"));

        loadingImg = findViewById(ResourcesUtil.getId("dl_sdk_core_anim_img"));
        message = findViewById(ResourcesUtil.getId("dl_sdk_core_anim_text"));
        loadingImg.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_core_anim"));
        // The cast requires the "dl_sdk_core_anim" drawable to be a frame animation; any other
        // drawable type throws ClassCastException.
        mAnim = (AnimationDrawable) loadingImg.getBackground();
    }

    @Override
    public void dismiss() {
        if (mAnim != null) {
            if (mAnim.isRunning()) {
                mAnim.stop();
            }
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and defers to the CharSequence overload, so the same null
        // and empty rules apply.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Before onCreate, message is null, so a title set before the first show is dropped; empty
        // titles keep the current text.
        if (!TextUtils.isEmpty(title) && message != null) {
            message.setText(title);
        }
    }

    @Override
    public void show() {
        // On the first show, super.show() triggers onCreate, so mAnim is already set when start is
        // called.
        super.show();
        if (mAnim != null) {
            mAnim.start();
        }
    }
}
