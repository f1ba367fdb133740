/*
 * Shortcut that scales any Resources, such as a dialog's, against screen width for a given design
 * width.
 */
package com.nortator.games.sdk.core.autosize;

import android.content.res.Resources;

/**
 * 在页面之外(对话框、自建 Resources)调用的适配入口
 */
public class AutoSizeCompat {

    public static void autoConvertDensityBaseOnWidth(Resources resources, float designWidthInDp) {
        AutoSize.autoConvertDensity(resources, designWidthInDp, true);
    }
}
