/*
 * Shows a modal loading indicator made of a frame animation on an image and optional tip text.
 * setTipText only stores the text; onResume copies it into the TextView that onViewCreated looked
 * up, so it can be called before the fragment is shown. onViewCreated starts the animation and
 * swallows the back key, and onCancel stops the animation when the dialog is cancelled.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 全局通用加载弹框
 */

public class LoadingDialogFragment extends BaseDialogFragment {
    private String tipText;
    private ImageView loadingImg;
    private TextView tipTextView;
    private AnimationDrawable mAnim;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a cancel passes through here; the isRunning check skips stopping an animation that
        // never started.
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.stop();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_core_anim"), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With empty or unset tip text, the text view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(tipText) && null != tipTextView) {
            tipTextView.setText(tipText);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadingImg = view.findViewById(ResourcesUtil.getId("dl_sdk_core_anim_img"));
        tipTextView = view.findViewById(ResourcesUtil.getId("dl_sdk_core_anim_text"));
        // The cast below requires the named drawable to be an animation-list; any other drawable
        // type throws ClassCastException.
        loadingImg.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_core_anim"));
        mAnim = (AnimationDrawable) loadingImg.getBackground();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's down event stops the back press from cancelling the
                // dialog. Other keys, and the up event, pass through.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        if (mAnim != null) {
            mAnim.start();
        }
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
