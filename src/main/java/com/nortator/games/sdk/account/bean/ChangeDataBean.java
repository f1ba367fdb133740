package com.nortator.games.sdk.account.bean;

import java.io.Serializable;

/**
 * Immutable set of profile values. Serializable, so it can travel in a Bundle or an Intent extra.
 */
public class ChangeDataBean implements Serializable {
    private String nick;
    private long gender;
    private long userInfoTime;//剩余次数
    private long userInfoCost;//下次消耗金额
    private long userInfoPunishStatus;//修改禁用状态
    private long coin;
    private String avatar;
    private String avatarUrl;

    /**
     * Unlike LoginBean, strings are stored exactly as given, so the getters can return null. The
     * numbers are kept as passed with no range check.
     */
    public ChangeDataBean(String nick, long gender, long userInfoTime, long userInfoCost, long userInfoPunishStatus, long coin, String avatar, String avatarUrl) {
        this.nick = nick;
        this.gender = gender;
        this.userInfoTime = userInfoTime;
        this.userInfoCost = userInfoCost;
        this.userInfoPunishStatus = userInfoPunishStatus;
        this.coin = coin;
        this.avatar = avatar;
        this.avatarUrl = avatarUrl;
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

    public long getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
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

    @Override
    public String toString() {
        return "ChangeDataBean{" +
                "nick='" + nick + '\'' +
                ", gender=" + gender +
                ", userInfoTime=" + userInfoTime +
                ", userInfoCost=" + userInfoCost +
                ", userInfoPunishStatus=" + userInfoPunishStatus +
                ", coin=" + coin +
                ", avatar='" + avatar + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
