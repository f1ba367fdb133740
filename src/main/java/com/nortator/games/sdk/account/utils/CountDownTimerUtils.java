/*
 * Turns a button into a countdown. While the timer ticks, the button is unclickable, has a
 * disabled background and shows the prefix text plus the remaining seconds. On finish, its
 * original label, verify-code background and clickability come back. An optional callback receives
 * each tick and the finish.
 */
package com.nortator.games.sdk.account.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.nortator.games.sdk.account.interfaces.OnCountDownTimerCallback;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class CountDownTimerUtils extends CountDownTimer {
    private Button mButton;
    private String text = "重新获取(";
    private String buttonText;
    private OnCountDownTimerCallback mCallback;

    public CountDownTimerUtils(Button mButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = mButton;
        // The label at construction time is what onFinish restores, so the button must show its
        // final text before the timer is created.
        this.buttonText = mButton.getText().toString();
    }

    public CountDownTimerUtils(Button mButton, long millisInFuture, long countDownInterval, String text, OnCountDownTimerCallback callback) {
        super(millisInFuture, countDownInterval);
        this.mButton = mButton;
        this.text = text;
        this.buttonText = mButton.getText().toString();
        this.mCallback = callback;
    }

    //计时完毕时触发
    @Override
    public void onFinish() {
        mButton.setText(buttonText);
        mButton.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_acc_button_get_verify_code"));
        mButton.setClickable(true);
        // 通知外部回调
        if (mCallback != null) {
            mCallback.onFinish();
        }
    }

    //计时过程
    @Override
    public void onTick(long millisUntilFinished) {
        //防止计时过程中重复点击
        mButton.setClickable(false);
        mButton.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_acc_enabled_button"));
        //剩余秒数向上取整
        long time_second = (millisUntilFinished - 1) / 1000 + 1;
        // With the default prefix the label reads 重新获取(60s); an empty prefix gives just 60s,
        // without the closing bracket.
        mButton.setText(text + time_second + (TextUtils.isEmpty(text) ? "s" : "s)"));
        // 通知外部回调
        if (mCallback != null) {
            mCallback.onTick(millisUntilFinished);
        }
    }
}
