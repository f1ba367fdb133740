/*
 * Checks a remote server for a newer app build and reports the answer to the JavaScript side of a
 * Cocos2d-x game. init stores the activity that later callbacks use to post script calls onto the
 * GL thread, and destroy clears it. doCheckUpdate posts ROT47-scrambled form data on a background
 * thread. onCheckUpdateResult then unscrambles the reply, parses it as JSON and calls either the
 * with-update or the without-update handler on window['platform']. Download requests go to
 * AppDownloadUtil, while onNativeUpdateProgress and onNativeUpdateFinish forward progress and
 * completion to the script.
 */
package com.nortator.update;

import com.nortator.jniutil.Base64;
import com.nortator.jniutil.PlatformFunction;
import com.nortator.jniutil.SysUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateUtil {
	
	/**
	 * Shared by all the static methods: init and destroy write it, and the callbacks, which may
	 * run on other threads, read it.
	 */
	private static Cocos2dxActivity thisActivity = null;
	
	/**
	 * Copies the stream in 1024-byte chunks and decodes it with the platform default charset; any
	 * read error yields "", which later fails JSON parsing and is reported as no update.
	 */
	private static String convertStreamToString(InputStream is) {
	    try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read = is.read(buffer);
			while(read != -1) {
				bo.write(buffer, 0, read);
				read = is.read(buffer);
			}
			bo.close();
			return new String(bo.toByteArray());
	    } catch (Exception e) {
	    	e.printStackTrace();
	        return "";
	    }
	}
	
	public static void destroy() {
		thisActivity = null;
	}
	
	public static void doCheckUpdate() {
		// Networking runs off the calling thread; a 200 reply, a non-200 status and an exception
		// each end in onCheckUpdateResult.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					HashMap<String, String> requestParams = new HashMap<String, String>();
					String appChannelType = PlatformFunction.getAppChannelType();
					requestParams.put("gameid", "19");
					requestParams.put("channel", appChannelType);
					requestParams.put("version_code", "10902");
					requestParams.put("package_name", SysUtil.getInstance().getPackageName());
					requestParams.put("apk_signature", SysUtil.getInstance().getApkSignatureMd5());
					String data = generateHttpRequestParams(requestParams);
					// The payload is scrambled after URL-encoding, so the percent signs and
					// letters of the encoded form are shifted too.
					data = getRot47Encode(data);
					URL url = new URL("https://checker.example/__enc/apk/check");
					conn = (HttpURLConnection)url.openConnection();
					// Connect and read each time out after 15 seconds.
					conn.setConnectTimeout(15 * 1000);
					conn.setReadTimeout(15 * 1000);
					conn.setUseCaches(false);
					conn.setDoOutput(true);
					conn.setDoInput(true);
		            conn.setInstanceFollowRedirects(true);
		            conn.setRequestMethod("POST");
		            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		            conn.connect();
		            
		            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		            out.write(data.getBytes());
		            out.flush();
		            out.close();
					
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						String text = convertStreamToString(conn.getInputStream());
						onCheckUpdateResult(true, text);
					} else {
						onCheckUpdateResult(false, "");
					}
				} catch (Exception e) {
		        	e.printStackTrace();
		        	onCheckUpdateResult(false, "");
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
	
	public static void doDownloadUpdate(String apkUrl, String remoteVersion, String localVersion, String packageName, boolean downloadInWifiOnly) {
		AppDownloadUtil.download(apkUrl, remoteVersion, localVersion, packageName, downloadInWifiOnly);
	}
	
	private static String generateHttpRequestParams(HashMap<String, String> requestParams) {
		StringBuilder builder = new StringBuilder();
		try {
			// HashMap order is unspecified, so the pairs may appear in any order; only values are
			// URL-encoded, and keys go in as written.
			Iterator<String> it = requestParams.keySet().iterator();
			int i = 0;
			while (it.hasNext()) {
				String key = it.next();
				if (i > 0) {
					builder.append("&");
				}
				builder.append(String.format("%s=%s", key, URLEncoder.encode(requestParams.get(key), "UTF-8")));
				i++;
			}
		} catch (Exception e) {
			// If encoding fails, the pairs built so far are still returned.
			e.printStackTrace();
		}
		return builder.toString();
	}
	
	private static String getRot47Encode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int c = (int)chars[i];
			// Only printable ASCII from '!' to '~' (94 characters) is rotated by 47. For example,
			// 'A' (65) gives (79 % 94) + 33 = 112, which is 'p', and 'p' gives (126 % 94) + 33 =
			// 65, which is 'A', so the same function also decodes the reply.
			if (c >= (int)('!') && c <= (int)('~')) {
				chars[i] = (char)(((c + 14) % 94) + (int)('!'));
			}
		}
		return String.valueOf(chars);
	}
	
	// Escapes a value for use inside a single-quoted JavaScript string literal.
	private static String escapeJsString(String text) {
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	public static void init(Cocos2dxActivity activity) {
		thisActivity = activity;
	}
	
	private static void onCheckUpdateResult(boolean hasResponse, String responseText) {
		// destroy() may have run while the request was waiting; then nobody is told.
		Cocos2dxActivity activity = thisActivity;
		if (activity == null) {
			return;
		}
		boolean needUpdate = false;
		if (hasResponse) {
			try {
				responseText = getRot47Encode(responseText);
				JSONObject json = new JSONObject(responseText);
				// Only code 0 means an update; any other code, a missing key or unparsable text
				// leaves needUpdate false.
				if (json.getInt("code") == 0) {
					byte[] updateLogBytes = json.getString("update_log").getBytes();
					// The log is Base64-encoded rather than escaped before it is embedded in the
					// script.
					final String updateLog = Base64.encode(updateLogBytes);
					final String versionName = escapeJsString(json.getString("version_name"));
					final String apkUrl = escapeJsString(json.getString("apk_url"));
					final String apkSize = escapeJsString(json.getString("apk_size"));
					needUpdate = true;
					activity.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString(
									"window['platform'].onNativeCheckUpdateResultWithUpdate('" + updateLog + "', " +
										"'" + versionName + "', '" + apkUrl + "', '" + apkSize + "');");
						}});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every failure path falls through to here, so the script gets the no-update call whenever
		// the update call was not posted.
		if (!needUpdate) {
			activity.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("window['platform'].onNativeCheckUpdateResultWithoutUpdate();");
				}});
		}
	}
	
	public static void onNativeUpdateFinish() {
		thisActivity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("window['platform'].onNativeUpdateFinish();");
			}});
	}
	
	public static void onNativeUpdateProgress(int completed) {
		// The count reaches the script as a quoted decimal string; for example, 42 becomes '42'.
		final String text = String.format("%d", completed);
		thisActivity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("window['platform'].onNativeUpdateProgress('" + text + "');");
			}});
	}
}
