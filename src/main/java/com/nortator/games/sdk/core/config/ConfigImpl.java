/*
 * Serves as a single access point for SDK configuration and device identity through a lazily
 * created singleton whose state lives in static fields. Config getters first call check(), which
 * builds AppConfigParams from the stored context on first use unless init or getParams already
 * supplied one. The context is stored by init, getParams, installId and setDeviceId, and
 * syncDeviceId needs it set beforehand. The class also wraps the AES helpers, the emulator and
 * anti-plugging checks, the config dialog and decryption of chosen response fields.
 */
package com.nortator.games.sdk.core.config;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.Code;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.ConfigInterface;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.ui.AppConfigDialog;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.Anti.AntiPluggingCallback;
import com.nortator.games.sdk.core.utils.Anti.AntiUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 公共配置文件
 */
public class ConfigImpl implements ConfigInterface {
	private static String deviceId;
	private static boolean isDebug;
	private static boolean isVertical;
	private static AppConfigParams params;
	private static Context mContext;

	public static int loginPlatform = 1;

	/**
	 * While SingleHolder is still initialising, getInstance returns null, so the first
	 * construction passes. Any later construction, for example through reflection, finds the
	 * existing instance and throws.
	 */
	private ConfigImpl(){
		if (ConfigImpl.getInstance() != null) {
			throw new RuntimeException("禁止使用反射来创建 ConfigImpl 对象!");
		}
	}

	/**
	 * When neither init nor getParams has set params, they are built from whatever mContext holds
	 * at that moment.
	 */
	private void check(){
		if(params == null){
			getParams(mContext);
		}
	}

	public static ConfigImpl getInstance(){
		return SingleHolder.INSTANCE;
	}

	/**
	 * The JVM creates INSTANCE when SingleHolder is first touched, on the first getInstance call,
	 * and class initialisation makes that happen only once across threads.
	 */
	private static class SingleHolder {
		private static ConfigImpl INSTANCE = new ConfigImpl();
	}

	@Override
	public String AESDecrypt(String data) {
		return AESUtils.decode(data);
	}

	@Override
	public String AESEncrypt(String data) {
		return AESUtils.encode(data);
	}

	/**
	 * 主动模拟器判断
	 */
	@Override
	public boolean isEmulator(Context context) {
		return PlatformSdk.isEmulator(context);
	}

	/**
	 * 获取系统名称
	 */
	@Override
	public String getPlatform() {
		return "Android";
	}

