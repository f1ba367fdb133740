package com.nortator.games.sdk.account.bean;

/**
 * Immutable holder of four values. The tokens are stored as passed, so their getters may return
 * null.
 */
public class SafetyPerCheckInfo {

    private int safetyType;
    private String safetyToken;
    private String verifyToken;
    private int action;

    public SafetyPerCheckInfo(int safetyType, String safetyToken, String verifyToken, int action) {
        this.safetyType = safetyType;
        this.safetyToken = safetyToken;
        this.verifyToken = verifyToken;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public String getSafetyToken() {
        return safetyToken;
    }

    public int getSafetyType() {
        return safetyType;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    @Override
    public String toString() {
        return "safetyPerCheckInfo{" +
                "safetyType='" + safetyType + '\'' +
                ", safetyToken='" + safetyToken + '\'' +
                ", verifyToken='" + verifyToken + '\'' +
                ", action=" + action +
                '}';
    }
}
