/*
 * Shows a dialog telling the user their account is frozen. It lists the account number, reason and
 * result passed to setData, and can offer a button that opens a contact page in
 * WebViewActivityPort. Callers chain setMessage and setData before the dialog is created, and
 * onCreate then fills the views from those fields once. The confirm button, the back key and the
 * title back or close buttons all run closePage, which asks SyncObserver for the login page when
 * the user is not logged in and then dismisses.
 */
package com.nortator.games.sdk.core.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.games.sdk.commonutils.manager.SyncObserver;
import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.base.WebViewActivityPort;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 账号被冻结关闭弹窗接口
 */

public class LoginFreezeFragment extends BaseDialog {

	public LoginFreezeFragment(Activity activity) {
        super(activity);
    }

    /**
     * 用户冻结弹后，点击按钮时关闭页面
     */
	private void closePage() {
        // 判断当前是否为登录状态
        if (!PlatformUtils.isLogin(activity)) {
        	// 未登录时通知同步观察者
            SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_SHOW_LOGIN_PAGE, true, SyncObserver.PAGE_ACCOUNT_ACTIVITY);
        }
        dismiss();
    }
    //被冻结的提示语
    private String messageText;
    // 被冻结的账号
    private String mUserId;
    // 被冻结原因
    private String mViolation;
    // 处理结果
    private String mDescription;
    // 跳转的联系网页链接
    private String mContactUrl;
    //控件
    private TextView tipText;
    private TextView accData;
    private Button affirmButton;
    private Button detailsButton;

    private View nullView;

    protected String getTitle() {
        return "提示";
    }
    
    
    /**
     * This must run first in onCreate, because initData and initEvent use the views it looks up;
     * the title bar gets the inherited clickListener, the same listener the two buttons receive.
     */
    private void initView() {
        View view = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_login_freeze"), null);
        setContentView(view);
        TitleUtils.getInstance().init(view, false, true, getTitle(), clickListener);
        
        tipText = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_freeze_tip"));
        accData = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_freeze_acc_data"));
        affirmButton = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_freeze_affirm"));
        detailsButton = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_freeze_details"));
        nullView = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_freeze_view"));
    }

    /**
     * 弹框页面数据初始化
     */
    private void initData() {
        // 先判断是否有提示语，如果没有，就是默认的提示语
        if (!TextUtils.isEmpty(messageText)) {
            tipText.setText(messageText);
        }
        // 账号信息
        StringBuffer accBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(mUserId)) {
        	accBuffer.append("云朵号：" + mUserId + "\n");
        }
        
        if (!TextUtils.isEmpty(mViolation)) {
        	accBuffer.append("冻结原因：" + mViolation + "\n");
        }
        
        if (!TextUtils.isEmpty(mDescription)) {
        	accBuffer.append("处理结果：" + mDescription + "\n");
        }

        // StringBuffer is a CharSequence, so isEmpty checks its length; when nothing was appended,
        // the account block is hidden rather than left blank.
        if (!TextUtils.isEmpty(accBuffer)) {
            accData.setText(accBuffer);
        } else {
            accData.setVisibility(View.GONE);
        }
        // The details button and nullView are toggled together, and only a non-empty contact URL
        // shows them, the same condition onClick checks before opening the page.
        if (!TextUtils.isEmpty(mContactUrl)) {
        	nullView.setVisibility(View.VISIBLE);
        	detailsButton.setVisibility(View.VISIBLE);
        } else {
        	nullView.setVisibility(View.GONE);
        	detailsButton.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // 监听到返回键时关闭页面
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN is consumed, and returning true stops the
                // dialog's default back handling; key-up and other keys fall through with false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    PlatformLog.e("LoginFreezeFragment-监听到返回键-关闭当前页面并跳转到着陆页");
                    closePage();
                    return true;
                }
                return false;
            }
        });
		affirmButton.setOnClickListener(clickListener);
		detailsButton.setOnClickListener(clickListener);
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_login_freeze_affirm")) {
        	closePage();
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_login_freeze_details")) {      
        	// 打开联系网页
            if (!TextUtils.isEmpty(mContactUrl) && activity != null) {
                Intent intent = new Intent(activity, WebViewActivityPort.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CORE_WEBVIEW_UEL", mContactUrl);
                activity.startActivity(intent);
                PlatformUtils.startAnim(activity);
            }
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_back")
                || view.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
        	PlatformUtils.closeInputMethod(this);
        	closePage();
        }
    }
    
    /**
     * 显示页面数据
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * initData reads these fields only inside onCreate, so the setters must run before the dialog
     * is first shown; both return this for chaining.
     */
    public LoginFreezeFragment setMessage(String msg) {
        this.messageText = msg;
        return this;
    }
    
    public LoginFreezeFragment setData( String mUserId, String mViolation, String mDescription, String mContactUrl) {
        this.mUserId = mUserId;
        this.mViolation = mViolation;
        this.mDescription = mDescription;
        this.mContactUrl = mContactUrl;
        return this;
    }
}
