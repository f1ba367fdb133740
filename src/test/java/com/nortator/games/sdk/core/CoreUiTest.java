/*
 * Exercises core UI pieces under Robolectric. These are the loading dialog, the toast (which is
 * shown as a dialog), the web page activity with its error layout and retry, and a
 * BaseDialogFragment hosted as a plain fragment. The show and dismiss calls are posted to the main
 * looper, so the test idles the looper before it checks visibility.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.TestSupport;
import com.nortator.games.sdk.core.base.BaseDialogFragment;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.base.WebViewActivityPort;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.LoadingDialog;
import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoreUiTest {

    @Test
    public void loadingToastAndWebPageShow() throws Exception {
        Application app = TestSupport.reset();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        PlatformSdk.showLoading(activity, "正在登录");
        // showLoading posts its work, so the looper must run before the latest dialog is the
        // loading one.
        ShadowLooper.idleMainLooper();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // Views are located through ResourcesUtil.getId, which resolves them by resource name.
        assertEquals("正在登录", ((TextView) loading.findViewById(ResourcesUtil.getId("dl_sdk_core_anim_text"))).getText().toString());
        PlatformSdk.dismissLoading();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());

        PlatformUtils.showToast(activity, "复制成功");
        ShadowLooper.idleMainLooper();
        // SdkToast.isShowToastIng reports true while the toast dialog is showing.
        assertTrue(SdkToast.isShowToastIng());
        TextView text = SdkToast.toastDialog.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"));
        assertEquals("复制成功", text.getText().toString());
        // chained makeText(...).show() shows its own message
        SdkToast.toastDialog.dismiss();
        TestSupport.resetGuards();
        SdkToast.makeText(activity, "已保存", Toast.LENGTH_SHORT).show();
        ShadowLooper.idleMainLooper();
        assertTrue(SdkToast.isShowToastIng());
        // The TextView found for the first toast is asserted again here, so the chained call
        // writes its message into the same toastDialog view rather than into a new one.
        assertEquals("已保存", text.getText().toString());

        String url = "https://sdk.example/privacy/policy";
        // The activity reads its URL from the extra key CORE_WEBVIEW_UEL, spelled as it stands.
        Intent intent = new Intent(app, WebViewActivityPort.class).putExtra("CORE_WEBVIEW_UEL", url);
        WebViewActivityPort page = Robolectric.buildActivity(WebViewActivityPort.class, intent).setup().get();
        WebView webView = page.findViewById(ResourcesUtil.getId("dl_sdk_core_webview"));
        // On setup the page loads exactly the URL it was given.
        assertEquals(url, Shadows.shadowOf(webView).getLastLoadedUrl());

        // a failed load shows the error layout; retry brings the page back
        page.UserAgreementClient.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "offline", url);
        // Calling the client's onReceivedError directly with ERROR_CONNECT hides the WebView and
        // brings up this error layout.
        View error = page.findViewById(ResourcesUtil.getId("dl_sdk_core_webview_error_layout"));
        assertEquals(View.GONE, webView.getVisibility());
        // Retry restores the WebView and hides the error layout again.
        page.findViewById(ResourcesUtil.getId("dl_sdk_core_webview_error_retry")).performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    /** A core page placed in a layout, so without its dialog, sets up. */
    @Test
    public void pageWithoutDialogSetsUp() throws Exception {
        TestSupport.reset();
        BaseDialogFragment page = new Page();
        // commitNow attaches the fragment synchronously, so it has reached resumed before the
        // assertion, with no looper step in between.
        Robolectric.buildActivity(GameActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.isResumed());
    }

    /**
     * An empty subclass, so only BaseDialogFragment's own setup runs while the fragment is hosted
     * in a layout.
     */
    public static class Page extends BaseDialogFragment {
    }
}
