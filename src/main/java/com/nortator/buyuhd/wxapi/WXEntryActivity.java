package com.nortator.buyuhd.wxapi;

import com.nortator.games.sdk.core.ui.WeChatHandlerActivity;

/**
 * WeChat calls back the activity named <package>.wxapi.WXEntryActivity; the SDK handles it.
 */
public class WXEntryActivity extends WeChatHandlerActivity {
}
