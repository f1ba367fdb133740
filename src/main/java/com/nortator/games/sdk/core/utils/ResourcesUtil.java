package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * 获取对应包下的资源id
 */
public class ResourcesUtil {

    /**
     * Set once by init from the application context. Every getter without a Context argument needs
     * init to have run first.
     */
    private static String mPackageName;
    private static Resources mResources;

    /**
     * 获取资源id
     *
     * @param attrName 资源名称
     * @return 资源id
     */
    public static int getArray(String attrName) {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return mResources.getIdentifier(attrName, "array", mPackageName);
    }

    /**
     * 获取资源id
     *
     * @param attrName 资源名称
     * @return 资源id
     */
    public static int getColor(String attrName) {
        return mResources.getIdentifier(attrName, "color", mPackageName);
    }

    /**
     *
     * 获取资源id
     *
     * @param attrName 资源名称
     * @return 资源id
     */
    public static int getDimen(String attrName) {
        return mResources.getIdentifier(attrName, "dimen", mPackageName);
    }

    /**
     * 获取drawable资源id
     *
     * @param attrName 资源名称
     * @return 资源id
     */
    public static int getDrawable(String attrName) {
        return mResources.getIdentifier(attrName, "drawable", mPackageName);
    }

    /**
     * 获取资源id
     *
     * @param attrName 资源名称
     * @return 资源id
     */
    public static int getId(String attrName) {
        return mResources.getIdentifier(attrName, "id", mPackageName);
    }

    /**
     * 获取layout布局资源id
     *
     * @param attrName 资源名称
     * @return 对应layout布局资源id
     */
    public static int getLayout(Context context,String attrName) {
        //未初始化时先初始化
        if (mResources == null || mPackageName == null){
            init(context);
        }
        return mResources.getIdentifier(attrName, "layout", mPackageName);
    }

    /**
     * 获取资源id
     *
     * @param attrName 资源名称
     * @return 资源id
     */
    public static int getMipmap(String attrName) {
        return mResources.getIdentifier(attrName, "mipmap", mPackageName);
    }

    /**
     * 获取raw资源id
     *
     * @param attrName 资源名称
     * @return 资源id
     */
    public static int getRaw(String attrName) {
        return mResources.getIdentifier(attrName, "raw", mPackageName);
    }

    /**
     * 通过反射从 R 的内部类中读取 int 数组资源
     *
     * @param namespace   R 的内部类名
     * @param name        字段名
     * @param packageName 包名
     * @return 资源id数组，找不到时为 null
     */
    private static int[] getResourceIDsByName(String namespace, String name, String packageName) {
        int[] ids = null;
        try {
            // Resolves packageName + ".R" by reflection, so that class must be present at run
            // time.
            Class<?> aClass = Class.forName(packageName + ".R");

            Class<?>[] classes = aClass.getClasses();
            Class<?> rClass = null;
            for (Class<?> clazz : classes) {
                // Inner classes are named like "pkg.R$styleable". The part after '$' is compared
                // with namespace.
                String[] classNames = clazz.getName().split("\\$");
                if (classNames.length < 2) continue;
                if (classNames[1].equals(namespace)) {
                    rClass = clazz;
                    break;
                }
            }
            if (rClass == null) return null;
            //通过反射获取对应的属性
            Field field = rClass.getField(name);
            // The field is static, so the argument passed to get is ignored.
            ids = (int[]) field.get(name);
        } catch (Exception e) {

        }
        // Null when the R class, the inner class or the field is missing, or when the field is not
        // an int array.
        return ids;
    }

    /**
     * 获取string资源id
     *
     * @param attrName 资源名称
     * @return 对应string资源id
     */
    public static int getString(String attrName) {
        return mResources.getIdentifier(attrName, "string", mPackageName);
    }

    /**
     * 获取style资源id
     *
     * @param attrName 资源名称
     * @return 对应style资源id
     */
    public static int getStyle(Context context,String attrName) {
        //未初始化时先初始化
        if (mResources == null || mPackageName == null){
            init(context);
        }
        return mResources.getIdentifier(attrName, "style", mPackageName);
    }

    /**
     * 获取styleable资源id
     *
     * @param attrName 资源名称
     * @return 对应styleable资源id
     */
    public static int getStyleable(Context context,String attrName) {
        //未初始化时先初始化
        if (mResources == null || mPackageName == null){
            init(context);
        }
        return getStyleable(context, attrName, mPackageName);
    }

    /**
     * 获取资源id
     *
     * @param attrName 资源名称
     * @return 资源id
     */
    public static int getAnim(String attrName) {
        if (mResources == null || mPackageName == null){
            // Before init this returns 0, the same value as an unknown name.
            return 0;
        }
        return mResources.getIdentifier(attrName, "anim", mPackageName);

    }

    /**
     * 获取styleable资源id数组
     *
     * @param attrName 资源名称
     * @return 对应styleable资源id数组
     */
    public static int[] getStyleableArray(Context context,String attrName) {
        //未初始化时先初始化
        if (mResources == null || mPackageName == null){
            init(context);
        }
        return getResourceIDsByName("styleable", attrName, mPackageName);
    }

    /**
     * 获取指定包下的styleable资源id
     *
     * @param attrName 资源名称
     * @return 对应styleable资源id
     */
    public static int getStyleable(Context context,String attrName,String packageName) {
        //未初始化时先初始化
        if (mResources == null || mPackageName == null){
            init(context);
        }
        // Styleable indexes are not in the resource table, only in the package's R.styleable.
        try {
            return Class.forName(packageName + ".R$styleable").getField(attrName).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取指定包下的styleable资源id数组
     *
     * @param attrName 资源名称
     * @return 对应styleable资源id数组
     */
    public static int[] getStyleableArray(Context context,String attrName,String packageName) {
        //未初始化时先初始化
        if (mResources == null || mPackageName == null){
            init(context);
        }
        return getResourceIDsByName("styleable", attrName, packageName);
    }

    /**
     * 资源包赋值
     * @param context 上下文
     */
    public static void init(Context context) {
        if (mPackageName == null
                || mResources == null) {
            // Only the first call has any effect, and later contexts are ignored. The application
            // context is kept so these static fields never hold an Activity.
            mPackageName = context.getApplicationContext().getPackageName();
            mResources = context.getApplicationContext().getResources();
        }
    }
}
