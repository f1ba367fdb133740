/*
 * Scans every class name in the app's own dex files for known hooking-framework package names and
 * reports the outcome as a JSON string. checkApp fills the keyword list, then runs the scan on a
 * new thread, where getAllClassesName reads the loader's dex elements by reflection and each class
 * name is matched against the keywords. The JSON is handed to the callback on the main thread. The
 * loader, handler and keyword list are static, so every call shares them.
 */
package com.nortator.games.sdk.core.utils.Anti;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntiUtils {

    /**
     * Starts as the current thread's context loader at class load; the reflective field reads and
     * getClass calls all go through this loader.
     */
    private static BaseDexClassLoader mClassLoader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();
    /**
     * Bound to the main looper, so the callback posted below runs on the UI thread rather than the
     * scanning thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Lowercase substrings matched against lowercased class names; initClassPath refills it before
     * each scan.
     */
    private static ArrayList<String> classPaths = new ArrayList<>();

    public static void checkApp(Context context, AntiPluggingCallback callback) {
        //获取app内类加载器 为了下面获取dex包对象
        if (mClassLoader == null) {
            // Falls back to the app context's loader only when the context loader was null.
            mClassLoader = (BaseDexClassLoader) context.getClassLoader();
        }

        //初始化敏感的包名
        initClassPath(context);

        // The scan runs on its own thread, so checkApp returns at once and the result arrives only
        // through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    List<String> allClassesName = getAllClassesName();
                    if (allClassesName != null && !allClassesName.isEmpty()) {
                        for (int i = 0; i < allClassesName.size(); i++) {
                            String className = allClassesName.get(i);
                            for (String path : classPaths) {
                                // For example, "de.robv.android.xposed.XposedBridge" lowercases to
                                // "de.robv.android.xposed.xposedbridge", which contains the first
                                // keyword, so the original name is added; each matching keyword
                                // adds the name again.
                                if (className.toLowerCase().contains(path)) {
                                    array.put(className);
                                }
                            }
                        }
                    }

                    // "0" means at least one suspicious class was found; "-1" with an empty data
                    // object means none.
                    if (array.length() > 0) {
                        JSONObject keywords = new JSONObject();
                        keywords.put("name", "hook");
                        keywords.put("keywords", array);
                        JSONArray arrayKeywords = new JSONArray();
                        arrayKeywords.put(keywords);

                        JSONObject data = new JSONObject();
                        // The report carries the package, configured version name, signing
                        // signature and device build fingerprint together with the matched class
                        // names under the "hook" feature.
                        data.put("package", context.getPackageName());
                        data.put("version", PlatformSdk.config().getVersionName());
                        data.put("signature", PlatformUtils.getSignatures(context));
                        data.put("fingerprint", Build.FINGERPRINT);
                        data.put("features", arrayKeywords);

                        result.put("result", "0");
                        result.put("data", data);
                    } else {
                        result.put("result", "-1");
                        result.put("data", new JSONObject());
                    }
                    PlatformLog.i("检测App结果 : " + result.toString());
                } catch (Exception e) {
                    // A failure anywhere in the scan or JSON building yields the same "-1" result
                    // as a clean scan.
                    try {
                        result.put("result", "-1");
                        result.put("data", new JSONObject());
                    } catch (JSONException ex) {
                    }
                    PlatformLog.d("检测APP异常 : " + e.toString());
                }

                // With a null callback the result is only logged.
                if (callback != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result.toString());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 检索app所有的类，并保持到classNames
     * classNames里面的类就是app下所有的类包名+类名
     */
    private static List<String> getAllClassesName() {
        // Walks BaseDexClassLoader.pathList, then DexPathList.dexElements, then each
        // Element.dexFile; any failure leaves the names gathered so far.
        List<String> classNames = new ArrayList<>();
        try {
            Field pathListField = getField("pathList", BaseDexClassLoader.class);
            Field dexElementsField = getField("dexElements", getClass("dalvik.system.DexPathList"));
            Field dexFileField = getField("dexFile", getClass("dalvik.system.DexPathList$Element"));

            Object pathListObject = getObjectFromField(pathListField, mClassLoader);
            Object[] elements = (Object[]) getObjectFromField(dexElementsField, pathListObject);
            // No dex elements gives an empty list, which checkApp treats as no match.
            if (elements == null) {
                return classNames;
            }

            // Below Android O, DexFile.entries() lists the names; from O onwards the list comes
            // from the hidden getClassNameList method called with the file's mCookie.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                for (Object element : elements) {
                    DexFile dexFile = (DexFile) getObjectFromField(dexFileField, element);
                    if (dexFile == null) {
                        continue;
                    }
                    Enumeration<String> dexEntries = dexFile.entries();
                    while (dexEntries != null && dexEntries.hasMoreElements()) {
                        String className = dexEntries.nextElement();
                        classNames.add(className);
                    }
                }
            } else {
                Class dexFileClass = getClass("dalvik.system.DexFile");
                if (dexFileClass == null) {
                    return classNames;
                }
                Field mCookieField = getField("mCookie", dexFileClass);
                if (mCookieField == null) {
                    return classNames;
                }
                // Looked up with a single Object parameter, matching the mCookie value passed to
                // it below.
                Method getClassNameListMethod = getMethod("getClassNameList", dexFileClass, Object.class);
                if (getClassNameListMethod == null) {
                    return classNames;
                }
                for (Object element : elements) {
                    Object dexFile = getObjectFromField(dexFileField, element);
                    // An element with a null dexFile yields a null cookie here and is skipped.
                    Object mCookie = getObjectFromField(mCookieField, dexFile);
                    if (mCookie == null) {
                        continue;
                    }
                    String[] classNameList = (String[]) getClassNameListMethod.invoke(dexFile, mCookie);
                    if (classNameList == null) {
                        continue;
                    }
                    Collections.addAll(classNames, classNameList);
                }
            }
        } catch (Exception e) {
            PlatformLog.e("检索app所有类发生异常 : " + e.toString());
        }
        return classNames;
    }

    private static Class<?> getClass(String className) throws ClassNotFoundException {
        // Throws ClassNotFoundException when the class is absent, which ends the scan in
        // getAllClassesName's catch.
        return mClassLoader.loadClass(className);
    }

    private static Field getField(String fieldName, Class<?> clazz) throws NoSuchFieldException {
        // Returns null instead of throwing for null inputs; the pre-O branch relies on
        // getObjectFromField also returning null then.
        if (fieldName == null || clazz == null) {
            return null;
        }
        return clazz.getDeclaredField(fieldName);
    }

    private static Method getMethod(String methodName, Class<?> clazz, Class<?>... parameterTypes) throws NoSuchMethodException {
        if (clazz == null || parameterTypes == null) {
            return null;
        }
        Method mMethod = clazz.getDeclaredMethod(methodName, parameterTypes);
        // Made accessible because the looked-up method is not public.
        mMethod.setAccessible(true);
        return mMethod;
    }

    private static Object getObjectFromField(Field field, Object obj) throws IllegalAccessException {
        // A null field or null target returns null, so a missing link in the reflection chain
        // shows up as null, not an exception.
        if (field == null || obj == null) {
            return null;
        }
        field.setAccessible(true);
        return field.get(obj);
    }

    private static void initClassPath(Context context) {
        // A fresh list on each call keeps repeated checkApp calls from piling up duplicate
        // keywords.
        classPaths = new ArrayList<>();
        classPaths.add("de.robv.android.xposed");
        classPaths.add("me.weishu.exposed");
    }
}
