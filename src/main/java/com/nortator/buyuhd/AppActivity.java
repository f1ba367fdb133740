/*
 * Hosts the game's GL render view and wires several helper SDKs into the Android activity
 * lifecycle. onCreate stores the instance in the static mThis, then initialises the utilities,
 * splash view, core, login and pay in that order. changeOrientation and InitCommonPay read mThis,
 * so both depend on onCreate having run. Each lifecycle callback forwards its arguments to
 * SDKWrapper and to DLCore's lifecycle, and some also to PlatformFunction, with the super call
 * placed before or after them depending on the method. In its ProgressHandler role, it passes
 * download progress and completion on to AppUpdateUtil.
 */
package com.nortator.buyuhd;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.launcher.DLLauncher;
import com.nortator.games.sdk.paycore.DLPay;
import com.nortator.games.sdk.paycore.base.DLPayType;
import com.nortator.games.sdk.paycore.callback.DLPayCallback;
import com.nortator.jniutil.PlatformFunction;
import com.nortator.jniutil.SysUtil;
import com.nortator.permission.AppPermissionUtil;
import com.nortator.sdk.mi.MiSdkUtil;
import com.nortator.update.AppDownloadUtil;
import com.nortator.update.AppUpdateUtil;
import com.nortator.update.ProgressHandler;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback,ProgressHandler
{
	/**
	 * Assigned in onCreate and not cleared anywhere in this class. Being static, it keeps the last
	 * created activity until the next onCreate overwrites it.
	 */
	private static Cocos2dxActivity mThis;
	
    // call back
    public void updateProgress(String body, int downloadedSize)
    {
        // Only downloadedSize is forwarded; body is not used.
        AppUpdateUtil.onNativeUpdateProgress(downloadedSize);
    }

    public void progressBegin(String body, boolean isForce)
    {
             
    }
    public void progressFinish()
    {
        AppUpdateUtil.onNativeUpdateFinish();
    }

    // end call back

    private void InitCommonPay()
    {
        DLPay.sharedInstance().payInit(mThis, new DLPayCallback() {
            @Override
            public void payComplete(boolean isSuc) {
                // The boolean is turned into 1 or 0 and sent along with the pay type's id; for
                // example, a failed payment yields onPayComplete(0, id).
                MiSdkUtil.onPayComplete(isSuc ? 1 : 0, DLPayType.XIAOMI.getId());
            }
        });
    }

	public static void changeOrientation(int orientation){
		// Calling this before onCreate has set mThis throws a NullPointerException. A request that
		// matches the current orientation is skipped, so no redundant setRequestedOrientation call
		// is made.
		if(mThis.getRequestedOrientation()!=orientation){
			mThis.setRequestedOrientation(orientation);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
            DLCore.lifecycle().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
			SDKWrapper.getInstance().onBackPressed();
			super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
			SDKWrapper.getInstance().onConfigurationChanged(newConfig);
			super.onConfigurationChanged(newConfig);
			DLCore.lifecycle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);

		  mThis = this;
		  // Focus goes to the GL view so key input reaches the game surface rather than another
		  // view.
		  getGLSurfaceView().requestFocus();
		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			SysUtil.init(this);
            PlatformFunction.init(this);
			AppPermissionUtil.init(this);
			SDKWrapper.getInstance().init(this);
			AppUpdateUtil.init(this);
			// The second argument is this activity in its ProgressHandler role, whose
			// updateProgress and progressFinish forward to AppUpdateUtil.
			AppDownloadUtil.init(this, this);
			MiSdkUtil.init(this);
			SysUtil.reportPageEvent("开始进入闪屏页");

		 // 初始化闪屏
		DLLauncher.showShadeImageView(mThis);

		// 初始化登录入口
        DLCore.lifecycle().onCreate(this, savedInstanceState);
        // The SDK's exit notice closes the game.
        DLCore.sharedInstance().coreInit(this, new OnExitCallback() {
            @Override
            public void onExit() {
                finish();
            }
        });
        DLLogin.sharedInstance().loginInit(this);
		//通知SDK获取当前是否有登录过
		PlatformFunction.getLocalAccountInfoToSDK();

		// Runs last, after core and login init, and relies on mThis set above; the pay result goes
		// to the game.
		InitCommonPay();


    }

    @Override
    protected void onDestroy() {
            DLCore.lifecycle().onDestroy();
		    // Analytics are told the process is ending before super.onDestroy, while SDKWrapper is
		    // only notified after super returns.
		    MobclickAgent.onKillProcess(this);
		    SysUtil.reportPageEvent("退出游戏");
			super.onDestroy();
			SDKWrapper.getInstance().onDestroy();
    }

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			Log.d("", "onKeyDown");

			// Every key is reported as unhandled without calling super, so the base Activity key
			// handling is skipped for both down and up events.
			return false;
		}
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
		  Log.d("", "onKeyUp");
		  return false;
		}

    @Override
    protected void onNewIntent(Intent intent) {
             super.onNewIntent(intent);
			 SDKWrapper.getInstance().onNewIntent(intent);
             DLCore.lifecycle().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
            super.onPause();
			SDKWrapper.getInstance().onPause();
            PlatformFunction.onPause();
            DLCore.lifecycle().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
			// Both handlers receive every permission result; request codes are not filtered here.
			AppPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            DLCore.lifecycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
	protected void onRestart() {
		super.onRestart();
		SDKWrapper.getInstance().onRestart();
        DLCore.lifecycle().onRestart();
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
			SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
      DLCore.lifecycle().onRestoreInstanceState(savedInstanceState);
      // The SDKs read their restored state before super runs, mirroring onSaveInstanceState, where
      // they write into the bundle before super saves it.
      super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
            super.onResume();
            DLCore.lifecycle().onResume();
            SDKWrapper.getInstance().onResume();
            PlatformFunction.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
			SDKWrapper.getInstance().onSaveInstanceState(outState);
            DLCore.lifecycle().onSaveInstanceState(outState);
            super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
			SDKWrapper.getInstance().onStart();
            DLCore.lifecycle().onStart();
			// The SDKs get onStart before super, whereas in onStop super runs first.
			super.onStart();
    }

    @Override
    protected void onStop() {
            super.onStop();
		    SDKWrapper.getInstance().onStop();
            DLCore.lifecycle().onStop();
    }

	public Cocos2dxGLSurfaceView onCreateView() {
			Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

			// RGB565 with a 16-bit depth and an 8-bit stencil buffer
			glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

			// SDKWrapper receives the view before it is handed back to Cocos2dxActivity.
			SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

			return glSurfaceView;
	}

}
