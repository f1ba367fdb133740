/*
 * Stores the account module's settings in one private SharedPreferences file. Every value read
 * goes through get, which returns the stored value only when the key exists and the default's type
 * is recognised. Writes go through putAndApply or remove, which both save via SharedCompat. Each
 * named getter and setter pairs a fixed key with a default: empty string for text, -1 for login
 * type, 1 for the DB version, and false for flags. A null Context is logged and does nothing, and
 * reads then fall back to the default.
 */
package com.nortator.games.sdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortator.games.sdk.core.utils.AESUtils;

import java.lang.reflect.Method;

/**
 * SharedUtils本地持久化存储
 **/
public class AccSharedUtils {

	/**
	 * Every key below lives in this single file; renaming it or any key would leave values already
	 * saved under the old name unread.
	 */
	private static final String SHARED_NAME = "DL_ACC_SHARED_NAME";// 持久化文件
	private static final String LOGIN_ID = "DL_ACC_LOGIN_ID";// loginId 字段
	private static final String LOGIN_UID = "DL_ACC_LOGIN_UID";// login uid 字段
	private static final String LOGIN_TYPE = "DL_ACC_LOGIN_TYPE";// 登录类型
	private static final String SDK_TOKEN = "DL_ACC_SDK_TOKEN";// Sdk内部使用Token
	private static final String COMMON_LOGIN_ACC = "DL_ACC_COMMON_LOGIN_ACC";// 普通登录使用的账号
	private static final String WEBCAST_AUTH_CODE = "DL_ACC_WEBCAST_AUTH_CODE";
	private static final String SYNC_FILE = "DL_ACC_SYNC_FILE";
	private static final String SYNC_DATA = "DL_ACC_SYNC_DATA";
	private static final String DB_VERSION = "DL_ACC_DB_VERSION";
	private static final String ENCRYPT_HISTORY_DATA = "ENCRYPT_HISTORY_DATA";// 加密历史数据

	public static boolean contains(Context mContext, String key) {
		if (mContext == null) {
			AccLog.e("contains方法传入的context为null，请确认调用参数后调用");
			return false;
		}
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SHARED_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.contains(key);
	}

