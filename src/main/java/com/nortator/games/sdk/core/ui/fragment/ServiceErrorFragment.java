/*
 * Shows a blocking service-error dialog with a message and a single button, which is handed to a
 * ServiceStopTimerUtils countdown. onCreate builds the views, starts the countdown from stopTime,
 * then disables the back key so that clicking the button is the way out. That click runs
 * closePage, which asks SyncObserver for the login page when the user is not logged in and then
 * dismisses; dismiss also cancels the timer.
 */
package com.nortator.games.sdk.core.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.games.sdk.commonutils.manager.SyncObserver;
import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.core.utils.ServiceStopTimerUtils;

/**
 * 服务错误弹窗页面
 */

public class ServiceErrorFragment extends BaseDialog {
	
	private TextView mTipText;
	private Button mButton;
	//页面上展示停服倒计时
	private ServiceStopTimerUtils mCountDownTimerUtils;
	// 停服时间（秒）
	private long stopTime = 10;
	// 提示信息
	private String errorMessage = "";


	public ServiceErrorFragment(Activity activity) {
		super(activity);	
	}

	private void closePage() {
		if (!PlatformUtils.isLogin(activity)) {
	        	// 未登录时通知同步观察者
	            SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_SHOW_LOGIN_PAGE, true, SyncObserver.PAGE_ACCOUNT_ACTIVITY);
	    }
		dismiss();
	}
	
	public void initView() {
		
		View view = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_service_error"), null);
	    setContentView(view);
	    TitleUtils.getInstance().init(view, false, true, getTitle(), clickListener);
	    mTipText = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_content_text"));
	    mButton = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_confirm"));
	    
	}
	
	protected String getTitle() {
        return "提示";
    }
	
	private void initData() {
		PlatformLog.e("ServiceErrorFragment->initData()-> stopTime: " + stopTime + "===->message: "+ errorMessage);
		// The timer is built inside onCreate from the current stopTime, so setTime only takes
		// effect if it is called before the dialog is shown.
		mCountDownTimerUtils = new ServiceStopTimerUtils(mButton, stopTime * 1000,1000);
    	if (mCountDownTimerUtils != null) {
    		mCountDownTimerUtils.start();
    	}
		if(!TextUtils.isEmpty(errorMessage)) {
			mTipText.setText(errorMessage);
		}
    	
	}

	private void initEvent() {
		
        // 禁用返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key-down is swallowed with true, so back cannot cancel this dialog.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                	PlatformLog.e("ServiceErrorFragment-监听到返回键,禁用返回键");        	
                    return true;
                }
                return false;
            }
            
        });
        
        mButton.setOnClickListener(clickListener);
        
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}
	
	@Override
	public void onClick(View view) {
			// The view is matched by reference to mButton rather than by resource id, and any
			// other view is ignored.
			if (view == mButton) {
				closePage();
		    }
	}
	
	@Override
    public void dismiss() {
		super.dismiss();
		// 销毁页面的时候 同时销毁 定时器	
		if (mCountDownTimerUtils != null) {
    		mCountDownTimerUtils.cancel();
    		mCountDownTimerUtils = null;
    	}
	}

	public ServiceErrorFragment setTime(long time) {
        this.stopTime = time;
        return this;
    }
	
    public ServiceErrorFragment setMessage(String message) {
        this.errorMessage = message;
        return this;
    }
}
