/*
 * Holds a user's profile values, together with a set of public string keys named after those
 * values. The object is immutable: the constructor supplies all seven fields and only getters
 * expose them.
 */
package com.nortator.games.sdk.account.bean.account;

/**
 * 用户信息
 */
public class UserInfo {

    //Key
    public static final String KEY_GENDER = "gender";
    /**
     * Each key's text equals its field's name, except KEY_AVATAR_URL, whose value is all lower
     * case while the field is named avatarUrl.
     */
    public static final String KEY_NICK = "nick";
    public static final String KEY_TIME = "time";
    public static final String KEY_COIN = "coin";
    public static final String KEY_COST = "cost";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_AVATAR_URL = "avatarurl";

    /**
     * 性别
     */
    private long gender;

    /**
     * 昵称
     */
    private String nick;

    /**
     * 游戏时间
     */
    private long time;

    /**
     * 消费
     */
    private long cost;

    /**
     * 币数
     */
    private long coin;

    /**
     * 头像信息
     */
    private String avatar;

    /**
     * 头像URL
     */
    private String avatarUrl;

    /**
     * Takes cost before coin, although the key constants list coin first. time, cost and coin are
     * three adjacent longs, so a swap among them compiles unnoticed.
     */
    public UserInfo(long gender, String nick, long time, long cost, long coin, String avatar, String avatarUrl) {
        this.gender = gender;
        this.nick = nick;
        this.time = time;
        this.cost = cost;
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

    public long getCost() {
        return cost;
    }

    public long getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "gender=" + gender +
                ", nick='" + nick + '\'' +
                ", time=" + time +
                ", cost=" + cost +
                ", coin=" + coin +
                ", avatar='" + avatar + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
