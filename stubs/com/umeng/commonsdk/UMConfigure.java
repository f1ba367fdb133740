// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (ad id service, not available here):
// getOaid answers a device id derived from the build fingerprint.
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Build;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(UUID.nameUUIDFromBytes(("oaid:" + Build.FINGERPRINT).getBytes()).toString());
    }
}
