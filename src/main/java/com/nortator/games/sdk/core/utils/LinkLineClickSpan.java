/*
 * A clickable text span drawn in the paint's link color, with an underline chosen at construction.
 */
package com.nortator.games.sdk.core.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 描述: 实现点击带下划线文字的功能
 */
public class LinkLineClickSpan extends ClickableSpan {

    private boolean isShowLine = false;

    public LinkLineClickSpan(boolean showLine) {
        isShowLine = showLine;
    }

    @Override
    public void onClick(View widget) {

    }

    /**
     * Changes only color and underline; all other paint settings are kept.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 使用链接颜色
        ds.setColor(ds.linkColor);
        // 是否显示下划线
        ds.setUnderlineText(isShowLine);
    }

}
