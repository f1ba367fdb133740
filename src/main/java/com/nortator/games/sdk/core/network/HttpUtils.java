/*
 * Static helpers for the SDK's HTTP layer: they build query and body strings from parameter maps,
 * optionally scrambled (URL-safe Base64 for GET, ROT47 for POST), walk response JSON recursively
 * to pass listed fields through AESUtils.decode, report the active network, and assemble and apply
 * request headers. setEncodeHeaders builds a header map with the comma-joined field list and the
 * game id, and setRequestHeaders copies an HttpOption's headers onto a connection. No state is
 * shared between calls.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private static final String TAG = "DL_SDK_HTTP";

    public static final String HEADER_KEY = "DECRYPT-FIELD-LIST";
    public static final String HEADER_GAME_ID = "GAME-ID";

    /**
     * Decrypt Json Data
     */
    public static JSONObject DecryptJson(JSONObject data, List<String> listKey) throws JSONException {
        JSONObject jo = new JSONObject();
        // Returns the input instance itself, not a copy, when there is nothing to process; this
        // also ends recursion on empty nested objects.
        if (data == null || data.length() <= 0 || listKey == null || listKey.size() <= 0) {
            return data;
        }
        //遍历处理Json
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.get(key);
            //是否加密字段
            for (int i = 0; i < listKey.size(); i++) {
                // Exact, case-sensitive match; the same list is used at every nesting depth, so a
                // listed name is decoded wherever it appears.
                if (listKey.get(i).equals(key)) {
                    //解密
                    value = AESUtils.decode(value.toString());
                    break;
                }
            }
            //是否Json
            try {
                // Any value whose text parses as an object, including a decoded string, is rebuilt
                // as a nested object and walked recursively; a plain string that happens to be
                // valid JSON is converted too.
                JSONObject item = new JSONObject(value.toString());
                jo.put(key, DecryptJson(item, listKey));
            } catch (Exception e) {
                //是否JsonArray
                try {
                    // Array fallback: object elements are walked recursively, and all other
                    // elements, nested arrays included, are copied unchanged without being
                    // descended into.
                    JSONArray items = new JSONArray();
                    JSONArray ja = new JSONArray(value.toString());
                    if (ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            Object item = ja.get(i);
                            try {
                                JSONObject item1 = new JSONObject(item + "");
                                items.put(DecryptJson(item1, listKey));
                            } catch (Exception e2) {
                                items.put(item);
                            }
                        }
                    }
                    jo.put(key, items);
                } catch (Exception e1) {
                    jo.put(key, value);
                }
            }
        }
        return jo;
    }


    /**
     * Rot47 加密
     */
    public static String rot47(String src) {
        char[] charArr = src.toCharArray();
        //遍历并进行变换
        for (int i = 0; i < charArr.length; i++) {
            int ascii = charArr[i];
            //改动部分ASCII码在33到126之间
            if (ascii >= 33 && ascii <= 126) {
                //ROT47关键移位算法
                int j = (ascii + 14) % 94 + 33;
                charArr[i] = (char) j;
            }
        }
        return String.valueOf(charArr);
    }

    /**
     * Joins key=value pairs with '&', with values URL-encoded as UTF-8 in the map's iteration
     * order; entries with a null key or value are dropped. Example: {a=1, b="x y"} gives
     * "a=1&b=x+y". With encrypt the whole string becomes unpadded, single-line, URL-safe Base64.
     */
    public static String createGetParams(boolean encrypt, Map<String, Object> params) {
        StringBuffer buf = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                if (key != null && params.get(key) != null) {

                    try {
                        buf.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // substring(1) drops the '&' added before the first pair; an empty map yields "", which
        // stays "" after encoding.
        String paramStr = buf.length() > 0 ? buf.substring(1) : "";
        if (encrypt) {
            paramStr = Base64.encodeToString(paramStr.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        }
        return paramStr;
    }

    /**
     * Builds pairs the same way as createGetParams, but encrypt applies rot47, which keeps the
     * length and leaves spaces alone.
     */
    public static String createPostParams(boolean encrypt, Map<String, Object> params) {

        StringBuffer buf = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                if (key != null && params.get(key) != null) {
                    try {
                        buf.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String paramStr = "";
        if (buf.length() > 0) {
            paramStr = buf.substring(1);
        }

        if (encrypt) {
            paramStr = rot47(paramStr);
        }
        return paramStr;
    }

    public static String getNetType(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.getTypeName();
        } else {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (netWorkInfo != null) {
                // Reports availability, not full connectivity; it is false for a null context or
                // when no network is active.
                return netWorkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Joins the names with commas, e.g. ("uid", "token") gives "uid,token", under HEADER_KEY; with
     * no arguments the array is empty and that header is omitted. GAME-ID is always added and is
     * read from PlatformSdk.config() on every call.
     */
    public static Map<String, Object> setEncodeHeaders(String... encodeStr) {
        Map<String, Object> header = new HashMap<>();
        if (encodeStr != null) {
            List<String> lists = Arrays.asList(encodeStr);
            if (lists != null && !lists.isEmpty()) {
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < lists.size(); i++) {
                    if (i > 0)
                        buf.append(",");
                    String key = lists.get(i);
                    buf.append(key);
                }
                // Stores the StringBuffer itself, not a String; setRequestHeaders turns it into
                // text with toString.
                header.put(HEADER_KEY, buf);
            }
        }
        header.put(HEADER_GAME_ID, PlatformSdk.config().gameId());
        return header;
    }

    /**
     * Keys are cast to String, and entries with a null key or value are skipped. This must run
     * before the connection is opened, or HttpURLConnection throws.
     */
    public static void setRequestHeaders(HttpURLConnection conn, HttpOption option) {
        if(conn == null || option == null) return;
        final Map headers = option.getHeaders();
        if(headers == null || headers.isEmpty()) return;
        PlatformLog.i(TAG, "请求头内容:"+headers.toString());
        for (String key : (Set<String>) headers.keySet()) {
            if (key != null && headers.get(key) != null) {
                conn.setRequestProperty(key, headers.get(key).toString());
            }
        }
    }

}
