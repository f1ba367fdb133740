/*
 * AutoSizeConfig reads this when the implementing Activity is created.
 */
package com.nortator.games.sdk.core.autosize.internal;

/**
 * 实现此接口的页面按自己给出的设计尺寸适配
 */
public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
