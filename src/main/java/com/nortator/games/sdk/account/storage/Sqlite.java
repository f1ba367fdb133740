/*
 * Keeps the SDK's account data in a SQLite file under the platform root directory, with one shared
 * instance. init must run first: it sets the database path, creates the table, upgrades older
 * schemas and then closes its handle. Afterwards getReadDatabase and getWriteDatabase each open a
 * new connection to the same file. The schema version is stored through AccSharedUtils, not in the
 * database itself.
 */
package com.nortator.games.sdk.account.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.File;

/**
 * 内部数据库类
 */
public class Sqlite {

    /**
     * 数据库名称
     */
    public static final String DB_NAME = "dl_sdk_acc.db";

    /**
     * 当前数据库版本
     */
    public static final int DB_VERSION = 3;

    /**
     * 数据库存放路径
     */
    private static String databasePath;

    private static class SingleHolder {

        /**
         * Built when SingleHolder is first used, which is the first call to getInstance.
         */
        private static Sqlite INSTANCE = new Sqlite();
    }

    /**
     * Used only during init and updateTable, and closed before init returns.
     */
    private SQLiteDatabase mDatabase;

    /**
     * 账号数据库表
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS dl_sdk_acc ("
            + " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
            //登陆用账号:
            + " login_account TEXT default '',"
            //登陆用密码
            + "password TEXT default '',"
            //sdk会话token
            + "sdk_token TEXT default '',"
            //平台分配的用户id
            + "user_id TEXT default '',"
            //标识类型
            + "id_type LONG,"
            //本地关联id
            + "ref_id TEXT default '',"
            //性别
            + "gender LONG,"
            //用户昵称
            + "nick TEXT default '',"
            //用户头像
            + "avatar TEXT default '',"
            //用户头像链接地址
            + "avatar_url TEXT default '',"
            //豆子数
            + "coin LONG,"
            //用户创建时间
            + "create_time TEXT default '',"
            //用户信息上次修改时间
            + "user_info_time LONG,"
            //用户信息修改消耗免费次数
            + "user_info_cost LONG,"
            //绑定的手机号
            + "mobile_number TEXT default '',"
            //手机号绑定需要到达的最小时间
            + "mobile_time LONG,"
            //实名等级
            + "real_name_level LONG,"
            //身份证号
            + "id_number TEXT default '',"
            //身份证名字
            + "name TEXT default '',"
            //刷新时间
            + "fresh_time TEXT default '',"
            // 禁言封号情况
            + "status LONG,"
            //标识描述
            + "desc_message TEXT default '',"
            //时间
            + "times LONG,"
            //是否成年
            + "adult TEXT default '',"
            //登录类型
            + "login_type LONG,"
            //本地登录状态
            + "login_state LONG,"
            //上次登录时间
            + "login_now_time LONG"
            + " )";

    private Sqlite() {
        // While INSTANCE is being built it is still null, so this first construction passes; any
        // later construction, such as one through reflection, finds the instance and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 账号数据库Sqlite 对象!");
        }
    }

    public static Sqlite getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 返回只读数据库
     */
    public SQLiteDatabase getReadDatabase() {
        // databasePath is set only by init, so call init first. Each call opens a new connection
        // that this class does not keep, so the caller must close it.
        return SQLiteDatabase.openDatabase(databasePath + DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * 返回可写的数据库
     */
    public SQLiteDatabase getWriteDatabase() {
        return SQLiteDatabase.openDatabase(databasePath + DB_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * 初始化数据库
     */
    public void init(Context context) {
        try {
            // The path ends with a separator so that DB_NAME can be appended directly, giving
            // <root>/NortaTor/DB/dl_sdk_acc.db.
            databasePath = PlatformUtils.getRootFile(context) + File.separator + "NortaTor" + File.separator + "DB" + File.separator;
            File file = new File(databasePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            mDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath + DB_NAME, null);

            if (mDatabase != null) {
                // IF NOT EXISTS keeps this harmless on every launch. A new table gets only the
                // columns above, so the later columns are added only by updateTable.
                mDatabase.execSQL(CREATE_TABLE);
            }

            //数据库更新
            int curDBVersion = AccSharedUtils.getDBVersion(context);
            if (DB_VERSION > curDBVersion) {
                // updateTable runs while mDatabase is still open from the steps above.
                if (updateTable(curDBVersion)) {
                    //只有升级成功才更新版本
                    AccSharedUtils.setDBVersion(context, DB_VERSION);
                }
            }
        } catch (SQLiteException e) {
			AccLog.e("数据库初始化异常:" + e.toString());
        } finally {
            // updateTable may already have closed the handle, so the isOpen check stops a second
            // close.
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
        }
    }

    /**
     * 更新数据库
     *
     * @param oldVersion 当前数据库版本号
     * @return 升级是否成功
     */
    private boolean updateTable(int oldVersion) {
        try {

            // The steps add up: a stored version of 1 runs both blocks, and version 2 runs only
            // the anti-addiction block.
            if (2 > oldVersion) {
                AccLog.i("数据库升级-增加修改昵称处罚状态,当前数据库版本号:" + oldVersion);

                String sql = "ALTER TABLE dl_sdk_acc ADD COLUMN user_info_punish_status LONG default 0";
                mDatabase.execSQL(sql);
            }

            if (3 > oldVersion) {
                AccLog.i("数据库升级-增加防沉迷字段,当前数据库版本号:" + oldVersion);

                String sql = "ALTER TABLE dl_sdk_acc ADD COLUMN anti_addiction_status LONG default 0";
                mDatabase.execSQL(sql);

                sql = "ALTER TABLE dl_sdk_acc ADD COLUMN anti_addiction_interval LONG default 0";
                mDatabase.execSQL(sql);

                sql = "ALTER TABLE dl_sdk_acc ADD COLUMN anti_addiction_lefttime LONG default 0";
                mDatabase.execSQL(sql);

                sql = "ALTER TABLE dl_sdk_acc ADD COLUMN anti_addiction_desc TEXT default '' ";
                mDatabase.execSQL(sql);
            }

        } catch (Exception e) {
			AccLog.e("数据库升级异常->" + e.toString());
            // If any ALTER fails, init does not save the new version, so the next init tries again
            // from the same stored version.
            return false;
        } finally {
            // This closes mDatabase even when the upgrade succeeds, so init must not use the
            // handle after this call.
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
        }
        return true;
    }

}
