package com.nortator.games.sdk.account.bean;

/**
 * Immutable holder for login account, password, refId and bound mobile data. The constructor
 * always replaces the "" defaults, so a null argument is stored and returned as null.
 */
public class AccountSafetyInfo {

    private String loginAccount = "";
    private String password = "";
    private String refId = "";
    private String mobile_number = "";
    private long mobile_time;

    public AccountSafetyInfo(String loginAccount, String password, String refId, String mobile_number, long mobile_time) {
        this.loginAccount = loginAccount;
        this.password = password;
        this.refId = refId;
        this.mobile_number = mobile_number;
        this.mobile_time = mobile_time;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public long getMobile_time() {
        return mobile_time;
    }

    public String getPassword() {
        return password;
    }

    public String getRefId() {
        return refId;
    }

    @Override
    public String toString() {
        return "AccountSafetyInfo{" +
                "loginAccount='" + loginAccount + '\'' +
                ", password='" + password + '\'' +
                ", refId='" + refId + '\'' +
                ", mobile_number='" + mobile_number + '\'' +
                ", mobile_time=" + mobile_time +
                '}';
    }
}
