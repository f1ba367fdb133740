package com.nortator.games.sdk.core.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nortator.games.sdk.core.utils.Anti.AntiPluggingCallback;

/**
 * Contract for synced configuration values, device and install identity, and the AES helpers.
 */
public interface ConfigInterface {

    /**
     * 获取同步配置的字符串值
     *
     * @param key 配置键
     * @return 配置值
     */
    String getConfigStringValue(@NonNull String key);

    /**
     * 获取同步配置的数值
     *
     * @param key 配置键
     * @return 配置值
     */
    int getConfigIntValue(@NonNull String key);

    /**
     * 获取同步配置的布尔值
     *
     * @param key 配置键
     * @return 配置值
     */
    boolean getConfigBoolValue(@NonNull String key);

    /**
     * 获取当前使用平台
     *
     * @return 平台名称
     */
    String getPlatform();


    /**
     * Returns nothing; the result comes back only through the callback.
     */
    void antiPlugging(Context context, AntiPluggingCallback callback);


    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    String getSystemVersion();


    /**
     * 获取设备 ID
     *
     * @return 设备 ID
     */
    String deviceId();

    /**
     * 获取本次安装唯一标示ID
     *
     * @param context Context
     * @return 本次安装唯一标示ID
     */
    String installId(Context context);

    /**
     * 是否是模拟器
     *
     * @param context Context
     * @return true 是；false 否
     */
    boolean isEmulator(Context context);

    /**
     * 同步加配置标识
     *
     * @param deviceId 设备标识
     */
    void syncDeviceId(String deviceId);

    /**
     * AES 加密
     *
     * @param content 明文
     * @return 密文
     */
    String AESEncrypt(String content);

    /**
     * AES 解密
     *
     * @param content 密文
     * @return 明文
     */
    String AESDecrypt(String content);


    /**
     * 解密响应信息
     */
    String getDecryptResponseInfo(String field, String response);

}
