package com.nortator.games.sdk.core.autosize.internal;

/**
 * 实现此接口的页面不做屏幕适配
 */
public interface CancelAdapt {
}
