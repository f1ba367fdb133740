// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (analytics service, not
// available here): there is no pending session data to save before the process ends.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
    }
}
