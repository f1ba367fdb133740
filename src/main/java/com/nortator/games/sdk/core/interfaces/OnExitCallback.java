/*
 * Single-method listener for the exit flow, taking no arguments.
 */
package com.nortator.games.sdk.core.interfaces;

/**
 * 退出游戏回调
 */
public interface OnExitCallback {
    void onExit();
}
