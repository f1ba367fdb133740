/*
 * Each constant pairs a numeric code with a message: 0 is success, 1001 to 1005 are login and
 * network failures, and 2001 to 2003 are play-time limits.
 */
package com.nortator.games.sdk.core.code;

/**
 * 回调给游戏的结果码和提示语
 */
public enum ErrorResult {
    LOGIN_SUCCESS(0, "登录成功"),
    LOGIN_CANCEL(1001, "取消登录"),
    RESULT_ERROR(1002, "数据解析异常，请稍后重试"),
    REQUEST_EXCEPTION(1003, "网络请求异常，请稍后重试"),
    NETWORK_EXCEPTION(1004, "网络连接失败，请检查网络设置"),
    CHECKOUT_DEVICE_ID_ERROR(1005, "设备标识获取失败，请重启游戏后重试"),
    NONAGE(2001, "根据国家相关规定，当前时段未成年人无法进入游戏"),
    /**
     * getMessage returns the ${count} placeholder as is.
     */
    REMAIN_GAME_TIME(2002, "您今日的剩余游戏时间不足${count}分钟"),
    NO_GAME_TIME(2003, "您今日的游戏时间已用完");

    private final int code;
    private final String message;

    ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
