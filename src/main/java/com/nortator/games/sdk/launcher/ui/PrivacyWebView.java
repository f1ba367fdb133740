/*
 * Shows a web page, such as the privacy policy, in its own activity, taking the URL, the
 * orientation and the notch padding from the starting intent's extras. onCreate reads the extras,
 * builds the layout, makes the close button finish the activity and loads the URL, and the page's
 * finish event hides the loading view. Back walks through the page history before leaving.
 * onDestroy clears the splash screen's flag and frees the WebView.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.utils.LauncherLog;
import com.nortator.games.sdk.launcher.utils.MyUtils;

/**
 * 展示隐私协议等网页，链接与显示方式由 MyUtils.startWebView 的 extras 传入
 */
public class PrivacyWebView extends Activity {
    private WebView webView;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(this);
        Intent intent = getIntent();
        // Landscape is requested only when this extra is true; otherwise no orientation is
        // requested here.
        if (intent.getBooleanExtra("dl_sdk_privacy_orientation", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        MyUtils.initActivityUI(this);
        setContentView(ResourcesUtil.getLayout(this, "dl_sdk_launcher_webview"));
        if (intent.getBooleanExtra("dl_sdk_privacy_notch_enable", false)) {
            FrameLayout parent = findViewById(ResourcesUtil.getId("dl_sdk_launcher_webview_parent"));
            // The color extra is read as a color resource id and resolved through getResources,
            // not used directly as a color value.
            parent.setBackgroundColor(getResources().getColor(intent.getIntExtra("dl_sdk_privacy_notch_color", 0)));
            NotchUtil.setNotchScreenParentLayout(this, parent);
        }
        loading = findViewById(ResourcesUtil.getId("dl_sdk_launcher_web_loading"));
        findViewById(ResourcesUtil.getId("dl_sdk_launcher_web_close")).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View view) {
                finish();
            }
        });
        webView = findViewById(ResourcesUtil.getId("dl_sdk_launcher_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Hides the loading view once a page finishes; loading is assigned above, before any page
        // can start loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });
        String url = intent.getStringExtra("dl_sdk_privacy_url");
        LauncherLog.d("打开协议网页: " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first returns to earlier pages opened inside the WebView and closes the activity
        // only when there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // 网页关闭后，启动页离开时重新按原逻辑结束进程
        SplashActivity.openWebView = false;
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
