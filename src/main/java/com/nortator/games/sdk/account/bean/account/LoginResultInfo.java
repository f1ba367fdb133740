/*
 * Carries the outcome of one login attempt: a result flag, the login type, a token for
 * verification, and an error code with its message. The constructor fixes every value, since the
 * class has no setters.
 */
package com.nortator.games.sdk.account.bean.account;

/**
 * 登录结果信息
 */
public class LoginResultInfo {
    /**
     * 登录结果标记
     */
    private int resultCode;

    /**
     * 登录类型
     */
    private int loginType;

    /**
     * 用于鉴权的Token
     */
    private String verifyToken;

    /**
     * 错误码
     */
    private int code;

    /**
     * 错误信息
     */
    private String message;

    /**
     * Stores the arguments as given, without checks. resultCode and code are both ints, so
     * swapping the first and fourth arguments still compiles.
     */
    public LoginResultInfo(int resultCode, int loginType, String verifyToken, int code, String message) {
        this.resultCode = resultCode;
        this.loginType = loginType;
        this.verifyToken = verifyToken;
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    @Override
    public String toString() {
        return "LoginResultInfo{" +
                "resultCode=" + resultCode +
                ", loginType=" + loginType +
                ", verifyToken='" + verifyToken + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
