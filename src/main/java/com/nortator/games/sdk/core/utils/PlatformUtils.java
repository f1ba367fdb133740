/*
 * Static helpers shared across the SDK: screen size and density setup through AutoSizeConfig,
 * input and view tweaks, toasts, manifest meta-data, device and package information, and stream
 * reading. Helpers without a Context parameter use the Application held by AutoSizeConfig, so
 * initAutoSize must run before them. The device id and status bar height are saved through
 * PlatformSharedUtils after they are first computed. The disauthorized flag lives only in memory
 * for the current process.
 */
package com.nortator.games.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.core.Constants;
import com.nortator.games.sdk.core.autosize.AutoSizeConfig;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.SdkToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 平台公共工具
 */
public class PlatformUtils {

    /**
     * 隐私授权在本次运行中是否已被撤回
     */
    private static boolean disauthorized = false;

    /**
     * Context for helpers that take none; it is the Application passed to initAutoSize.
     */
    private static Context getAppContext() {
        return AutoSizeConfig.getInstance().getApplication();
    }

    /**
     * 初始化屏幕适配
     */
    public static void initAutoSize(Application application) {
        AutoSizeConfig.getInstance().init(application);
    }

    /**
     * 记录当前屏幕尺寸, 屏幕适配按此换算
     */
    public static void setScreenSize(Activity activity) {
        if (activity == null) {
            return;
        }
        AutoSizeConfig.getInstance().setScreenWidth(getScreenWidthSize(activity));
        AutoSizeConfig.getInstance().setScreenHeight(getScreenHeightSize(activity));
    }

    /**
     * 记录当前屏幕尺寸并按横竖屏设计尺寸换算 activity 的密度
     */
    public static void setScreenSizeAndDesign(Activity activity) {
        if (activity == null) {
            return;
        }
        setScreenSize(activity);
        // The design size passed in follows PlatformSdk's isVertical flag: DESIGN_HEIGHT when
        // vertical, DESIGN_WIDTH otherwise.
        com.nortator.games.sdk.core.autosize.AutoSizeCompat.autoConvertDensityBaseOnWidth(activity.getResources(),
                PlatformSdk.config().isVertical() ? Constants.DESIGN_HEIGHT : Constants.DESIGN_WIDTH);
    }

