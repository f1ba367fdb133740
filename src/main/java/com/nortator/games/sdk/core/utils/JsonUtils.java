/*
 * Static helpers that read one key from an org.json JSONObject, log through PlatformLog and return
 * a default when the key is missing, or copy an object into a map. A type mismatch on a key that
 * is present still throws JSONException.
 */
package com.nortator.games.sdk.core.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Json中的值
 */
public class JsonUtils {

    public static String getJsonString(JSONObject json, String name) throws JSONException {
        if (json.has(name)) {
            return json.getString(name);
        }
        PlatformLog.e("getJsonString()\u65b9\u6cd5 " + name + " \u672a\u627e\u5230 ");
        return "";
    }

    /**
     * The runtime class of the default picks the getter, e.g. 5 selects getInt and 5L selects
     * getLong. A null default, or one of another type such as a Float, is returned even when the
     * key exists.
     */
    public static Object getJsonValue(JSONObject json, String name, Object defalut) throws JSONException {
        if (json.has(name)) {
            if (defalut instanceof String) {
                return json.getString(name);
            } else if (defalut instanceof Integer) {
                return json.getInt(name);
            } else if (defalut instanceof Boolean) {
                return json.getBoolean(name);
            } else if (defalut instanceof Double) {
                return json.getDouble(name);
            } else if (defalut instanceof Long) {
                return json.getLong(name);
            } else if (defalut instanceof JSONObject) {
                return json.getJSONObject(name);
            } else if (defalut instanceof JSONArray) {
                return json.getJSONArray(name);
            } else {
                return defalut;
            }
        }
        PlatformLog.e("getJsonValue()\u65b9\u6cd5 " + name + " \u672a\u627e\u5230 ");
        return defalut;
    }

    public static Boolean getJsonBoolean(JSONObject json, String name, boolean defalut) throws JSONException {
        if (json.has(name)) {
            return json.getBoolean(name);
        }
        PlatformLog.e("getJsonBoolean()\u65b9\u6cd5 " + name + " \u672a\u627e\u5230 ");
        return defalut;
    }


    /**
     * Copies only the top level: nested objects and arrays stay as JSON types, and an empty object
     * gives an empty map.
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) throws JSONException {

        HashMap<String, Object> map = new HashMap<String, Object>();

        Iterator<String> iterator = json.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, json.get(key));
        }

        return map;
    }
}