	/**
	 * 获取系统版本
	 */
	@Override
	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获得唯一标识
	 * @return deviceId
	 */
	@Override
	public String deviceId() {
		// An empty id is replaced by "__UNKNOWN__" and cached, so that value stays until
		// setDeviceId stores another one.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "__UNKNOWN__";
		}
		return deviceId;
	}

	/**
	 * 获得安装Id
	 */
	@Override
	public String installId(Context application) {
		// Only fills mContext while it is still null, so an existing context is kept.
		if (mContext == null){
			mContext = application;
		}
		return PlatformSharedUtils.getInstallId(mContext);
	}

	@Override
	public int getConfigIntValue(@NonNull String key){
		check();
		HashMap<String, Object> hashMap = params.getHashMap();
		// The value may be an Integer or, once updateAppConfig has saved it, its text. Returns 0
		// when the map or the key is missing.
		if (hashMap != null && hashMap.containsKey(key)){
			// For example, a stored Integer 5 and the text "5" both give 5, while text such as
			// "5.0" makes parseInt throw NumberFormatException.
			return Integer.parseInt(String.valueOf(hashMap.get(key)));
		}
		return 0;
	}

	public int getConfigAgeValue(@NonNull String key) {
		check();
		HashMap<String, Object> hashMap = params.getHashMap();
		if (hashMap != null && hashMap.containsKey(key)){
			return Integer.parseInt(String.valueOf(hashMap.get(key)));
		}else {
			// A missing key falls back to 18 here, not to 0 as in getConfigIntValue.
			return 18;
		}
	}

	@Override
	public String getConfigStringValue(String key) {
		check();
		HashMap<String, Object> hashMap = params.getHashMap();
		if (hashMap != null && hashMap.containsKey(key)){
			return (String)hashMap.get(key);
		}
		return "";
	}

	@Override
	public boolean getConfigBoolValue(@NonNull String key) {
		check();
		HashMap<String, Object> hashMap = params.getHashMap();
		if (hashMap != null && hashMap.containsKey(key)){
			// Boolean.parseBoolean accepts only "true", ignoring case, so any other text,
			// including "1", yields false.
			return Boolean.parseBoolean(String.valueOf(hashMap.get(key)));
		}
		return false;
	}

	public String channel(){
		check();
		return params.getChannel();
	}

	public String gameId(){
		check();
		return params.getGameId();
	}

    public String updateGameId() {
        check();
        return params.getUpdateGameId();
    }

    public String bizId(){
		check();
		return params.getBizId();
	}

	public String weChatAppId(){
		check();
		return params.getWeChatAppId();
	}

	public String weChatAppSecret(){
		check();
		return params.getWeChatAppSecret();
	}

	public String getChannelGroup(){
		check();
		return params.getChannelGroup();
	}

	public String getVersionName(){
		check();
		return params.getVersionName();
	}

	public String getVersionCode(){
		check();
		return params.getVersionCode();
	}

	public String appName(){
		check();
		return params.getAppName();
	}

	public String getUdeskDomain(){
		check();
		return params.getUdeskDomain();
	}

	public String getUdeskAppId(){
		check();
		return params.getUdeskAppId();
	}

	public String getUdeskAppKey(){
		check();
		return params.getUdeskAppKey();
	}

	public boolean isUrlAliasOpen() {
		check();
		return AppConfigParams.isUrlAliasOpen();
	}

	public String getCustomerServiceTip(){
		check();
		return params.getCustomerServiceTip();
	}

	public boolean isAccountEnable() {
		check();
		return params.isAccountEnable();
	}

	public boolean isMustRealName() {
		check();
		return params.isMustRealName();
	}

	public boolean isNicknameFree() {
		check();
		return params.isNicknameFree();
	}

	public void setDeviceId(Context application){
		if (mContext == null){
			mContext = application;
		}
		deviceId = PlatformUtils.getLocalDeviceId(mContext);
	}

	public void setIsVertical(boolean isVertical){
		ConfigImpl.isVertical = isVertical;
	}

	public boolean isVertical(){
		return isVertical;
	}

	public void setDebug(boolean debug){isDebug = debug;}

	public boolean isDebug(){return isDebug;}

	/**
	 * Replaces params outright, unlike getParams, which keeps an existing instance, so calling
	 * init after a lazy load swaps in the given object.
	 */
	public void init(Context application, AppConfigParams params, boolean isDebug) {
		mContext = application;
		ConfigImpl.params = params;
		ConfigImpl.isDebug = isDebug;
	}

	public AppConfigParams getParams(Context application) {
		// The context is overwritten on every call, even though params is built only once.
		ConfigImpl.mContext = application;

		if(params == null) {
			params = new AppConfigParams(mContext);
		}

		return params;
	}

	@Override
	public void antiPlugging(Context context, AntiPluggingCallback callback) {
		AntiUtils.checkApp(context, callback);
	}

	/**
	 * 同步deviceId
	 * @param data 拥有的deviceId
	 */
	@Override
	public void syncDeviceId(String data) {
		if (mContext == null) {
			PlatformLog.e("mContext 为null 请初始化完成后调用");
			return;
		}
		PlatformLog.i("游戏同步过来的唯一标识=" + data);
		boolean syncDeviceId = PlatformSharedUtils.getSyncDeviceId(mContext);
		// The persisted sync flag lets only the first non-empty id take effect, and later calls
		// are just logged. The id is saved before setDeviceId so the cached value is recomputed
		// afterwards, and the flag is set last.
		if (!syncDeviceId && !TextUtils.isEmpty(data)) {
			PlatformLog.i("游戏同步deviceId 成功：" + data);
			PlatformSharedUtils.setDeviceId(mContext, data);
			ConfigImpl.getInstance().setDeviceId(mContext);
			PlatformSharedUtils.setSyncDeviceId(mContext);
		}
	}

	public void setAppConfig(final Activity activity) {
		// A repeat call that isFastDoubleClick flags for this id is dropped before any UI work.
		if(ButtonUtils.isFastDoubleClick(Code.ID_4.getId())){
			return;
		}
		if(activity == null || activity.isFinishing() || activity.isDestroyed()){
			return;
		}
		// The dialog is created inside runOnUiThread because Android UI must be touched on the
		// main thread, and the caller may be on another thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AppConfigDialog(activity).show();
			}
		});
	}

	@Override
	public String getDecryptResponseInfo(String field, String response) {
		// Comma-separated names become list entries without trimming. For example, "a,b" gives a
		// and b, "a, b" gives a and " b", and a trailing comma adds nothing because split drops
		// trailing empty strings. An empty field yields an empty list.
		ArrayList<String> fields = new ArrayList<>();
		if (!TextUtils.isEmpty(field)) {
			if (field.contains(",")) {
				String[] split = field.split(",");
				if (split != null && split.length > 0) {
					for (int i = 0; i < split.length; i++) {
						fields.add(split[i]);
					}
				}
			} else {
				fields.add(field);
			}
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject object = HttpUtils.DecryptJson(jsonObject, fields);
			return object.toString();
		} catch (Exception e) {
			PlatformLog.e("getDecryptResponseInfo->" + "解析数据异常 : " + e.toString());
		}
		// On any parse or decryption error, the original response text is returned unchanged.
		return response;
	}
}
