/*
 * Declares what an account page asks of its host: showing or hiding loading, switching pages by
 * tag with arguments, closing, and reporting results.
 */
package com.nortator.games.sdk.account.interfaces;

import android.os.Bundle;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;

import java.util.Map;

/**
 * 账号页面的操作接口（切换页面、加载框、登录成功等）
 */
public interface FragmentHandleAble {

    void dismissLoading();

    void finishActivity();

    void loginSuccess(Bundle bundle);

    void modifyUserNickSuccess(Map<String, Object> map);

    void realNameResult(RealNameInfo realNameInfo);

    void showLoading(String msg);

    void switchDialog(String tag, Bundle bundle);
}
