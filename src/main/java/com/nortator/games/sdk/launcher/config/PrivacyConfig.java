/*
 * Reads the privacy dialog texts from string resources and the agreement links from manifest
 * meta-data into static fields, then marks the config as initialised.
 */
package com.nortator.games.sdk.launcher.config;

import android.content.Context;

import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 隐私协议弹框的文案（应用的字符串资源）与协议链接（清单 meta-data，未配置时用 DLLauncherPageType 的默认链接）
 */
public class PrivacyConfig {
    public static boolean isInit;
    public static String privacyMessage = "";
    public static String privacyUpdateMessage = "";
    public static String privacyAgreementText = "";
    public static String privacyGuideText = "";
    public static String privacyGuideChildText = "";
    public static String policyUrl = "";
    public static String privacyGuideUrl = "";
    public static String privacyGuideChildrenUrl = "";

    public static void init(Context context) {
        // ResourcesUtil must be initialised before getString can resolve resource names to ids.
        ResourcesUtil.init(context);
        privacyMessage = getString(context, "dl_sdk_launcher_privacy_message");
        privacyUpdateMessage = getString(context, "dl_sdk_launcher_privacy_update_message");
        privacyAgreementText = getString(context, "dl_sdk_privacy_agreement_text");
        privacyGuideText = getString(context, "dl_sdk_privacy_guide_text");
        privacyGuideChildText = getString(context, "dl_sdk_privacy_child_text");
        // Missing meta-data leaves a URL empty.
        policyUrl = PlatformUtils.getValue(context, "dl_sdk_privacy_policy_url");
        privacyGuideUrl = PlatformUtils.getValue(context, "dl_sdk_privacy_guide_url");
        privacyGuideChildrenUrl = PlatformUtils.getValue(context, "dl_sdk_privacy_children_url");
        // Set only after every field is filled, so true means all the reads are done.
        isInit = true;
    }

    private static String getString(Context context, String name) {
        int id = ResourcesUtil.getString(name);
        // A name that resolves to id 0 gives an empty string instead of throwing.
        return id == 0 ? "" : context.getString(id);
    }
}
