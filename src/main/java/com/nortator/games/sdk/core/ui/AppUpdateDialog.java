/*
 * Shows a non-cancelable update prompt whose content comes from static fields of AppUpdateUtil
 * (title, log, new version, download URL, force flag and close callback), plus the current version
 * from the PlatformSdk config. onCreate builds the view after the superclass setup. Clicks reach
 * onClick through the inherited clickListener: the update button starts a download of
 * appUpdateUrl, and the title's close button dismisses the dialog and then notifies
 * appUpdateCallback.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.update.AppDownloadUtil;
import com.nortator.games.sdk.core.update.AppUpdateUtil;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 版本更新弹框
 **/
public class AppUpdateDialog extends BaseDialog {
    public AppUpdateDialog(Activity activity) {
        super(activity);
    }

    /**
     * 构建版本更新弹框
     */
    private void initView() {
        View view = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_app_update"), null);
        setContentView(view);

        // AppUpdateUtil.appUpdateForce is passed as the third argument, so how the title bar is
        // set up depends on whether the update is forced; clickListener routes the title controls
        // back into onClick.
        TitleUtils.getInstance().init(view, false, AppUpdateUtil.appUpdateForce, "版本更新", clickListener);
        // 点击更新
        findViewById(ResourcesUtil.getId("dl_sdk_core_app_update")).setOnClickListener(clickListener);
        // 标题
        TextView titleTv = findViewById(ResourcesUtil.getId("title"));
        if (!TextUtils.isEmpty(AppUpdateUtil.appUpdateTitle)) {
            titleTv.setText(AppUpdateUtil.appUpdateTitle);
        } else {
            // A null or empty title hides the view instead of leaving a blank line.
            titleTv.setVisibility(View.GONE);
        }
        // 更新log
        ((TextView) findViewById(ResourcesUtil.getId("log"))).setText(AppUpdateUtil.appUpdateLog);
        // 当前版本
        ((TextView) findViewById(ResourcesUtil.getId("current_version"))).setText("当前版本：" + PlatformSdk.config().getVersionName());
        // 最新版本
        ((TextView) findViewById(ResourcesUtil.getId("new_version"))).setText("最新版本：" + AppUpdateUtil.appUpdateNewVersion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Back presses do not close it, so the title close button is the only path shown here that
        // closes the dialog and fires the callback.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == ResourcesUtil.getId("dl_sdk_core_app_update")) {
            // The download starts without dismissing the dialog, so the prompt stays on screen
            // while it runs.
            AppDownloadUtil.download(AppUpdateUtil.appUpdateUrl,
                    PlatformSdk.config().appName(), "正在下载新版本",
                    PlatformSdk.config().appName() + "更新", false);
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            dismiss();
            AppUpdateUtil.appUpdateCallback.onClose();
        }
    }
}