	public static Object get(Context mContext, String key, Object defaultValue) {
		if (mContext == null) {
			AccLog.e("get方法传入的context为null，请确认调用参数后调用");
			return defaultValue;
		}
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SHARED_NAME, Context.MODE_PRIVATE);
		// contains repeats the null check and opens the same file; a missing key skips the typed
		// getters and returns the default.
		if (contains(mContext, key)) {
			// The default's runtime type chooses the typed getter, so the value must have been
			// written with the same type, or SharedPreferences throws ClassCastException. A null
			// default or another type, e.g. Double, falls through to return the default.
			if (defaultValue instanceof String) {
				return sharedPreferences.getString(key, (String) defaultValue);
			} else if (defaultValue instanceof Integer) {
				return sharedPreferences.getInt(key, (Integer) defaultValue);
			} else if (defaultValue instanceof Boolean) {
				return sharedPreferences
						.getBoolean(key, (Boolean) defaultValue);
			} else if (defaultValue instanceof Float) {
				return sharedPreferences.getFloat(key, (Float) defaultValue);
			} else if (defaultValue instanceof Long) {
				return sharedPreferences.getLong(key, (Long) defaultValue);
			}
		}
		return defaultValue;
	}

	public static String getCommonLoginAccount(Context mContext) {
		// Returns the stored text as is; setCommonLoginAccount stores it after passing it through
		// AESUtils.encode, so the result is in that encoded form.
		return (String) get(mContext, COMMON_LOGIN_ACC, "");
	}

	public static int getDBVersion(Context mContext) {
		// Yields 1 when DB_VERSION was never written, so the default acts as the starting version.
		return (int) get(mContext, DB_VERSION, 1);
	}

	public static boolean getEncryptHistoryData(Context mContext) {
		return (boolean) get(mContext, ENCRYPT_HISTORY_DATA, false);
	}

	public static String getLoginId(Context mContext) {
		return (String) get(mContext, LOGIN_ID, "");
	}

	public static int getLoginType(Context mContext) {
		// Yields -1 when no login type has been saved.
		return (int) get(mContext, LOGIN_TYPE, -1);
	}

	public static String getLoginUid(Context mContext) {
		return (String) get(mContext, LOGIN_UID, "");
	}

	public static String getSdkToken(Context mContext) {
		return (String) get(mContext, SDK_TOKEN, "");
	}

	public static boolean getSyncData(Context mContext) {
		return (boolean) get(mContext, SYNC_DATA, false);
	}

	public static boolean getSyncFile(Context mContext) {
		return (boolean) get(mContext, SYNC_FILE, false);
	}

	public static String getWebcastAuthCode(Context mContext) {
		return (String) get(mContext, WEBCAST_AUTH_CODE, "");
	}

	public static void putAndApply(Context mContext, String key, Object object) {
		if (mContext == null) {
			AccLog.e("putAndApply方法传入的context为null，请确认调用参数后调用");
			return;
		}
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Dispatch uses the simple class name, so only String, Integer, Float, Long and Boolean
		// get typed puts. Anything else, e.g. a Double 1.5, is saved as its toString text "1.5"
		// and must be read back with a String default.
		String type = object.getClass().getSimpleName();
		String value = object.toString();
		if ("String".equals(type)) {
			value = (String) object;
			editor.putString(key, value);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (int) object);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (float) object);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (long) object);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (boolean) object);
		} else {
			editor.putString(key, value);
		}
		// apply updates memory at once and writes to disk in the background; if it cannot be used,
		// SharedCompat falls back to the blocking commit.
		SharedCompat.apply(editor);
	}

	public static void remove(Context mContext, String key) {
		if (mContext == null) {
			AccLog.e("remove方法传入的context为null，请确认调用参数后调用");
			return;
		}
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		SharedCompat.apply(editor);
	}

	public static void setCommonLoginAccount(Context mContext, String account) {
		putAndApply(mContext, COMMON_LOGIN_ACC, AESUtils.encode(account));
	}

	public static void setDBVersion(Context mContext, int version) {
		putAndApply(mContext, DB_VERSION, version);
	}

	/**
	 * Flag setters only ever write true; remove is the only way to clear a flag.
	 */
	public static void setEncryptHistoryData(Context mContext) {
		putAndApply(mContext, ENCRYPT_HISTORY_DATA, true);
	}

	public static void setLoginId(Context mContext, String loginId) {
		putAndApply(mContext, LOGIN_ID, loginId);
	}

	public static void setLoginType(Context mContext, int loginType) {
		putAndApply(mContext, LOGIN_TYPE, loginType);
	}

	public static void setLoginUid(Context mContext, String loginUid) {
		putAndApply(mContext, LOGIN_UID, loginUid);
	}

	public static void setSdkToken(Context mContext, String sdkToken) {
		putAndApply(mContext, SDK_TOKEN, sdkToken);
	}

	public static void setSyncData(Context mContext) {
		putAndApply(mContext, SYNC_DATA, true);
	}

	public static void setSyncFile(Context mContext) {
		putAndApply(mContext, SYNC_FILE, true);
	}

	public static void setWebcastAuthCode(Context mContext, String authCode) {
		putAndApply(mContext, WEBCAST_AUTH_CODE, authCode);
	}

	/**
	 * 优先使用异步的apply提交，不可用时退回commit
	 */
	private static class SharedCompat {

		/**
		 * Resolved once, when SharedCompat is loaded; null means Editor has no apply method, and
		 * every save then uses commit.
		 */
		private static final Method sApplyMethod = findApply();

		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					// Reflection keeps this working where Editor lacks apply; the method exists on
					// Android API 9 and later.
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (Exception exception) {
				// Any exception from invoke is printed, and the editor is then committed instead,
				// so the change is still written.
				exception.printStackTrace();
			}
			editor.commit();
		}

		private static Method findApply() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				return null;
			}
		}
	}
}
