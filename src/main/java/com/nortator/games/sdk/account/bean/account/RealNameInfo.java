/*
 * Immutable record of identity and anti-addiction values, set once through an eleven-argument
 * constructor and read back through getters. Nothing here computes or validates them; toString
 * lists each field for logging.
 */
package com.nortator.games.sdk.account.bean.account;

public class RealNameInfo {

    private String idNumber;
    private String name;
    private String date;
    /**
     * status, times and the three antiAddiction long values are kept exactly as passed in; no
     * range or unit is enforced here.
     */
    private long status;
    private String desc;
    private long times;
    private boolean adult;
    private long antiAddictionStatus;
    private long antiAddictionInterval;
    private long antiAddictionLeftTime;
    private String antiAddictionDesc;

    /**
     * Parameter order follows field order. Several adjacent parameters share a type, so swapping,
     * for example, antiAddictionInterval and antiAddictionLeftTime compiles without error and
     * silently mislabels the values.
     */
    public RealNameInfo(String idNumber, String name, String date, long status, String desc, long times, boolean adult,
                        long antiAddictionStatus, long antiAddictionInterval, long antiAddictionLeftTime, String antiAddictionDesc) {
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
     * Reads the same field as isAdult, so the two accessors always agree.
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
        // String fields are wrapped in single quotes while the numbers and the boolean are not, so
        // a null String field prints as 'null'.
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
