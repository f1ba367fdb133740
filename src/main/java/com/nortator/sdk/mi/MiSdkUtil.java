/*
 * Connects a Cocos2d-x game's JavaScript layer to the channel SDK's login, pay, order-report and
 * exit calls through static methods. init must run first, because exit and the login callback read
 * the stored activity. Results go back to the game by evaluating calls on window['platform'] with
 * a JSON string argument.
 */
package com.nortator.sdk.mi;

import android.util.Log;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.channel.DLXiaoMiSdk;
import com.nortator.games.sdk.paycore.DLPay;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class MiSdkUtil {
	/**
	 * Read by exit and the login callback; it is null until init runs.
	 */
	private static Cocos2dxActivity thisActivity;
	private static boolean sdkInited = false;

	public static void init(Cocos2dxActivity activity) {
		MiSdkUtil.thisActivity = activity;
	}
	
	public static void exit(){
		// The channel exit call runs on the activity's UI thread, not the caller's thread.
		thisActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				DLXiaoMiSdk.exit(thisActivity);
			}
		});
	}

	// The game's login entry: the SDK's login result goes back to the game through onLoginComplete.
	public static void doSdkLogin() {
		DLLogin.sharedInstance().login(new OnLoginCallback() {
			@Override
			public void onResult(LoginResultInfo loginResultInfo) {
				// The uid comes from stored account data for the activity, not from the result
				// object.
				onLoginComplete(loginResultInfo.getResultCode(), AccSharedUtils.getLoginUid(thisActivity), loginResultInfo.getVerifyToken());
			}
		});
	}

	public static void onLoginComplete(long result , String miUid , String miSession) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("miUid", miUid);
			ret.put("miSession", miSession);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Escape for embedding inside a single-quoted JS string literal.
		String json = ret.toString().replace("\\", "\\\\").replace("'", "\\'");
		// Backslashes are doubled before quotes are escaped, so the new backslashes are not
		// doubled again; a'b inside the JSON becomes a\'b.
		Cocos2dxJavascriptJavaBridge.evalString("window['platform'].onLoginComplete('" + json + "');");
	}

	// The game's order id is the SDK's pay token; the result comes back through onPayComplete.
	public static void doSdkPay(String orderId, String price, final String productName, int type) {
		// Only the order id reaches the SDK.
		DLPay.sharedInstance().pay(orderId);
	}

	public static void doMiReportOrder(String orderData){
		boolean success = true;
		String errorMsg = "succeed";
		// The order is reported with a fixed success flag and message.
		DLXiaoMiSdk.reportOrder(orderData, success, errorMsg);
	}

	public static void onPayComplete(int result, int payType) {
		JSONObject ret = new JSONObject();

		Log.d("devlog" , "MiSdkUtil onPayComplete >>"+ result);
		try {
			// success holds the raw integer result code, not a boolean.
			ret.put("success", result);
			ret.put("paytype",payType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both fields are integers, so the JSON is embedded without the escaping used for login.
		Cocos2dxJavascriptJavaBridge.evalString("window['platform'].onPayComplete('" + ret.toString() + "');");
	}



}
