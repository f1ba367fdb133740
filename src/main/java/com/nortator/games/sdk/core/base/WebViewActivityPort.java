/*
 * Shows a web page in a portrait activity. onCreate inflates the layout, initView looks up the
 * views, initData configures the WebView and loads the URL from the "CORE_WEBVIEW_UEL" extra, and
 * initEvent wires the close and retry buttons. The WebViewClient hides the loading panel when a
 * page finishes, and on a load error it swaps the WebView for the error panel. Retry reverses that
 * swap, but only while HttpUtils reports a network connection. File inputs go through the
 * WebChromeClient, which parks the page's callback in a static field and starts a picker;
 * onActivityResult hands the chosen file back to that callback and clears it.
 */
package com.nortator.games.sdk.core.base;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.FileProviderUtils;
import com.nortator.games.sdk.core.utils.GlideUtils;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.io.File;

public class WebViewActivityPort extends BasePortActivity {
    private WebView webView;
    private String webViewUrl;
    private LinearLayout loadingLayout;
    private ImageView loadingImg;
    private LinearLayout errorLayout;
    private ImageView errorImg;
    private Button retry;
    private ImageView close;

    //接收上传文件


    //5.0以下的
    private static ValueCallback<Uri> callbackForLowApi;
    //5.0及以上的
    private static ValueCallback<Uri[]> callbackForHighApi;
    /**
     * Request code for the picker; onActivityResult handles only results that carry this value.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 60002;
    public WebChromeClient UserAgreementChromeClient = new WebChromeClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            PlatformLog.i("-----选择文件--->安卓5.0以上版本");
            // Any earlier callback that is still pending receives null first, so it completes with
            // no file before the new callback takes its place.
            if (callbackForHighApi != null) {
                callbackForHighApi.onReceiveValue(null);//避免仍值给之前对象
            }
            callbackForHighApi = valueCallback;//赋值给新的对象
            //获取intent
            Intent intent = fileChooserParams.createIntent();
            // CATEGORY_OPENABLE keeps the picker to items whose content can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
                // Returning true promises the WebView that this callback will be answered later,
                // in onActivityResult.
                return true;
            } catch (ActivityNotFoundException e) {
                PlatformLog.e("-----选择文件---onShowFileChooser-->异常:" + e.toString());
                // With no app able to handle the intent, the callback is cleared without being
                // called, and false tells the WebView that no chooser was shown.
                callbackForHighApi = null;
                return false;
            }
        }

        //文件选择，4.1-5.0适用
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Keep
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Not an override and not called in this code; @Keep keeps it through code shrinking
            // so the WebView can still reach it.
            PlatformLog.i("DWebView", "openFileChooser(3)->安卓4.1以上版本");
            PlatformLog.i("----选择文件--->安卓4.1以上版本");
            if (callbackForLowApi != null) {
                callbackForLowApi.onReceiveValue(null);//// 避免仍值给之前对象
            }
            callbackForLowApi = valueCallback;//赋值给新的对象

            //打开文件选择操作
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered; the page's acceptType and capture arguments go unused.
            intent.setType("image/*");
            // Uses the same request code as the newer path, so onActivityResult picks the callback
            // by API level.
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
        }
    };


    public WebViewClient UserAgreementClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading panel; it is never shown again, so later loads and retries have no
            // loading indicator.
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            PlatformLog.e("onReceivedError 加载页面的服务器出现错误: " + errorCode + " ,description : " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // An error hides the page, loads the failure image through the application context and
            // shows the error panel, skipping any view that is null.
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            if (errorImg != null) {
                GlideUtils.loadImageView(getApplicationContext(), ResourcesUtil.getDrawable("dl_sdk_core_webview_loading_failed"), errorImg);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The WebView loads every link itself and true marks the link as handled, so
            // navigation stays inside this activity.
            view.loadUrl(url);
            return true;   //消费掉了 自己处理 为true，交给系统处理则为false
        }


    };

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * Depends on webView from initView, so onCreate must call initView first.
     */
    private void initData() {
        //2/开启webview的javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //4/是否显示水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        /**
         * settings的一些封装
         */
        settings.setDomStorageEnabled(true);
        // Text zoom fixed at 100 percent keeps the system font size out of the page. Overview mode
        // plus a wide viewport scales the page to the screen width.
        settings.setTextZoom(100);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        //3/4 开启拦截，一定要设置webviewclient 控制
        webView.setWebViewClient(UserAgreementClient);
        webView.setWebChromeClient(UserAgreementChromeClient);


        //        10/加载网络或者文件的url
        webViewUrl = getIntent().getStringExtra("CORE_WEBVIEW_UEL");
        // Without the extra, webViewUrl stays null and retry has nothing to reload.
        webView.loadUrl(webViewUrl);
    }


