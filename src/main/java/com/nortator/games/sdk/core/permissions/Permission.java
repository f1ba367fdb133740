/*
 * Holds arrays of permission names ready to pass as varargs to DLPermissions.permission.
 */
package com.nortator.games.sdk.core.permissions;

import android.Manifest;

/**
 * 权限常量
 */
public final class Permission {

    /**
     * Nested holder for multi-permission sets.
     */
    public static final class Group {
        /**
         * 存储权限
         */
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
