/*
 * Numeric log categories passed to Logan with each line; getType returns the code, for example 30
 * for CRASH.
 */
package com.nortator.games.sdk.core.logan;

public enum DLLoganType {
    /**
     * 常规日志
     */
    INFO(11),


    DEBUG(12),

    /**
     * 异常日志
     */
    ERROR(13),

    /**
     * 网络请求
     */
    NET_REQUEST_POST(21),
    NET_REQUEST_GET(22),

    /**
     * 崩溃日志
     */
    CRASH(30);


    private int type;

    DLLoganType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
