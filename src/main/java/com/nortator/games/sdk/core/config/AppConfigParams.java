/*
 * Builds the SDK's app configuration from the bundled encrypted config, overlays the overrides
 * saved in shared preferences, and exposes the result three ways: as a JSONObject, as a HashMap
 * and as pre-extracted fields. All of this state is static, so each constructor run replaces what
 * every instance and the static getter see. Instance getters only read that state. When saved
 * overrides are loaded they are filtered through isCanEditParamsByKey. updateAppConfig merges new
 * values into the saved overrides through getOldCacheJson and patches the map and JSON in place.
 */
package com.nortator.games.sdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.nortator.games.sdk.core.utils.JsonUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.XxteaUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件的参数
 */
public class AppConfigParams {
	private static JSONObject json = new JSONObject();
	private static HashMap<String, Object> hashMap = new HashMap<>();
	private static String channel = "";
	private static String channelGroup = "";
	private static String gameId = "";
	private static String bizId = "";
	private static String weChatAppId = "";
	private static String weChatAppSecret = "";
	private static String versionName = "";
	private static String versionCode = "";
	private static String UdeskDomain = "";
	private static String UdeskAppId = "";
	private static String UdeskAppKey = "";
	/**
	 * This default tip is kept unless the config supplies a non-empty
	 * dl_sdk_customer_service_tip_text.
	 */
	private static String customerServiceTip = "无法使用该功能";
	private static String appName;
	private static String updateGameId;

	private static boolean urlAliasSwitch = false;
	/**
	 * These defaults hold until a constructor load succeeds.
	 */
	private static boolean accountEnable = true;
	private static boolean isMustRealName = true;
	private static boolean nicknameFree = false;

	/**
	 * Only entries without a reserved prefix depend on this list, such as channel_group and the
	 * cocos and clientbase version keys. The app_ entries are already refused by the prefix test.
	 */
	private static final String[] readOnlyKeys = new String[]{
			"app_name", "channel", "channel_group", "app_bundleid",
			"app_bundle_id", "app_version", "app_version_code",
			"cocos_creator_version", "clientbase_version", "cocos2dx_version"
	};

	/**
	 * 读取配置文件
	 */
	public AppConfigParams(Context context) {
		try {
			// The decrypted bundled config is loaded first, so the saved overrides layered on
			// afterwards replace it for the keys they are allowed to set.
			json = new JSONObject(XxteaUtils.decryptAppConfig(context));

			String appConfig = PlatformSharedUtils.getAppConfig(context);

			if(!TextUtils.isEmpty(appConfig)) {
				PlatformLog.i("修改过的配置参数 : " + appConfig);
				JSONObject jsonObject = new JSONObject(appConfig);
				if(jsonObject.length() > 0) {
					Iterator<String> iterator = jsonObject.keys();
					while(iterator.hasNext()) {
						String key = iterator.next();
						// Saved keys that fail the edit check are skipped, so a stored
						// dl_sdk_gameid never replaces the bundled one.
						if(AppConfigParams.isCanEditParamsByKey(key)) {
							json.put(key, jsonObject.get(key));
						}
					}
				}
			}
			PlatformLog.i("配置参数内容 : " + json);
			// With an empty config this returns early, leaving hashMap and every field as they were.
			if(json == null || json.length() <= 0){
				return;
			}
			// The map is rebuilt from the merged JSON, so the getConfig*Value methods in
			// ConfigImpl also see the overrides.
			hashMap = JsonUtils.jsonToMap(json);
			channel = JsonUtils.getJsonString(json, "channel");
			gameId = JsonUtils.getJsonString(json, "dl_sdk_gameid");
			updateGameId = JsonUtils.getJsonString(json, "dl_sdk_update_gameid");
			bizId = JsonUtils.getJsonString(json, "dl_sdk_bizid");
			weChatAppId = JsonUtils.getJsonString(json, "dl_sdk_wechat_appid");
			weChatAppSecret = JsonUtils.getJsonString(json, "dl_sdk_wechat_appsecret");
			channelGroup = JsonUtils.getJsonString(json, "channel_group");
			versionName = JsonUtils.getJsonString(json, "app_version");
			versionCode = JsonUtils.getJsonString(json, "app_version_code");
			UdeskDomain = JsonUtils.getJsonString(json, "dl_sdk_udesk_domain");
			UdeskAppId = JsonUtils.getJsonString(json, "dl_sdk_udesk_appid");
			appName = JsonUtils.getJsonString(json, "app_name");
			UdeskAppKey = JsonUtils.getJsonString(json, "dl_sdk_udesk_appkey");
			urlAliasSwitch = JsonUtils.getJsonBoolean(json, "dl_sdk_url_alias", false);
			String customerTipText = JsonUtils.getJsonString(json, "dl_sdk_customer_service_tip_text");
			if (!TextUtils.isEmpty(customerTipText)){
				customerServiceTip = customerTipText;
			}
			// accountEnable is false exactly when the channel implementation class can be loaded
			// and instantiated.
			accountEnable = !isChannelLogin();
			isMustRealName = JsonUtils.getJsonBoolean(json, "dl_sdk_realname_version", true);
			nicknameFree = JsonUtils.getJsonBoolean(json, "dl_sdk_nickname_modify_free", false);
		} catch (Exception e) {
			PlatformLog.e("参数初始化解析异常:"+e);
		}
	}
	
