/*
 * Holds one account's identity and credential fields as plain strings. Every value comes in
 * through one of two constructors. Later, only nickName, password and userId can be replaced
 * through setters, while refId, avatarUrl and sdkToken keep their constructed values.
 */
package com.nortator.games.sdk.account.bean.account;

/**
 * 账号信息
 */
public class AccountInfo {
    private String refId;
    /**
     * 密码
     */
    private String password;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 头像
     */
    private String avatarUrl;
    /**
     * SDK Token
     */
    private String sdkToken = "";

    /**
     * Leaves sdkToken at its empty-string initializer, so getSdkToken returns a non-null value for
     * objects built through this constructor.
     */
    public AccountInfo(String refId, String password, String userId, String nickName, String avatarUrl) {
        this.refId = refId;
        this.password = password;
        this.userId = userId;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Same as the five-argument form, but it also replaces sdkToken; passing null here makes
     * getSdkToken return null.
     */
    public AccountInfo(String refId, String password, String userId, String nickName, String avatarUrl, String sdkToken) {
        this.refId = refId;
        this.password = password;
        this.userId = userId;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.sdkToken = sdkToken;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getRefId() {
        return refId;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Every string field is wrapped in single quotes, so a null field prints as 'null' inside
        // the quotes.
        return "SqliteBean{" +
                "refId='" + refId + '\'' +
                ", password='" + password + '\'' +
                ", userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", sdkToken='" + sdkToken + '\'' +
                '}';
    }
}
