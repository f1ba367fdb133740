/*
 * Turns a permission request's result into JSON holding requestCode plus one true-or-false entry
 * per permission, then passes it to the game's script on the GL thread. init must run first, since
 * the activity is used without a null check.
 */
package com.nortator.permission;

import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the game which of the permissions it asked for were granted.
 */
public class AppPermissionUtil {
    private static Cocos2dxActivity thisActivity;

    public static void init(Cocos2dxActivity activity) {
        thisActivity = activity;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("requestCode", requestCode);
            // Stops at the shorter array; a repeated permission name keeps only its last result.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                ret.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Backslashes are doubled before quotes are escaped so the JSON fits in the single-quoted
        // script literal; quoting first would double the newly added backslashes.
        final String json = ret.toString().replace("\\", "\\\\").replace("'", "\\'");
        thisActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['platform'].onPermissionsResult('" + json + "');");
            }
        });
    }
}
