/*
 * Shows the privacy consent dialog in one of two modes, chosen by a stored update flag. One mode
 * shows a welcome text filled in from PrivacyConfig templates; the other shows an update notice
 * with separate links to the agreement and guides. onCreate finds the views, fills them for the
 * chosen mode, then attaches the shared listener. Agreeing stores consent, clears the update flag
 * in update mode, dismisses the dialog and notifies the callback. Disagreeing stores refusal and
 * notifies the callback without dismissing, and the three document links open launcher pages.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.DLLauncher;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.launcher.config.PrivacyConfig;
import com.nortator.games.sdk.launcher.interfaces.PrivacyDialogCallback;
import com.nortator.games.sdk.launcher.utils.LauncherLog;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.launcher.utils.MyUtils;

public class PrivacyDialog extends BaseDialog {

    private TextView title;
    private LinearLayout updateLayout;
    private TextView updateMessage;
    private TextView privacyAgreement, privacyGuide, privacyGuideChild;
    private TextView privacyMessage;
    private TextView disagree;
    /**
     * Set in initData and read again on agree to decide whether to clear the stored update flag.
     */
    private boolean isUpdate;
    private Button agree;
    /**
     * callback, mActivity and mContext are static, so each new PrivacyDialog replaces them for
     * every instance, including the callback used by one already shown.
     */
    private static PrivacyDialogCallback callback;
    private static Activity mActivity;
    private static Context mContext;

    public PrivacyDialog(Activity activity, PrivacyDialogCallback callback) {
        super(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
        PrivacyDialog.callback = callback;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Read once per creation; later changes to the stored flag do not affect an open dialog.
        isUpdate = LauncherSharedUtils.getPrivacyIsUpdate(getContext());
        if (isUpdate) {
            // 如果是更新隐私协议政策，更改标题与更新文本，并显示更新布局
            title.setText("重要提示");
            if (privacyMessage != null) {
                privacyMessage.setVisibility(View.GONE);
            }
            if (updateLayout != null) {
                if (!TextUtils.isEmpty(PrivacyConfig.privacyUpdateMessage)) {
                    // The two ideographic spaces indent the first line; without a configured
                    // update message, the layout's own text stays.
                    updateMessage.setText("\u3000\u3000" + PrivacyConfig.privacyUpdateMessage);
                }
                updateLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(PrivacyConfig.privacyAgreementText) && privacyAgreement != null) {
                privacyAgreement.setText(PrivacyConfig.privacyAgreementText);
            }
            if (!TextUtils.isEmpty(PrivacyConfig.privacyGuideText) && privacyGuide != null) {
                privacyGuide.setText(PrivacyConfig.privacyGuideText);
            }
            if (!TextUtils.isEmpty(PrivacyConfig.privacyGuideChildText) && privacyGuideChild != null) {
                privacyGuideChild.setText(PrivacyConfig.privacyGuideChildText);
            }
            // Underlining is applied even when the configured text is empty and the layout text is
            // kept.
            PlatformUtils.setTextViewUnderline(privacyAgreement);
            PlatformUtils.setTextViewUnderline(privacyGuide);
            PlatformUtils.setTextViewUnderline(privacyGuideChild);
            if (agree != null) {
                agree.setText("同意并继续");
            }
        } else {
            String appName = PlatformSdk.config().getConfigStringValue("app_name");
            if (TextUtils.isEmpty(appName)) {
                // Falls back to a fixed default name when the config has no app_name.
                appName = "星空世界";
            }
            title.setText("欢迎来到" + appName);
            if (privacyMessage != null) {
                // 非更新隐私协议政策，将隐私协议政策信息显示在privacyMessage字段中
                // 此处如需修改！请确保privacyMessage中可点击字段与privacyAgreement等可点击字段内容一致
                String message = PrivacyConfig.privacyMessage;
                if (!TextUtils.isEmpty(message)) {
                    // Placeholders are replaced before parsing, and newlines become <br /> because
                    // HTML parsing would otherwise fold them into spaces. For example,
                    // "欢迎${name}\n请阅读${agreement}" with app name A and agreement text B becomes
                    // "欢迎A<br />请阅读B" before fromHtml.
                    CharSequence html = Html.fromHtml(message.replace("${name}", appName)
                            .replace("${agreement}", PrivacyConfig.privacyAgreementText)
                            .replace("${privacy}", PrivacyConfig.privacyGuideText)
                            .replace("${children}", PrivacyConfig.privacyGuideChildText)
                            .replace("\n", "<br />"));
                    // Concatenating with a String turns the parsed result into plain text with the
                    // indent prepended; what is shown is the result of MyUtils.getClickableSpan on
                    // that text.
                    message = "\u3000\u3000" + html;
                    privacyMessage.setText(MyUtils.getClickableSpan(mActivity, message, true));
                }
                // The message view is made visible even when no template is configured.
                privacyMessage.setVisibility(View.VISIBLE);
            }
            if (updateLayout != null) {
                updateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        privacyAgreement.setOnClickListener(clickListener);
        privacyGuide.setOnClickListener(clickListener);
        privacyGuideChild.setOnClickListener(clickListener);
        disagree.setOnClickListener(clickListener);
        agree.setOnClickListener(clickListener);
        privacyMessage.setOnClickListener(clickListener);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(ResourcesUtil.getLayout(mContext, "dl_sdk_privacy_dialog"));
        title = findViewById(ResourcesUtil.getId("dl_sdk_privacy_title"));
        privacyMessage = findViewById(ResourcesUtil.getId("dl_sdk_privacy_message"));
        // Without LinkMovementMethod the clickable spans in the message would not react to taps;
        // the transparent highlight hides the tap flash.
        privacyMessage.setMovementMethod(LinkMovementMethod.getInstance());
        privacyMessage.setHighlightColor(Color.TRANSPARENT);
        updateLayout = findViewById(ResourcesUtil.getId("dl_sdk_privacy_update_layout"));
        updateMessage = findViewById(ResourcesUtil.getId("dl_sdk_privacy_update_message"));
        privacyAgreement = findViewById(ResourcesUtil.getId("dl_sdk_privacy_agreement"));
        privacyGuide = findViewById(ResourcesUtil.getId("dl_sdk_privacy_guide"));
        privacyGuideChild = findViewById(ResourcesUtil.getId("dl_sdk_privacy_guide_child"));
        disagree = findViewById(ResourcesUtil.getId("dl_sdk_privacy_disagree"));
        PlatformUtils.setTextViewUnderline(disagree);
        agree = findViewById(ResourcesUtil.getId("dl_sdk_privacy_agree"));
    }

    /**
     * 时间间隔
     */
    private static final int FAST_CLICK_DURATION = 500;
    /**
     * 最后一次点击的时间
     */
    private static long lastClickTime;

    /**
     * 是否快速连续点击
     *
     * @return true 快速连续点击，false 非快速连续点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long intervalTime = time - lastClickTime;
        if (0 < intervalTime && intervalTime < FAST_CLICK_DURATION) {
            return true;
        } else {
            lastClickTime = time;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            LauncherLog.i("按钮不能连续点击");
            return;
        }
        if (mActivity == null || mContext == null) {
            return;
        }
        if (v == privacyAgreement) {
            // Document links open a launcher page and leave this dialog open.
            DLLauncher.showPage(mActivity, DLLauncherPageType.POLICY);
            return;
        }
        if (v == privacyGuide) {
            DLLauncher.showPage(mActivity, DLLauncherPageType.PRIVACY_GUIDE);
            return;
        }
        if (v == privacyGuideChild) {
            DLLauncher.showPage(mActivity, DLLauncherPageType.PRIVACY_CHILDREN);
            return;
        }
        // Refusal is stored and reported, but the dialog stays open; what happens next is up to
        // the callback.
        if (v == disagree) {
            LauncherSharedUtils.setPrivacyIsAgree(mContext, false);
            if (callback != null) {
                callback.disagree();
            }
            return;
        }
        if (v == agree) {
            // Consent is stored before dismissing, and dismiss comes before the callback, so the
            // callback runs with the dialog already closed.
            LauncherSharedUtils.setPrivacyIsAgree(mContext, true);
            if (isUpdate) {
                LauncherSharedUtils.setPrivacyIsUpdate(mContext, false);
            }
            dismiss();
            if (callback != null) {
                callback.agree();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters, because initData and initEvent both use the views found by initView.
        super.onCreate(savedInstanceState);
        // 初始化视图
        initView();
        // 初始化数据
        initData();
        // 初始化事件
        initEvent();
    }
}
