/*
 * Throttles repeated actions per integer id. A call within one second of the last accepted call
 * for the same id is reported as a double click and is not recorded.
 */
package com.nortator.games.sdk.core.utils;

import android.util.SparseArray;

/**
 * 防止按钮或接口在短时间内被重复执行
 */
public class ButtonUtils {

    private static final long DIFF = 1000;

    /**
     * Last accepted time per id; the no-argument variant uses DEFAULT_ID.
     */
    private static final int DEFAULT_ID = -1;
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_ID);
    }

    public static synchronized boolean isFastDoubleClick(int id) {
        long currentTime = System.currentTimeMillis();
        Long lastClickTime = lastClickTimes.get(id);
        // Rejected calls leave the stored time unchanged: if a call is accepted at 0 ms, a call at
        // 900 is rejected and a call at 1000 is accepted.
        if (lastClickTime != null && currentTime - lastClickTime < DIFF) {
            PlatformLog.i("短时间内按钮或接口多次执行无效, id:" + id);
            return true;
        }
        lastClickTimes.put(id, currentTime);
        return false;
    }
}
