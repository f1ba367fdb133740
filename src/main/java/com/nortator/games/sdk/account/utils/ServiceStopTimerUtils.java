/*
 * Keeps a confirm button disabled with a countdown in its label, then restores the plain label, a
 * green background and clickability when the timer ends.
 */
package com.nortator.games.sdk.account.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class ServiceStopTimerUtils extends CountDownTimer {
    private Button mButton;

    public ServiceStopTimerUtils(Button mButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = mButton;
    }

    //计时完毕时触发
    @Override
    public void onFinish() {
        mButton.setText("确 认");
        mButton.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_core_button_green"));
        mButton.setClickable(true);
    }

    //计时过程
    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        mButton.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_acc_button_un_click"));
        // Seconds are rounded down here, so 2999 ms shows 2s.
        mButton.setText("确 认（" + (millisUntilFinished / 1000) + "s）");
    }
}
