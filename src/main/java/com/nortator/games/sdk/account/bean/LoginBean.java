package com.nortator.games.sdk.account.bean;

/**
 * Immutable login result carrying account, profile, phone binding, real-name and anti-addiction
 * values. The constructor maps every null String to "", so no String getter returns null. Long
 * fields are stored as passed, with no range check or default.
 */
public class LoginBean {

    private String loginAccount;
    private String password;
    private String sdkToken;
    private String userId;
    private long idType;
    private String refId;
    private long gender;
    private String nick;
    private String avatar;
    private String avatarUrl;
    private long coin;
    private String createTime;
    private long userInfoTime;//修改用户信息免费修改次数
    private long userInfoCost;//修改用户信息costsdk
    private String mobilenum;//绑定手机号码
    private long mobiletime;//0没绑定
    private long realNameLevel;//实名认证等级
    private String idNumber;//身份证号
    private String name;
    private String freshTime;//实名认证时间
    private long status;//0未成年状态
    private String desc;//描述
    private long times;//免费次数
    private String adult;
    private long userInfoPunishStatus;// 修改用户昵称权限 0可以修改else 不可以修改
    private long antiAddictionStatus;// 防沉迷状态，0-无限制，1-防沉迷
    private long antiAddictionInterval;// 防沉迷间隔通知时间
    private long antiAddictionLeftTime;// 防沉迷剩余通知时间
    private String antiAddictionDesc;// 防沉迷说明

    /**
     * Takes 29 positional parameters, many of them long or String, so swapping two of the same
     * type still compiles. Every call site must follow this exact order.
     */
    public LoginBean(String loginAccount, String password, String sdkToken, String userId, long idType, String refId, long gender,
                     String nick, String avatar, String avatarUrl, long coin, String createTime, long userInfoTime, long userInfoCost, String mobilenum,
                     long mobiletime, long realNameLevel, String idNumber, String name, String freshTime, long status, String desc, long times,
                     String adult, long userInfoPunishStatus, long antiAddictionStatus, long antiAddictionInterval, long antiAddictionLeftTime, String antiAddictionDesc) {
        this.loginAccount = loginAccount == null ? "" : loginAccount;
        this.password = password == null ? "" : password;
        this.sdkToken = sdkToken == null ? "" : sdkToken;
        this.userId = userId == null ? "" : userId;
        this.idType = idType;
        this.refId = refId == null ? "" : refId;
        this.gender = gender;
        this.nick = nick == null ? "" : nick;
        this.avatar = avatar == null ? "" : avatar;
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
        this.coin = coin;
        this.createTime = createTime == null ? "" : createTime;
        this.userInfoTime = userInfoTime;
        this.userInfoCost = userInfoCost;
        this.mobilenum = mobilenum == null ? "" : mobilenum;
        this.mobiletime = mobiletime;
        this.realNameLevel = realNameLevel;
        this.idNumber = idNumber == null ? "" : idNumber;
        this.name = name == null ? "" : name;
        this.freshTime = freshTime == null ? "" : freshTime;
        this.status = status;
        this.desc = desc == null ? "" : desc;
        this.times = times;
        this.adult = adult == null ? "" : adult;
        this.userInfoPunishStatus = userInfoPunishStatus;
        this.antiAddictionStatus = antiAddictionStatus;
        this.antiAddictionInterval = antiAddictionInterval;
        this.antiAddictionLeftTime = antiAddictionLeftTime;
        this.antiAddictionDesc = antiAddictionDesc == null ? "" : antiAddictionDesc;
    }

    public String getAdult() {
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

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getCoin() {
        return coin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getFreshTime() {
        return freshTime;
    }

    public long getGender() {
        return gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public long getIdType() {
        return idType;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getMobilenum() {
        return mobilenum;
    }

    public long getMobiletime() {
        return mobiletime;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getPassword() {
        return password;
    }

    public long getRealNameLevel() {
        return realNameLevel;
    }

    public String getRefId() {
        return refId;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public long getStatus() {
        return status;
    }

    public long getTimes() {
        return times;
    }

    public String getUserId() {
        return userId;
    }

    public long getUserInfoCost() {
        return userInfoCost;
    }

    public long getUserInfoPunishStatus() {
        return userInfoPunishStatus;
    }

    public long getUserInfoTime() {
        return userInfoTime;
    }

    /**
     * Fields are listed by hand and not in declaration order, with userInfoPunishStatus placed
     * after userInfoCost. A new field must be added here as well.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "loginAccount='" + loginAccount + '\'' +
                ", password='" + password + '\'' +
                ", sdkToken='" + sdkToken + '\'' +
                ", userId='" + userId + '\'' +
                ", idType=" + idType +
                ", refId='" + refId + '\'' +
                ", gender=" + gender +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", coin=" + coin +
                ", createTime='" + createTime + '\'' +
                ", userInfoTime=" + userInfoTime +
                ", userInfoCost=" + userInfoCost +
                ", userInfoPunishStatus=" + userInfoPunishStatus +
                ", mobilenum='" + mobilenum + '\'' +
                ", mobiletime=" + mobiletime +
                ", realNameLevel=" + realNameLevel +
                ", idNumber='" + idNumber + '\'' +
                ", name='" + name + '\'' +
                ", freshTime='" + freshTime + '\'' +
                ", status=" + status +
                ", desc='" + desc + '\'' +
                ", times=" + times +
                ", adult='" + adult + '\'' +
                ", antiAddictionStatus=" + antiAddictionStatus +
                ", antiAddictionInterval=" + antiAddictionInterval +
                ", antiAddictionLeftTime=" + antiAddictionLeftTime +
                ", antiAddictionDesc='" + antiAddictionDesc + '\'' +
                '}';
    }
}
