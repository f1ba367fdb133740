/*
 * Pairs each page with a numeric id and a default address.
 */
package com.nortator.games.sdk.launcher.config;

/**
 * DLLauncher.showPage 可打开的页面
 */
public enum DLLauncherPageType {
    /**
     * 用户服务协议
     */
    POLICY(1, "https://sdk.example/privacy/policy"),
    /**
     * 隐私保护指引
     */
    PRIVACY_GUIDE(2, "https://sdk.example/privacy/guide"),
    /**
     * 儿童隐私保护指引
     */
    PRIVACY_CHILDREN(3, "https://sdk.example/privacy/children"),
    /**
     * 个人信息收集清单，链接由服务器下发
     */
    INFORMATION_COLLECTION(4, ""),
    /**
     * ICP 备案查询
     */
    ICP(5, "https://sdk.example/icp");

    private int id;
    /**
     * Empty for INFORMATION_COLLECTION, so its address has to come from elsewhere.
     */
    private String url;

    DLLauncherPageType(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