	/**
	 * Keys with a reserved prefix or listed in readOnlyKeys cannot be overridden. For example,
	 * "app_version" and "channel" are refused, and any other key is allowed.
	 */
	public static boolean isCanEditParamsByKey(String key) {
		if(key.startsWith("nortator-") || key.startsWith("framework-")
				|| key.startsWith("app_")
				|| key.startsWith("dl_sdk_")) {
			return false;
		}
		if(Arrays.asList(readOnlyKeys).contains(key)) {
			return false;
		}

		return true;
	}

	private boolean isChannelLogin() {
		try {
			// The class name is fixed. Any exception, from a missing class to a failing
			// constructor, counts as no channel, and the created instance is discarded.
			Class<?> aClass = Class.forName("com.nortator.games.sdk.channel.ChannelImpl");
			aClass.newInstance();
			return true;
		} catch (Exception e) {
			PlatformLog.e("Channel 组件不存在");
			return false;
		}
	}

	/**
	 * 返回json类型的参数数据
	 */
	public JSONObject getJson() {
		return json;
	}

	/**
	 * 返回HashMap类型的参数数据
	 */
	public HashMap<String, Object> getHashMap() {
		return hashMap;
	}

	public boolean isAccountEnable() {
		return accountEnable;
	}

	public boolean isMustRealName() {
		return isMustRealName;
	}

	public boolean isNicknameFree() {
		return nicknameFree;
	}
    
	public String getChannel() {
		return channel;
	}
	
	public String getGameId() {
		return gameId;
	}

    public String getUpdateGameId() {
        return updateGameId;
	}

    public String getBizId() {
		return bizId;
	}
	
	public String getWeChatAppId() {
		return weChatAppId;
	}
	
	public String getWeChatAppSecret() {
		return weChatAppSecret;
	}
	
	public String getChannelGroup() {
		return channelGroup;
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	public String getVersionCode() {
		return versionCode;
	}

	public String getAppName() {
		return appName;
	}

	public String getUdeskDomain(){ return UdeskDomain; }

	public String getUdeskAppId(){
		return UdeskAppId;
	}

	public String getUdeskAppKey(){return UdeskAppKey;}

	public static boolean isUrlAliasOpen() {
		return urlAliasSwitch;
	}


	public String getCustomerServiceTip(){
		return customerServiceTip;
	}

	/**
	 * Saves the merged override set first, then copies each updated key into the in-memory map and
	 * JSON as text through getString. Keys are not checked with isCanEditParamsByKey here; that
	 * filter only applies when the constructor next reads the saved config. Extracted fields such
	 * as channel or gameId are not refreshed.
	 */
	public void updateAppConfig(Context context, JSONObject updateObject) {// 更新配置参数
		Iterator<String> iterator = updateObject.keys();
		try {
			JSONObject oldCacheJson = getOldCacheJson(context, updateObject);
			// The whole merged object is written, so earlier overrides survive this update. If
			// getString throws later, the saved config is already written while the in-memory
			// copies are only partly updated.
			PlatformSharedUtils.setAppConfig(context, oldCacheJson.toString());
			while(iterator.hasNext()) {
				String key = iterator.next();
				hashMap.put(key, oldCacheJson.getString(key));
				json.put(key, oldCacheJson.getString(key));
			}
		} catch (JSONException e) {
			PlatformLog.e("保存appConfig参数异常 : " +e);
		}
	}

	/**
	 * 获取之前保存的缓存数据, 并添加上参数进去
	 */
	public JSONObject getOldCacheJson(Context context, JSONObject addJsonObject) {
		// If the saved text does not parse as JSON, the update object alone is returned and
		// becomes the whole saved config.
		try {
			// Update keys replace saved keys of the same name, and all other saved keys are kept:
			// saved {"a":1,"b":2} plus {"b":3} returns {"a":1,"b":3}.
			String appConfig = PlatformSharedUtils.getAppConfig(context);
			JSONObject jsonObject = new JSONObject(appConfig);
			if(!TextUtils.isEmpty(appConfig)) {
				Iterator<String> iterator = addJsonObject.keys();
				while(iterator.hasNext()) {
					String key = iterator.next();
					jsonObject.put(key, addJsonObject.get(key));
				}
			}
			return jsonObject;
		} catch (JSONException e) {
			return addJsonObject;
		}
	}

	@Override
	public String toString() {
		return "Param{" + "jsonParam='" + json + '\'' + ", HashMap='" + hashMap.toString() + '\'' + ", channel='" + channel + '\'' +
			", gameId='" + gameId + '\'' + ", updateGameId='" + updateGameId + '\'' + ", bizId='" + bizId + '\'' + ", weChatAppId='" +
			weChatAppId + '\'' + ", weChatAppSecret='" + weChatAppSecret + '\'' + ", channelGroup='" + channelGroup + '\'' +
			", versionName='" + versionName + '\'' + ", versionCode='" + versionCode + '\'' + ", appName='" + appName + '\'' +
			", UdeskDomain='" + UdeskDomain + '\'' + ", UdeskAppId='" + UdeskAppId + '\'' + ", UdeskAppKey='" + UdeskAppKey +
			'\'' + ", customerServiceTip='" + customerServiceTip + '\'' + ", urlAlias='" + urlAliasSwitch + '\'' +
			", accountEnable='" + accountEnable + '\'' + '}';
	}
}