    private void initEvent() {
        close.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View view) {
                WebViewActivityPort.this.finish();
            }
        });
        retry.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View view) {
                // Retry needs a WebView, a network connection and a non-empty URL; if any of these
                // is missing, the click leaves the error panel showing.
                if (webView != null && HttpUtils.isNetworkConnected(getApplicationContext()) && !TextUtils.isEmpty(webViewUrl)) {
                    // The page shows again; a failing reload hides it once more in onReceivedError.
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(webViewUrl);
                }
            }
        });
    }

    private void initView() {
        webView = (WebView) findViewById(ResourcesUtil.getId("dl_sdk_core_webview"));
        loadingLayout = (LinearLayout) findViewById(ResourcesUtil.getId("dl_sdk_core_webview_loading_layout"));
        loadingImg = (ImageView) findViewById(ResourcesUtil.getId("dl_sdk_core_webview_loading_img"));
        GlideUtils.loadImageView(WebViewActivityPort.this, ResourcesUtil.getDrawable("dl_sdk_core_webview_loading"), loadingImg);

        errorLayout = (LinearLayout) findViewById(ResourcesUtil.getId("dl_sdk_core_webview_error_layout"));
        errorImg = (ImageView) findViewById(ResourcesUtil.getId("dl_sdk_core_webview_error_img"));
        retry = (Button) findViewById(ResourcesUtil.getId("dl_sdk_core_webview_error_retry"));
        close = (ImageView) findViewById(ResourcesUtil.getId("dl_sdk_core_webveiw_close"));
        NotchUtil.setNotchScreenParentLayout(WebViewActivityPort.this, (FrameLayout) findViewById(ResourcesUtil.getId("dl_sdk_core_webview_parent")));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // Result codes other than OK and cancel leave the pending callback unanswered.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (callbackForHighApi != null) {
                        // parseResult converts the picker's reply into the URI array, or null on
                        // cancel; clearing the field afterwards lets the next request start fresh.
                        callbackForHighApi.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        callbackForHighApi = null;
                    }
                } else {
                    if (callbackForLowApi != null) {
                        // Below API 21 the content URI is turned into a file path and passed on as
                        // a file URI. Missing data, a missing URI or an empty path sends null.
                        Uri uri = data == null ? null : data.getData();
                        String filePath;
                        if (uri != null && !TextUtils.isEmpty((filePath = FileProviderUtils.getPath(this, uri)))) {//正常返回获取选中文件的uri
                            PlatformLog.i("选择文件位置:" + filePath);
                            Uri localUri = Uri.fromFile(new File(filePath));
                            callbackForLowApi.onReceiveValue(localUri);
                        } else {//未选择或操作异常
                            callbackForLowApi.onReceiveValue(null);
                        }
                        callbackForLowApi = null;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be in place before initView looks up views, and initData and initEvent
        // both need those views.
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout(this, "dl_sdk_core_webview"));
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            //销毁webview
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history when possible; the key-down is consumed even with no
        // history to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
