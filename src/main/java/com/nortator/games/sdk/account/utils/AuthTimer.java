/*
 * Counts down a player's remaining game time in seconds and periodically refreshes anti-addiction
 * data. startTimer stores the refresh interval and the remaining time, then on a new thread
 * cancels any running Timer. If both values are positive, it schedules a task that runs every
 * second. Each tick advances the refresh counter and decrements the remaining time, and it opens
 * the TIP account page at ten and five minutes left and when time runs out. refreshTime swaps in
 * new values without restarting; all state is static.
 */
package com.nortator.games.sdk.account.utils;

import android.os.Bundle;

import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 防沉迷计时器
 **/
public class AuthTimer {

	/**
	 * Thresholds are in seconds to match the one-second tick; TIME_5 and TIME_10 are the minute
	 * counts shown in the message.
	 */
	public static final int MIN_5 = 5 * 60;
	public static final int MIN_10 = 10 * 60;
	public static final int TIME_5 = 5;
	public static final int TIME_10 = 10;

	private static Timer timer;
	private static long refreshInterval; // 刷新时间
	/**
	 * Seconds since the last refresh; neither startTimer nor cancelTimer resets it, so a restarted
	 * timer continues from the previous count.
	 */
	private static long timeCount; // 记录计时器时间
	private static long gameRemainTime; // 游戏剩余时间

	private static class SingleHolder {
		private static AuthTimer INSTANCE = new AuthTimer();
	}

	private AuthTimer() {
		// 构造函数，禁止使用反射来创建对象
		if (getInstance() != null) {
			throw new RuntimeException("禁止使用反射来创建 AuthTimer 对象!");
		}
	}

	public static AuthTimer getInstance() {
		return SingleHolder.INSTANCE;
	}

	/**
	 * 停止计时器
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			AccLog.e("防沉迷计时器停止");
		}
	}

	/**
	 * 更新防沉迷计时器数据
	 *
	 * @param time
	 *            刷新时间
	 * @param remainTime
	 *            游戏剩余时间
	 */
	public void refreshTime(long time, long remainTime) {
		// Takes effect on the running task's next tick; e.g. refreshTime(60, 900) refreshes every
		// 60 ticks and warns when 600 seconds remain.
		refreshInterval = time;
		gameRemainTime = remainTime;
	}

	/**
	 * 启动计时器
	 *
	 * @param time
	 *            刷新时间
	 * @param remainTime
	 *            游戏剩余时间
	 */
	public void startTimer(final long time, final long remainTime) {
		refreshInterval = time;
		gameRemainTime = remainTime;
		new Thread(new Runnable() {
			@Override
			public void run() {
				cancelTimer();
				AccLog.i("启动计时器, 刷新间隔 = " + refreshInterval + " ,游戏剩余时长 : " + gameRemainTime);
				// Zero or negative values leave no timer running, because cancelTimer has already
				// stopped any previous one.
				if (refreshInterval > 0 && gameRemainTime > 0) {
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timeCount++;
							gameRemainTime--;
							// 计时器刷新时间
							if (timeCount >= refreshInterval) {
								timeCount = 0;
								// 刷新防沉迷信息
								AccountNetwork.getInstance().getAntiAddictionInfo();
							}

							// 游戏剩余时长
							int msgTime = 0;
							// Exact equality fires only on the tick that lands on 600 or 300; e.g.
							// 301 ticks down to 300, matches MIN_5, and 5 replaces ${count} in the
							// REMAIN_GAME_TIME message.
							if (gameRemainTime == MIN_5) {
								msgTime = TIME_5;
							} else if (gameRemainTime == MIN_10) {
								msgTime = TIME_10;
							}
							if (msgTime > 0) {
								String msg = ErrorResult.REMAIN_GAME_TIME.getMessage().replace("${count}",
										msgTime + "");
								Bundle bundle = new Bundle();
								bundle.putInt("ERROR_CODE", ErrorResult.REMAIN_GAME_TIME.getCode());
								bundle.putString("ERROR_MSG", msg);
								AccUtils.startAccountActivity(PlatformSdk.getGameActivity(), "TIP", bundle);
							}

							// 无游戏时长
							if (gameRemainTime <= 0) {
								// Cancelling first stops further ticks, so the no-time page opens
								// once; it uses the same ERROR_CODE key and NO_GAME_TIME code that
								// TipFragment checks on close.
								cancelTimer();
								Bundle bundle = new Bundle();
								bundle.putInt("ERROR_CODE", ErrorResult.NO_GAME_TIME.getCode());
								bundle.putString("ERROR_MSG", ErrorResult.NO_GAME_TIME.getMessage());
								AccUtils.startAccountActivity(PlatformSdk.getGameActivity(), "TIP", bundle);
							}
						}
					}, 1000, 1000);
				} else {
					AccLog.e("计时器启动失败");
				}
			}
		}).start();

	}

}
