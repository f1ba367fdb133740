/*
 * Reads the saved login result, a JSON object with tokens and nested userinfo, bindinfo and
 * antiindulgenceinfo objects, and flattens it into a Bundle. getRealNameInfo builds a RealNameInfo
 * from that Bundle. The two update methods load the same string, change the mobile number or the
 * real-name and anti-addiction fields in place, and save the whole object back, so a later parse
 * sees the new values. Nothing is cached: each call reads storage again, and the only shared state
 * is the static counter that limits log uploads.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.os.Bundle;

import com.nortator.games.sdk.core.bean.login.RealNameInfo;
import com.nortator.games.sdk.core.logan.DLLoganLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtils {

    /**
     * Bundle keys written by parseUserInfoData; the lowercase JSON field each one comes from is
     * named inline there, e.g. USER_ID is filled from "id".
     */
    public static final String VERIFY_TOKEN = "VERIFY_TOKEN";
    public static final String SDK_TOKEN = "SDK_TOKEN";
    public static final String OP_TOKEN = "OP_TOKEN";
    public static final String UID = "USER_ID";
    public static final String NICK = "NICK";
    public static final String AVATAR_URL = "AVATAR_URL";
    public static final String ID_TYPE = "ID_TYPE";
    public static final String REF_ID = "REF_ID";
    public static final String GENDER = "GENDER";
    public static final String AVATAR = "AVATAR";
    public static final String COIN = "COIN";
    public static final String CREATE_TIME = "CREATE_TIME";

    public static final String USER_INFO_TIME = "USER_INFO_TIME";
    public static final String USER_INFO_COST = "USER_INFO_COST";
    public static final String USER_INFO_PUNISH_STATUS = "USER_INFO_PUNISH_STATUS";

    public static final String MOBILE_TIME = "MOBILE_TIME";
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";

    public static final String REAL_NAME_LEVEL = "REAL_NAME_LEVEL";

    public static final String ID_NUMBER = "ID_NUMBER";
    public static final String NAME = "NAME";
    public static final String FRESH_TIME = "FRESH_TIME";
    public static final String STATUS = "STATUS";
    public static final String DESC = "DESC_MESSAGE";
    public static final String TIMES = "TIMES";
    public static final String ADULT = "ADULT";
    // 防沉迷状态
    public static final String ANTI_ADDICTION_STATUS = "ANTI_ADDICTION_STATUS";
    // 防沉迷提醒间隔
    public static final String ANTI_ADDICTION_INTERVAL = "ANTI_ADDICTION_INTERVAL";
    // 防沉迷限制剩余时间
    public static final String ANTI_ADDICTION_LEFT_TIME = "ANTI_ADDICTION_LEFT_TIME";
    // 防沉迷提示描述
    public static final String ANTI_ADDICTION_DESC = "ANTI_ADDICTION_DESC";

    /**
     * Counts getRealNameInfo calls for the whole process; it is public and static, and it is
     * updated without locking, so two concurrent callers may see the same value.
     */
    public static int updateTime = 0;

    /**
     * A fresh Bundle is parsed on every call, and fields absent from the stored data fall back to
     * Bundle defaults: strings come back null, numbers 0 and adult false. The numeric keys are
     * read with getLong to match the putLong calls in parseUserInfoData, because a Bundle lookup
     * with the wrong type also yields the default.
     */
    public static RealNameInfo getRealNameInfo(Context context) {

        // 获取保存的登录信息并解析
        Bundle result = parseUserInfoData(context, new Bundle());
        // 只在前三次调用时上报日志
        if (updateTime++ < 3) {
            // updateTime starts at 0, so the calls that see 0, 1 and 2 send a log. The fourth call
            // sees 3 and skips it, while the post-increment keeps counting.
            DLLoganLog.sharedInstance().sendByDefault(context, null);
        }
        // 返回实名信息
        return new RealNameInfo(result.getString(ID_NUMBER),
                result.getString(NAME),
                result.getString(FRESH_TIME),
                result.getLong(STATUS),
                result.getString(DESC),
                result.getLong(TIMES),
                result.getBoolean(ADULT),
                result.getLong(ANTI_ADDICTION_STATUS),
                result.getLong(ANTI_ADDICTION_INTERVAL),
                result.getLong(ANTI_ADDICTION_LEFT_TIME),
                result.getString(ANTI_ADDICTION_DESC)
        );
    }

    /**
     * Fills and returns the caller's Bundle, so existing entries stay unless a key is overwritten.
     * Every int is widened with putLong, and a missing field becomes optString's empty text or
     * optInt's 0. A JSON error at any step is logged and ends parsing there, so the Bundle holds
     * only the sections read before it; for example, a malformed bindinfo leaves the tokens and
     * user fields set but adds no anti-addiction values.
     */
    public static Bundle parseUserInfoData(Context context, Bundle RetBundle) {

        try {
            String dataResult = PlatformSharedUtils.getLoginResult(context);

            JSONObject json = new JSONObject(dataResult);

            String verify_token = json.optString("verifytoken");
            String op_token = json.optString("optoken");
            String sdk_token = json.optString("sdktoken");
            RetBundle.putString(VERIFY_TOKEN, verify_token);
            RetBundle.putString(SDK_TOKEN, sdk_token);
            RetBundle.putString(OP_TOKEN, op_token);

            String key_userinfo = "userinfo";
            if (json.has(key_userinfo)) {

                // The nested value is taken as text and parsed again. This works whether it was
                // saved as a JSON object, as the update methods write it, or as a string holding
                // JSON. Any other value makes the constructor throw.
                String strUserinfo = json.optString(key_userinfo);
                JSONObject jsonUserinfo = new JSONObject(strUserinfo);
                // An empty object adds no user keys, so readers get Bundle defaults for them.
                if (jsonUserinfo.length() > 0) {
                    int uid = jsonUserinfo.optInt("id");
                    // The numeric id is stored as a string, e.g. 1024 becomes "1024"; a missing id
                    // gives "0".
                    RetBundle.putString(UID, "" + uid);

                    String nick = jsonUserinfo.optString("nick");
                    RetBundle.putString(NICK, nick);

                    String avartarurl = jsonUserinfo.optString("avatarurl");
                    RetBundle.putString(AVATAR_URL, avartarurl);

                    int idtype = jsonUserinfo.optInt("idtype");
                    // idtype, gender and coin are read as int but stored with putLong, so readers
                    // must use getLong.
                    RetBundle.putLong(ID_TYPE, idtype);

                    String refId = jsonUserinfo.optString("refid");
                    RetBundle.putString(REF_ID, refId);

                    int sex = jsonUserinfo.optInt("gender");
                    RetBundle.putLong(GENDER, sex);

                    String avatar = jsonUserinfo.optString("avatar");
                    RetBundle.putString(AVATAR, avatar);

                    int coin = jsonUserinfo.optInt("coin");
                    RetBundle.putLong(COIN, coin);

                    String createTime = jsonUserinfo.optString("createtime");
                    RetBundle.putString(CREATE_TIME, createTime);

                    int user_info_tiem = jsonUserinfo.optInt("userinfotime");
                    RetBundle.putLong(USER_INFO_TIME, user_info_tiem);

                    int user_info_cost = jsonUserinfo.optInt("userinfocost");
                    RetBundle.putLong(USER_INFO_COST, user_info_cost);

                    int userinfopunishstatus = jsonUserinfo.optInt("userinfopunishstatus");
                    RetBundle.putLong(USER_INFO_PUNISH_STATUS, userinfopunishstatus);
                }
            }

            // mobile and realname are each parsed only when present, so an account with only one
            // binding still yields that binding's fields.
            if (json.has("bindinfo")) {
                String strBindinfo = json.optString("bindinfo");
                JSONObject jsonBindinfo = new JSONObject(strBindinfo);
                if (jsonBindinfo.length() > 0) {

                    if (jsonBindinfo.has("mobile")) {

                        String strMobile = jsonBindinfo.optString("mobile");
                        // This object holds the mobile entry.
                        JSONObject jsonMobile = new JSONObject(strMobile);
                        if (jsonMobile.length() > 0) {
                            String mobile_number = jsonMobile.optString("mobilenum");
                            RetBundle.putString(MOBILE_NUMBER, mobile_number);

                            int mobiletime = jsonMobile.optInt("mobiletime");
                            RetBundle.putLong(MOBILE_TIME, mobiletime);
                        }
                    }

                    if (jsonBindinfo.has("realname")) {
                        String key_realname = "realname";
                        String strRealName = jsonBindinfo.optString(key_realname);
                        JSONObject jsonRealName = new JSONObject(strRealName);
                        if (jsonRealName.length() > 0) {
                            int realnamelevel = jsonRealName.optInt("realnamelevel");
                            RetBundle.putLong(REAL_NAME_LEVEL, realnamelevel);

                            String key_realnameinfo = "realnameinfo";
                            String strRealNameInfo = jsonRealName.optString(key_realnameinfo);
                            JSONObject jsonRealNameInfo = new JSONObject(strRealNameInfo);
                            if (jsonRealNameInfo.length() > 0) {

                                String id = jsonRealNameInfo.optString("id");
                                RetBundle.putString(ID_NUMBER, id);

                                String name = jsonRealNameInfo.optString("name");
                                RetBundle.putString(NAME, name);

                                String fresh_time = jsonRealNameInfo.optString("freshtime");
                                RetBundle.putString(FRESH_TIME, fresh_time);

                                int status = jsonRealNameInfo.optInt("status");
                                RetBundle.putLong(STATUS, status);

                                String desc = jsonRealNameInfo.optString("desc");
                                RetBundle.putString(DESC, desc);

                                int times = jsonRealNameInfo.optInt("times");
                                RetBundle.putLong(TIMES, times);

                                // optBoolean accepts true or the text "true" in any case; any
                                // other value, or no value, gives false.
                                boolean isAdult = jsonRealNameInfo.optBoolean("adult");
                                RetBundle.putBoolean(ADULT, isAdult);
                            }
                        }

                    }
                }
            }

            // Anti-addiction values sit at the top level beside bindinfo, not inside it. Their
            // status and desc go to the ANTI_ADDICTION_* keys, so they don't overwrite the
            // real-name STATUS and DESC.
            String key_anti = "antiindulgenceinfo";
            if (json.has(key_anti)) {
                String strAntiIndulgenceInfo = json.optString(key_anti);
                JSONObject jsonAntiIndulgenceInfo = new JSONObject(strAntiIndulgenceInfo);
                if (jsonAntiIndulgenceInfo.length() > 0) {
                    int status = jsonAntiIndulgenceInfo.optInt("status");
                    RetBundle.putLong(ANTI_ADDICTION_STATUS, status);

                    int interval = jsonAntiIndulgenceInfo.optInt("interval");
                    RetBundle.putLong(ANTI_ADDICTION_INTERVAL, interval);

                    int lefttime = jsonAntiIndulgenceInfo.optInt("lefttime");
                    RetBundle.putLong(ANTI_ADDICTION_LEFT_TIME, lefttime);

                    String desc = jsonAntiIndulgenceInfo.optString("desc");
                    RetBundle.putString(ANTI_ADDICTION_DESC, desc);
                }
            }


        } catch (Exception e) {
            // The broad catch keeps any failure from reaching the caller, who always gets the
            // Bundle back.
            PlatformLog.e("解析登录信息异常 : " + e.toString());
        }
        return RetBundle;
    }

    /**
     * 更新绑定手机信息
     */
    public static void updateMobileNumber(Context context, String number) {

        // Rewrites the stored login JSON with a new mobilenum; the caller gets no result, and a
        // failure is only logged. If bindinfo or its mobile entry is missing or empty, the data is
        // saved back with its fields unchanged.
        try {

            String dataStr = PlatformSharedUtils.getLoginResult(context);

            JSONObject json = new JSONObject(dataStr);
            String key_bindinfo = "bindinfo";
            if (json.has(key_bindinfo)) {
                String strBindinfo = json.optString(key_bindinfo);
                JSONObject jsonBindinfo = new JSONObject(strBindinfo);
                if (jsonBindinfo.length() > 0) {

                    String key_mobile = "mobile";
                    if (jsonBindinfo.has(key_mobile)) {

                        String strMobile = jsonBindinfo.optString(key_mobile);
                        JSONObject jsonMobile = new JSONObject(strMobile);
                        // Only a non-empty mobile entry is changed. mobiletime is written back as
                        // its int value, which is 0 if it is absent or not numeric.
                        if (jsonMobile.length() > 0) {
                            // 构造JSON字符串
                            jsonMobile.putOpt("mobiletime", jsonMobile.optInt("mobiletime"));
                            // putOpt ignores a null value, which leaves the previous number in
                            // place.
                            jsonMobile.putOpt("mobilenum", number);
                        }
                        // Each level was parsed from a text copy, so an edited child must be put
                        // back into its parent, and that parent into json, or the change is lost.
                        // It goes back as a JSON object, which parseUserInfoData reads because it
                        // takes each value as text.
                        jsonBindinfo.putOpt(key_mobile, jsonMobile);
                    }
                }
                // 构造JSON字符串
                json.putOpt(key_bindinfo, jsonBindinfo);

            }

            PlatformLog.e("保存的用户数据已更新");
            // The whole object is saved even when no field changed, so a later parseUserInfoData
            // or getRealNameInfo call sees the new number.
            PlatformSharedUtils.setLoginResult(context, json.toString());
        } catch (JSONException e) {
            PlatformLog.e("保存手机号信息失败 : " + e);
        }
    }

    /**
     * 更新本地保存的 userInfo 实名信息
     */
    public static void updateRealNameData(Context context, RealNameInfo info) {

        // Copies the RealNameInfo fields into bindinfo.realname.realnameinfo and
        // antiindulgenceinfo under the same JSON keys that parseUserInfoData reads, so a parse
        // after this call returns them. Only sections already present and non-empty are changed;
        // no missing section is created.
        try {

            String dataStr = PlatformSharedUtils.getLoginResult(context);

            JSONObject json = new JSONObject(dataStr);
            String key_bindinfo = "bindinfo";
            if (json.has(key_bindinfo)) {
                String strBindinfo = json.optString(key_bindinfo);
                JSONObject jsonBindinfo = new JSONObject(strBindinfo);
                if (jsonBindinfo.length() > 0) {

                    String key_realname = "realname";
                    if (jsonBindinfo.has(key_realname)) {

                        String strRealName = jsonBindinfo.optString(key_realname);
                        JSONObject jsonRealName = new JSONObject(strRealName);
                        if (jsonRealName.length() > 0) {
                            // realnamelevel is not taken from info; it is only rewritten as its
                            // int value, which is 0 if absent.
                            jsonRealName.putOpt("realnamelevel", jsonRealName.optInt("realnamelevel"));

                            String key_realnameinfo = "realnameinfo";
                            String strRealNameInfo = jsonRealName.optString(key_realnameinfo);
                            JSONObject jsonRealNameInfo = new JSONObject(strRealNameInfo);
                            if (jsonRealNameInfo.length() > 0) {
                                // 构造JSON字符串
                                jsonRealNameInfo.putOpt("id", info.getIdNumber());
                                // A null value from any getter leaves that key's old value, since
                                // putOpt ignores null values.
                                jsonRealNameInfo.putOpt("name", info.getName());
                                jsonRealNameInfo.putOpt("freshtime", info.getDate());
                                jsonRealNameInfo.putOpt("status", info.getStatus());
                                jsonRealNameInfo.putOpt("desc", info.getDesc());
                                jsonRealNameInfo.putOpt("times", info.getTimes());
                                jsonRealNameInfo.putOpt("adult", info.getAdult());
                            }
                            // As in updateMobileNumber, each edited level is put back into its
                            // parent so the change reaches json.
                            jsonRealName.putOpt(key_realnameinfo, jsonRealNameInfo);

                        }
                        jsonBindinfo.putOpt(key_realname, jsonRealName);
                    }
                }
                // 构造JSON字符串
                json.putOpt(key_bindinfo, jsonBindinfo);
            }

            String key_anti = "antiindulgenceinfo";
            if (json.has(key_anti)) {
                String strAntiIndulgenceInfo = json.optString(key_anti);
                JSONObject jsonAntiIndulgenceInfo = new JSONObject(strAntiIndulgenceInfo);
                if (jsonAntiIndulgenceInfo.length() > 0) {
                    // 构造JSON字符串
                    jsonAntiIndulgenceInfo.putOpt("status", info.getAntiAddictionStatus());
                    // These replace the stored anti-addiction fields only when that object is
                    // non-empty; an empty one is put back as it is.
                    jsonAntiIndulgenceInfo.putOpt("interval", info.getAntiAddictionInterval());
                    jsonAntiIndulgenceInfo.putOpt("lefttime", info.getAntiAddictionLeftTime());
                    jsonAntiIndulgenceInfo.putOpt("desc", info.getAntiAddictionDesc());
                }
                // 构造JSON字符串
                json.putOpt(key_anti, jsonAntiIndulgenceInfo);
            }

            PlatformLog.e("保存的用户数据已更新");
            // Only JSONException is caught, so when parsing fails before this line the saved
            // string stays untouched.
            PlatformSharedUtils.setLoginResult(context, json.toString());
        } catch (JSONException e) {
            PlatformLog.e("保存实名信息失败 : " + e);
        }
    }
}
