/*
 * Holds the age rating read from the SDK config and its matching text in static fields, filled by
 * init and read through the getters.
 */
package com.nortator.games.sdk.launcher.config;

import android.content.Context;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformUtils;

public class SuitableAgeConfig {

    private static final String SUITABLE_AGE_TEXT = "suitable_age_message";
    private static final String SUITABLE_AGE_TEXT_18 = "suitable_age_message_18";
    private static int age;
    private static String message = "";
    public static boolean isInit;

    /**
     * Before init runs this gives "0".
     */
    public static String getAge() {
        return age + "";
    }

    public static String getMessage() {
        return message;
    }

    public static void init(Context context) {
        age = PlatformSdk.config().getConfigAgeValue("dl_sdk_suitable_age");
        // Ages below 18 pick the plain message key and 18 or above the _18 key, so an age of 16
        // reads suitable_age_message.
        message = PlatformUtils.getValue(context,
                age < 18 ? SUITABLE_AGE_TEXT : SUITABLE_AGE_TEXT_18);
        isInit = true;
    }
}
