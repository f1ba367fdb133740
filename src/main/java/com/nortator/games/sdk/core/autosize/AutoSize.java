/*
 * Rewrites a Resources object's density so that a design size in dp spans the screen width or
 * height that AutoSizeConfig recorded.
 */
package com.nortator.games.sdk.core.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 按设计尺寸换算 Resources 的密度
 */
public class AutoSize {

    public static boolean checkInit() {
        return AutoSizeConfig.getInstance().getInitDensity() != -1;
    }

    /**
     * @param sizeInDp    设计图的宽(或高), 单位 dp
     * @param isBaseOnWidth 按屏幕宽还是高换算
     */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        // Does nothing until AutoSizeConfig.init has replaced the -1 initial density, or when
        // resources is null or the size is not positive.
        if (!checkInit() || resources == null || sizeInDp <= 0) {
            return;
        }
        int screenSize = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        // Example: a 1920 px wide screen with a 640 dp design gives density 3.0 and densityDpi
        // 480. scaledDensity keeps the initial font-scale ratio, so an initial ratio of 1.1 gives
        // 3.3.
        float targetDensity = screenSize * 1.0f / sizeInDp;
        float targetScaledDensity = targetDensity * (config.getInitScaledDensity() / config.getInitDensity());
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = targetDensity;
        metrics.densityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = targetScaledDensity;
    }
}
