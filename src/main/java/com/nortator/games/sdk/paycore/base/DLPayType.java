/*
 * Lists the payment channels, each pairing a fixed numeric id, which other code compares against
 * an int payType, with an enable flag that starts false for every constant.
 */
package com.nortator.games.sdk.paycore.base;

/**
 * 支付渠道类型
 */
public enum DLPayType {

    WX(13, false),   // 微信
    ALI(11, false),  // 支付宝
    UNION(47, false),
    VIVO(25, false), // Vivo
    OPPO(22, false), // OPPO
    XIAOMI(7, false),  // 小米
    HUAWEI(9, false), // 华为
    KUAISHOU(43, false), // 快手
    BILIBILI(51, false), // BS渠道
    DOUYIN(45, false),  // 抖音
    HONOR(52, false),  // 荣耀
    YYB(20, false),     // 应用宝
    JD(55, false),     // 京东
    ANCHOR(48, false),  // Anchor 渠道支付
    ;

    private int id;
    private boolean isEnable;

    DLPayType(int id, boolean isEnable) {
        this.id = id;
        this.isEnable = isEnable;
    }

    public boolean getEnable() {
        return isEnable;
    }

    public int getId() {
        return id;
    }

    /**
     * Enum constants are shared process-wide, so changing the flag affects every holder of this
     * constant.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
