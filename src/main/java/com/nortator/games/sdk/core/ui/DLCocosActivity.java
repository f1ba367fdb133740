/*
 * A Cocos2d-x host activity that gathers device-state signals and reports them as one JSON string
 * through getRuntimeInfo. It keeps three kinds of state. dispatchTouchEvent captures the touch
 * flags. setUsbMode builds the USB mode, fed either by the USB_STATE receiver registered in
 * onCreate or by a reflective read of sys.usb.config. displayManager is used to count displays.
 * The Settings.Global values for ADB, wireless ADB and developer options are read fresh on each
 * call. onCreate must run before isCasted and the receiver logic, because it sets displayManager
 * and registers the receiver that onDestroy unregisters.
 */
package com.nortator.games.sdk.core.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.nortator.games.sdk.core.utils.PlatformLog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DLCocosActivity extends Cocos2dxActivity {

    private static final String TAG = "DLCocosActivity";

    private UsbManager usbManager;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * mObscured and floatType are overwritten by every dispatched touch, so they describe only the
     * most recent touch and stay false/0 until the first one.
     */
    private boolean mObscured = false;
    private int floatType = 0;
    /**
     * Last value written by setUsbMode; null until either the receiver or getUsbMode has set it.
     */
    private String usbMode;
    /**
     * Only getUsbMode updates isCharging, so the broadcast path reuses whatever value was read
     * last.
     */
    private boolean isCharging;
    private DisplayManager displayManager;
    private DisplayManager.DisplayListener displayListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        // The receiver registered here is released in onDestroy before super.onDestroy.
        receiverUsb();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void receiverUsb() {
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                PlatformLog.d("receiver Usb action : " + action);

                // The permission extra is only logged when present and does not affect the stored
                // mode.
                if (intent.hasExtra(UsbManager.EXTRA_PERMISSION_GRANTED)) {
                    boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    PlatformLog.d("permissionGranted : " + permissionGranted);
                }

                switch (action) {
                    // The USB_STATE extras are read by literal key. Only mtp and ptp feed the
                    // stored mode; the other extras are only logged.
                    case "android.hardware.usb.action.USB_STATE":
                        boolean isConnected = intent.getBooleanExtra("connected", false);
                        PlatformLog.d("isUsbConnected : " + isConnected);

                        boolean usb_configured = intent.getBooleanExtra("configured", false);
                        PlatformLog.d("configured : " + usb_configured);

                        boolean usb_function_adb = intent.getBooleanExtra("adb", false);
                        PlatformLog.d("function_adb : " + usb_function_adb);

                        boolean usb_function_rndis = intent.getBooleanExtra("rndis", false);
                        PlatformLog.d("function_rndis : " + usb_function_rndis);

                        boolean usb_function_mtp = intent.getBooleanExtra("mtp", false);
                        PlatformLog.d("function_mtp : " + usb_function_mtp);

                        boolean usb_function_ptp = intent.getBooleanExtra("ptp", false);
                        PlatformLog.d("usb_function_ptp : " + usb_function_ptp);

                        boolean usb_function_audio_source = intent.getBooleanExtra("audio_source", false);
                        PlatformLog.d("function_audio_source : " + usb_function_audio_source);

                        boolean usb_function_midi = intent.getBooleanExtra("midi", false);
                        PlatformLog.d("function_midi : " + usb_function_midi);

                        // The mode is recomputed first, so it is already current when the subclass
                        // hook fires.
                        setUsbMode(usb_function_mtp, usb_function_ptp);
                        onUsbStateChanged();
                    default:
                        break;
                }
            }
        };

        intentFilter = new IntentFilter();
        intentFilter.addAction("android.hardware.usb.action.USB_STATE");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Empty hook for subclasses, called after each USB_STATE broadcast has updated the stored
     * mode.
     */
    protected void onUsbStateChanged() {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The system sets FLAG_WINDOW_IS_OBSCURED when another visible window covered this one at
        // the time of the touch.
        mObscured = (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
        // Stores the whole flags word, not just the obscured bit; it is reported as "floattype".
        floatType = event.getFlags();
        PlatformLog.i(TAG, "dispatchTouchEvent flag:" + floatType);
        return super.dispatchTouchEvent(event);
    }

    public boolean getAdbWifiEnable() {
        ContentResolver cr = getContentResolver();
        // Read by string key; if the setting is missing the default 0 yields false.
        int enabled = Settings.Global.getInt(cr, "adb_wifi_enabled", 0);
        boolean result = enabled != 0;
        PlatformLog.d("isAdbWifiEnable: " + result);
        return result;
    }

    public boolean getDevelopmentEnable() {
        ContentResolver cr = getContentResolver();
        int enabled = Settings.Global.getInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        return enabled != 0;
    }

    /**
     * Builds "width*height*density" from the default display, e.g. 1080, 2340 and 2.75 give
     * "1080*2340*2.75"; any exception returns the fixed "1280*720*1.00".
     */
    public String getDisplayMetrics(Context ctx) {
        String mWidth = "";
        String mHeight = "";
        String density = "";
        try {
            WindowManager wm = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            mWidth = String.valueOf(displayMetrics.widthPixels);
            mHeight = String.valueOf(displayMetrics.heightPixels);
            density = String.valueOf(displayMetrics.density);
            return mWidth + "*" + mHeight + "*" + density;
        } catch (Exception e) {
            PlatformLog.e("获取屏幕分辨率宽度出现异常,使用默认1280分辨率.");
            return "1280*720*1.00";
        }
    }

    public int getFloatType() {
        return floatType;
    }

    /**
     * Booleans are encoded as 1/0. A JSONException returns "" rather than partial JSON. If
     * getUsbMode returns null, put removes the mapping, so "usbmode" is left out.
     */
    public String getRuntimeInfo() {
        JSONObject temp = new JSONObject();
        try {
            temp.put("floattype", getFloatType());
            temp.put("obscured", isObscured() ? 1 : 0);
            temp.put("screencapture", isCasted() ? 1 : 0);
            temp.put("developmentenable", getDevelopmentEnable() ? 1 : 0);
            temp.put("usbenable", getUSBEnable() ? 1 : 0);
            temp.put("wifiusbenable", getAdbWifiEnable() ? 1 : 0);
            temp.put("usbmode", getUsbMode());
            temp.put("dm", getDisplayMetrics(this));
        } catch (JSONException e) {
            PlatformLog.e(e.toString());
            return "";
        }
        return temp.toString();
    }

    public boolean getUSBEnable() {
        ContentResolver cr = getContentResolver();
        int enabled = Settings.Global.getInt(cr, Settings.Global.ADB_ENABLED, 0);
        return enabled != 0;
    }

    public String getUsbMode() {
        try {
            // Reads sys.usb.config through reflection on the hidden SystemProperties.get. Any
            // failure is logged, and the previously stored usbMode is returned unchanged.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", String.class);
            String usbConfig = (String) get.invoke(SystemProperties, "sys.usb.config");
            PlatformLog.d("getUsbMode function: " + usbConfig);
            // The value "none" skips the update, so usbMode and isCharging keep their earlier
            // values.
            if (!usbConfig.equalsIgnoreCase("none")) {
                // Example: "mtp,adb" gives charging false, mtp true and ptp false, so setUsbMode
                // stores "mtp,adb" when ADB is enabled.
                isCharging = usbConfig.contains("charging");
                boolean mtp = usbConfig.contains("mtp");
                boolean ptp = usbConfig.contains("ptp");
                setUsbMode(mtp, ptp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("getUsbMode e:" + e);
        }

        PlatformLog.d("getUsbMode: " + usbMode);
        return usbMode;
    }

    public boolean isCasted() {
        Display[] displays = displayManager.getDisplays();
        // Any second display, such as a cast or presentation screen, counts as casted.
        return displays.length > 1;
    }

    public boolean isObscured() {
        return mObscured;
    }

    /**
     * Only one base mode is kept, in priority mtp, then ptp, then charging; ADB is appended as
     * ",adb", or stands alone as "adb". Example: mtp and ptp both true with ADB on give "mtp,adb";
     * nothing set with ADB off gives "".
     */
    public void setUsbMode(boolean mtp, boolean ptp) {
        String usbConfigMode = "";
        if (mtp) {
            usbConfigMode += "mtp";
        }

        if (ptp && usbConfigMode.isEmpty()) {
            usbConfigMode += "ptp";
        }

        if (isCharging && usbConfigMode.isEmpty()) {
            usbConfigMode += "charging";
        }

        if (usbConfigMode.isEmpty()) {
            if (getUSBEnable()) {
                usbConfigMode += "adb";
            }
        } else {
            if (getUSBEnable()) {
                usbConfigMode += ",adb";
            }
        }

        usbMode = usbConfigMode;
    }
}
