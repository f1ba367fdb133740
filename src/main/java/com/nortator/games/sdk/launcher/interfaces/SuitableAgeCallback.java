/*
 * Lets a caller react once the age-rating dialog has closed.
 */
package com.nortator.games.sdk.launcher.interfaces;

/**
 * 适龄弹框关闭回调
 */
public interface SuitableAgeCallback {
    void onDismiss();
}
