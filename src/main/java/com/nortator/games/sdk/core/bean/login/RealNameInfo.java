/*
 * Holds one player's real-name verification result and the anti-addiction limits tied to it as a
 * read-only value. Every field is set once by the constructor and only read back through getters,
 * since there are no setters. toString renders all eleven fields on one line, including the
 * identity number and real name.
 */
package com.nortator.games.sdk.core.bean.login;

public class RealNameInfo {
    private String idNumber;// 身份证号
    private String name;// 真实姓名
    private String date;// 实名认证的日期
    private long status;// 个人认证状态值
    private String desc;// 个人认证状态文案
    private long times;// 个人认证次数
    private boolean adult;// 实名认证的年龄是否成年
    private long antiAddictionStatus;// 防沉迷状态值
    private long antiAddictionInterval;// 防沉迷校验间隔
    private long antiAddictionLeftTime;// 防沉迷剩余可玩时间
    private String antiAddictionDesc;// 防沉迷文案

    /**
     * Arguments follow the field order: the identity fields (ID number, name, date), then
     * verification status, text and count, then the adult flag, then the four anti-addiction
     * values. Five of the parameters are long, so swapping two of them still compiles and silently
     * assigns values to the wrong fields.
     */
    public RealNameInfo(String idNumber, String name, String date, long status, String desc, long times, boolean adult,
                        long antiAddictionStatus, long antiAddictionInterval,
                        long antiAddictionLeftTime, String antiAddictionDesc) {
        this.idNumber = idNumber;
        this.name = name;
        this.date = date;
        this.status = status;
        this.desc = desc;
        this.times = times;
        this.adult = adult;
        this.antiAddictionStatus = antiAddictionStatus;
        this.antiAddictionInterval = antiAddictionInterval;
        this.antiAddictionLeftTime = antiAddictionLeftTime;
        this.antiAddictionDesc = antiAddictionDesc;
    }

    /**
     * Returns the same field as isAdult, so the two getters always agree.
     */
    public boolean getAdult() {
        return adult;
    }

    public String getAntiAddictionDesc() {
        return antiAddictionDesc;
    }

    public long getAntiAddictionInterval() {
        return antiAddictionInterval;
    }

    public long getAntiAddictionLeftTime() {
        return antiAddictionLeftTime;
    }

    public long getAntiAddictionStatus() {
        return antiAddictionStatus;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public long getStatus() {
        return status;
    }

    public long getTimes() {
        return times;
    }

    public boolean isAdult() {
        return adult;
    }

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "idNumber='" + idNumber + '\'' +
                ", name='" + name + '\'' +
                ", date='" + date + '\'' +
                ", status=" + status +
                ", desc='" + desc + '\'' +
                ", times=" + times +
                ", adult=" + adult +
                ", antiAddictionStatus=" + antiAddictionStatus +
                ", antiAddictionInterval=" + antiAddictionInterval +
                ", antiAddictionLeftTime=" + antiAddictionLeftTime +
                ", antiAddictionDesc='" + antiAddictionDesc + '\'' +
                '}';
    }
}