    public static int getScreenWidthSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // An Activity reports the full display, including system bars; other contexts fall back to
        // resource metrics, which may exclude them.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics.widthPixels;
    }

    public static int getScreenHeightSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics.heightPixels;
    }

    /**
     * 分辨率, 如 1080*2340
     */
    public static String getResolution(Context context) {
        return getScreenWidthSize(context) + "*" + getScreenHeightSize(context);
    }

    /**
     * 启动页是否为竖屏
     */
    public static boolean getLauncherIsVertical(Context context) {
        // Reads the current configuration, so the result reflects the orientation at the time of
        // the call.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeightPX(Context context) {
        // A saved height above zero is reused, so the system resource is only looked up until a
        // height has been saved.
        int height = PlatformSharedUtils.getStatusBarHeight(context);
        if (height > 0) {
            return height;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the resource is missing, 0 is returned and nothing is saved, so the next call looks
        // again.
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
            PlatformSharedUtils.setStatusBarHeight(context, height);
        }
        return height;
    }

    public static void showToast(Activity activity, String message) {
        // callers hand on messages that may be empty: nothing to show then
        if (TextUtils.isEmpty(message)) {
            return;
        }
        SdkToast.show(activity, message);
    }

    /**
     * 只显示一个提示, 提示显示期间的新提示被丢弃
     */
    public static void showToastOne(Activity activity, String message) {
        SdkToast.showOne(activity, message);
    }

    /**
     * 页面切换动画
     */
    public static void startAnim(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(ResourcesUtil.getAnim("dl_sdk_core_alpha_anim_in"),
                    ResourcesUtil.getAnim("dl_sdk_core_alpha_anim_out"));
        }
    }

    public static void closeInputMethod(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // With no focused view, the decor view's window token is used, which still belongs to the
        // dialog window.
        View view = dialog.getCurrentFocus();
        if (view == null) {
            view = dialog.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because the input method only opens for a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 去掉首尾空白的输入内容
     */
    public static String getText(TextView textView) {
        return textView == null ? "" : textView.getText().toString().trim();
    }

    /**
     * 输入时删除空格
     */
    public static void addTextChangedDeleteBlank(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // setText runs this watcher again, but the new text has no spaces, so the second
                // pass changes nothing; the caret moves to the end even if the user was typing
                // mid-text.
                if (text.contains(" ")) {
                    String noBlank = text.replace(" ", "");
                    editText.setText(noBlank);
                    editText.setSelection(noBlank.length());
                }
            }
        });
    }

    public static void setTextViewUnderline(TextView textView) {
        // ORing the flag keeps the paint's existing flags.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 扩大 view 的点击区域
     */
    public static void expandTouchArea(final View view, final int size) {
        final View parent = (View) view.getParent();
        // Posted to the parent's queue so that the hit rect is read after layout, when the view
        // has its real bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // Each side grows by size, so a hit rect spanning 100 to 200 with size 20 becomes
                // 80 to 220.
                rect.top -= size;
                rect.bottom += size;
                rect.left -= size;
                rect.right += size;
                // A parent holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * 按名称读取图片资源(drawable, 其次 mipmap), 不存在时为 null
     */
    public static Bitmap readBitMap(Context context, String name) {
        int resId = ResourcesUtil.getDrawable(name);
        if (resId == 0) {
            resId = ResourcesUtil.getMipmap(name);
        }
        if (resId == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, options);
    }

    /**
     * AndroidManifest 中 application 的 meta-data, 不存在时为 ""
     */
    public static String getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Values of any type, such as integers or booleans, are returned as their
            // String.valueOf text.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            PlatformLog.e("读取meta-data异常:" + key + " " + e);
        }
        return "";
    }

    /**
     * 本机设备号: 取保存的(加密)设备号, 没有时由 ANDROID_ID 生成并保存
     */
    public static String getLocalDeviceId(Context context) {
        // A stored value that cannot be decoded reads as empty, and a new id is then made.
        String deviceId = AESUtils.decode(PlatformSharedUtils.getDeviceId(context));
        if (TextUtils.isEmpty(deviceId)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A name-based UUID from ANDROID_ID gives the same id each time for the same
            // ANDROID_ID; a random one is used only when ANDROID_ID is empty.
            deviceId = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            PlatformSharedUtils.setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    public static boolean isLogin(Context context) {
        // Logged in means the saved SDK token is non-empty.
        return !TextUtils.isEmpty(PlatformSharedUtils.getSdkToken(context));
    }

    public static boolean isDisauthorized() {
        return disauthorized;
    }

    public static void setDisauthorized(boolean isDisauthorized) {
        disauthorized = isDisauthorized;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isHonor() {
        // A match on either manufacturer or brand, ignoring case, counts.
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 是否为鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            // The class is looked up by reflection; any failure, including the class being absent,
            // means the result is false.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(osBrand));
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    public static long getVersionCode() {
        try {
            PackageInfo info = getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            // The int versionCode is widened to long; 0 means the lookup failed.
            return info.versionCode;
        } catch (Exception e) {
            PlatformLog.e("获取versionCode异常:" + e);
        }
        return 0;
    }

    /**
     * 签名证书的 MD5
     */
    public static String getApkSignatureMd5() {
        return getSignatures(getAppContext());
    }

    /**
     * 签名证书的 MD5(小写十六进制), 取不到时为 ""
     */
    @SuppressWarnings("deprecation")
    public static String getSignatures(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first signer certificate is hashed.
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte unsigned, so the 16-byte digest gives 32 lowercase hex
                // characters, with the byte -1 written as ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            PlatformLog.e("获取签名异常:" + e);
        }
        return "";
    }

    /**
     * 应用私有文件根目录: 外部存储可用时为外部 files 目录, 否则为内部 files 目录
     */
    public static File getRootFile(Context context) {
        File file = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable.
        return file != null ? file : context.getFilesDir();
    }

    public static byte[] inputStreamToByte(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        // The stream is closed after it has been read to the end.
        inputStream.close();
        return outputStream.toByteArray();
    }

    public static String inputStreamToString(InputStream inputStream) throws IOException {
        // The bytes are decoded as UTF-8.
        return new String(inputStreamToByte(inputStream), StandardCharsets.UTF_8);
    }
}
