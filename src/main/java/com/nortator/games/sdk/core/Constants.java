package com.nortator.games.sdk.core;

/**
 * UI 设计尺寸(dp): 横屏宽 DESIGN_WIDTH, 竖屏宽 DESIGN_HEIGHT
 */
public class Constants {
    public static final int DESIGN_WIDTH = 640;
    public static final int DESIGN_HEIGHT = 360;
}
