package com.nortator.games.sdk.account.utils;

import android.util.Log;

import com.nortator.games.sdk.core.utils.PlatformLog;

/**
 * 自定义SDK LOG类
 **/
public class AccLog {

	/**
	 * Default tag for the overloads that take no tag.
	 */
	public static final String TAG = "DL_SDK_ACCOUNT";

	/** 
	 * debug形式打印log（经PlatformLog）
	 * @param msg string message
	 *  */
	public static void d(final String msg) {
		// The single-letter methods (d, e, i) log through PlatformLog. The doubled ones (dd, ee,
		// ii) call android.util.Log directly.
		PlatformLog.d(TAG, msg);
	}

	/**
	 * debug形式打印log（经PlatformLog） 指定tag
	 *
	 * @param msg
	 *            string message
	 */
	public static void d(String tag, final String msg) {
		PlatformLog.d(tag, msg);
	}

	/** 
	 * debug形式打印log（系统Log）
	 * @param msg string message
	 *  */
	public static void dd(final String msg) {
		// Writes straight to android.util.Log and bypasses PlatformLog, whatever PlatformLog does
		// with the message.
		Log.d(TAG, msg);
	}

	/**
	 * debug形式打印log（系统Log） 指定tag
	 *
	 * @param msg
	 *            string message
	 */
	public static void dd(String tag, final String msg) {
		Log.d(tag, msg);
	}

	/** 
	 * error 形式 错误打印log（经PlatformLog）
	 * @param msg 错误信息
	 */
	public static void e(final String msg) {
		PlatformLog.e(TAG, msg);
	}

	/**
	 * error 形式 错误打印log（经PlatformLog） 指定tag
	 *
	 * @param msg
	 *            错误信息
	 */
	public static void e(String tag, final String msg) {
		PlatformLog.e(tag, msg);
	}

	/** 
	 * error 形式 错误打印log（系统Log）
	 * @param msg 错误信息
	 */
	public static void ee(final String msg) {
		// System Log error output that bypasses PlatformLog.
		Log.e(TAG, msg);
	}

	/**
	 * error 形式 错误打印log（系统Log） 指定tag
	 *
	 * @param msg
	 *            错误信息
	 */
	public static void ee(String tag, final String msg) {
		Log.e(tag, msg);
	}

	/**
	 * info形式打印log（经PlatformLog）
	 * 
	 * @param msg
	 *            string message
	 */
	public static void i(final String msg) {
		PlatformLog.i(TAG, msg);
	}

	/**
	 * info形式打印log（经PlatformLog） 指定tag
	 * 
	 * @param msg
	 *            string message
	 */
	public static void i(String tag, final String msg) {
		PlatformLog.i(tag, msg);
	}

	/**
	 * info形式打印log（系统Log）
	 * 
	 * @param msg
	 *            string message
	 */
	public static void ii(final String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * info形式打印log（系统Log） 指定tag
	 * 
	 * @param msg
	 *            string message
	 */
	public static void ii(String tag, final String msg) {
		Log.i(tag, msg);
	}
	
}
