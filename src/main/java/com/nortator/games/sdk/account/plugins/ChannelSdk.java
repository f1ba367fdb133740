/*
 * Wraps an optional channel implementation, loaded by class name, behind a singleton whose methods
 * forward to it only when it exists. The implementation is created once during singleton
 * construction; if that fails, every forwarding method becomes a no-op. Some entry points also
 * require a non-null argument before forwarding.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.nortator.games.sdk.account.base.AbstractChannel;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.utils.AccLog;

/**
 * 渠道SDK包装类
 */
public class ChannelSdk {
    /**
     * Set once in the constructor. It is null when the implementation class could not be loaded or
     * instantiated, and the null checks in every method depend on this.
     */
    private final AbstractChannel channel;

    /**
     * 私有构造，禁止反射创建
     */
    private ChannelSdk() {
        // getChannel sees the field still unset at this point, so it always takes the reflective
        // path during construction.
        this.channel = getChannel();
        // Same guard as in AceTp: during holder initialization INSTANCE is still null, so only a
        // second construction throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 ChannelSdk 对象!");
        }
    }

    /**
     * 单例Holder
     */
    private static class SingleHolder {
        /**
         * 实例
         */
        private static ChannelSdk INSTANCE = new ChannelSdk();
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static ChannelSdk getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void attachBaseContext(Context context) {
        if (null != channel && null != context) {
            channel.attachBaseContext(context);
        }
    }

    public void exit(Activity activity) {
        // Skips a finishing Activity as well as a null one.
        if (null != channel && null != activity && !activity.isFinishing()) {
            channel.exit(activity);
        }
    }

    public AbstractChannel getChannel() {
        if (null != channel) {
            return channel;
        }

        // Reached only during construction or when the stored channel is null. Each such call
        // builds a fresh instance that is returned but never stored. A missing class, a failed
        // newInstance, or a type that is not an AbstractChannel all yield null.
        try {
            return (AbstractChannel) Class.forName("com.nortator.games.sdk.channel.ChannelImpl").newInstance();
        } catch (Exception e) {
            AccLog.e("Channel 组件不存在");
            return null;
        }
    }

    public void init(Activity activity) {
        if (null != channel && null != activity) {
            channel.initSdk(activity);
        }
    }

    public void login(Activity activity, OnLoginCallback callback) {
        // Unlike init, only the callback is checked; a null Activity is passed on to the channel.
        if (null != channel && null != callback) {
            channel.login(activity, callback);
        }
    }

    public void login(OnLoginCallback callback) {
        if (null != channel && null != callback) {
            channel.login(callback);
        }
    }

    /**
     * The lifecycle forwards from here on check only that a channel exists, so null arguments
     * reach the channel unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != channel) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAppCreate(Application application) {
        if (null != channel && null != application) {
            channel.onAppCreate(application);
        }
    }

    public void onConfigurationChanged(final Configuration configuration) {
        if (null != channel) {
            channel.onConfigurationChanged(configuration);
        }
    }

    public void onCreate(Activity activity, Bundle bundle) {
        if (null != channel) {
            channel.onCreate(activity, bundle);
        }
    }

    public void onDestroy() {
        if (null != channel) {
            channel.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (null != channel) {
            channel.onNewIntent(intent);
        }
    }

    public void onPause() {
        if (null != channel) {
            channel.onPause();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != channel) {
            channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        if (null != channel) {
            channel.onRestart();
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (null != channel) {
            channel.onRestoreInstanceState(bundle);
        }
    }

    public void onResume() {
        if (null != channel) {
            channel.onResume();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (null != channel) {
            channel.onSaveInstanceState(bundle);
        }
    }

    public void onStart() {
        if (null != channel) {
            channel.onStart();
        }
    }

    public void onStop() {
        if (null != channel) {
            channel.onStop();
        }
    }
}
