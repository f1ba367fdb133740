/*
 * Runs a countdown on a confirm button. On every tick it disables the button, shows the greyed
 * drawable and displays the seconds left. On finish it restores the green drawable, the plain
 * label and clickability. Callers start it through CountDownTimer.start after constructing it.
 */
package com.nortator.games.sdk.core.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 确认按钮倒计时
 */
public class ServiceStopTimerUtils extends CountDownTimer {

    private Button mButton;

    /**
     * 构造函数
     *
     * @param button            需要倒计时的按钮
     * @param millisInFuture    倒计时总时长（毫秒）
     * @param countDownInterval 回调间隔（毫秒）
     */
    public ServiceStopTimerUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onFinish() {
        mButton.setText("确 认");
        // 恢复颜色及点击
        mButton.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_core_button_green"));
        mButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //设置按钮为灰色，这时是不能点击的
        mButton.setClickable(false);
        mButton.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_acc_button_un_click"));
        // One second is added before dividing, so the label ends at 1s rather than 0s. For
        // example, 4500 ms left gives (4500+1000)/1000 = 5s.
        mButton.setText("确 认（" + (millisUntilFinished + 1000L) / 1000L + "s）");
    }

}
