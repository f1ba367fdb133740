/*
 * Stores login history rows in one SQLite table and maps them to account, safety, profile,
 * real-name and full login beans. Every read goes through query, which filters with a
 * parameterised clause, puts the newest login first and applies an optional row limit. Single-user
 * reads take the first row found for a user id. Writes go through write, which inserts when no
 * where clause is given and updates otherwise; deletes go through remove. Errors are logged and
 * swallowed, so callers see an empty list, null, -1 or no change rather than an exception.
 */
package com.nortator.games.sdk.account.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.bean.ChangeDataBean;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号表 dl_sdk_acc 的读写；每次操作打开并关闭一个连接，条件值都以参数传入
 */
public class AccSdkDao {

    private static final String TABLE = "dl_sdk_acc";
    /**
     * Selection shared by every single-user read, update and delete; the user id is always bound
     * as an argument, never joined into the SQL text.
     */
    private static final String WHERE_UID = "user_id = ?";

    /**
     * Turns the row the cursor currently points at into one object; query calls it once per row,
     * in sort order.
     */
    private interface RowReader<T> {
        T read(Cursor cursor);
    }

    private static String str(Cursor cursor, String column) {
        // An unknown column throws here, and query catches and logs that. Null text becomes an
        // empty string, so beans built through this helper never get null.
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    private static long num(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    private <T> List<T> query(String selection, String[] args, int limit, RowReader<T> reader) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Each call opens its own connection and closes it in finally, so no cursor or
            // database handle outlives the call.
            db = Sqlite.getInstance().getReadDatabase();
            // All columns are fetched, newest login first. A limit of 0 or less passes null, which
            // means no LIMIT clause: -1 returns every row and 1 returns only the latest.
            cursor = db.query(TABLE, null, selection, args, null, null, "login_now_time DESC", limit > 0 ? String.valueOf(limit) : null);
            while (cursor.moveToNext()) {
                list.add(reader.read(cursor));
            }
        } catch (Exception e) {
            // On failure the list still holds any rows read before the error, often none.
            AccLog.e("数据库查询异常:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    private <T> T queryUser(String uid, RowReader<T> reader) {
        List<T> list = query(WHERE_UID, new String[]{uid}, 1, reader);
        // If several rows share the user id, the most recently logged-in one is returned; a user
        // with no row yields null.
        return list.isEmpty() ? null : list.get(0);
    }

    private long write(ContentValues values, String where, String[] args) {
        SQLiteDatabase db = null;
        try {
            db = Sqlite.getInstance().getWriteDatabase();
            // With no where clause this inserts and returns the new row id, or -1. Otherwise it
            // updates and returns the number of rows changed, so 0 means the user id matched
            // nothing.
            return where == null ? db.insert(TABLE, null, values) : db.update(TABLE, values, where, args);
        } catch (Exception e) {
            AccLog.e("数据库写入异常:" + e.toString());
            // -1 marks failure in both modes; among the callers here, only syncAccount checks the
            // result.
            return -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private void remove(String where, String[] args) {
        SQLiteDatabase db = null;
        try {
            db = Sqlite.getInstance().getWriteDatabase();
            db.delete(TABLE, where, args);
        } catch (Exception e) {
            AccLog.e("数据库删除异常:" + e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Shared mapper for list and existence queries; the constructor takes login account, password,
     * user id, nick, avatar URL and token, in that order.
     */
    private final RowReader<AccountInfo> accountReader = new RowReader<AccountInfo>() {
        @Override
        public AccountInfo read(Cursor c) {
            return new AccountInfo(str(c, "login_account"), str(c, "password"), str(c, "user_id"), str(c, "nick"), str(c, "avatar_url"), str(c, "sdk_token"));
        }
    };

    /**
     * 通行证账号（登录类型 1），按上次登录时间倒序；limit 不大于 0 时不限条数
     */
    public List<AccountInfo> selectAccList(int limit) {
        return query("login_type = ?", new String[]{"1"}, limit, accountReader);
    }

    /**
     * 直播授权码账号（登录类型 5），授权码存在 password 列
     */
    public List<AccountInfo> selectWebcastAccList(int limit) {
        return query("login_type = ?", new String[]{"5"}, limit, accountReader);
    }

    public boolean contain(String uid) {
        // True when at least one row of any login type has this user id.
        return queryUser(uid, accountReader) != null;
    }

    public boolean containWebcast(String authCode) {
        // Matches only webcast rows whose stored password equals the given auth code; a limit of 1
        // is enough to answer yes or no.
        return !query("login_type = ? AND password = ?", new String[]{"5", authCode}, 1, accountReader).isEmpty();
    }

    public void delete(String uid) {
        remove(WHERE_UID, new String[]{uid});
    }

    public void deleteWebcast(String authCode, String userId) {
        // Removes webcast rows holding this auth code and, in the same statement, every row for
        // the user id whatever its type. A null user id is bound as an empty string so the
        // argument array holds no null.
        remove("(login_type = ? AND password = ?) OR user_id = ?", new String[]{"5", authCode, userId == null ? "" : userId});
    }

    public String getLoginAccount(String uid) {
        AccountInfo info = queryUser(uid, accountReader);
        // Returns what AccountInfo reports as its ref id for the newest matching row, or null when
        // the user has no row.
        return info == null ? null : info.getRefId();
    }

    /**
     * 登录成功后写入一行，登录类型取首选项里刚保存的类型
     */
    public void insert(Context context, LoginBean bean, Bundle bundle) {
        ContentValues v = new ContentValues();
        v.put("login_account", bean.getLoginAccount());
        v.put("password", bean.getPassword());
        v.put("sdk_token", bean.getSdkToken());
        v.put("user_id", bean.getUserId());
        v.put("id_type", bean.getIdType());
        v.put("ref_id", bean.getRefId());
        v.put("gender", bean.getGender());
        v.put("nick", bean.getNick());
        v.put("avatar", bean.getAvatar());
        v.put("avatar_url", bean.getAvatarUrl());
        v.put("coin", bean.getCoin());
        v.put("create_time", bean.getCreateTime());
        v.put("user_info_time", bean.getUserInfoTime());
        v.put("user_info_cost", bean.getUserInfoCost());
        v.put("user_info_punish_status", bean.getUserInfoPunishStatus());
        v.put("mobile_number", bean.getMobilenum());
        v.put("mobile_time", bean.getMobiletime());
        v.put("real_name_level", bean.getRealNameLevel());
        v.put("id_number", bean.getIdNumber());
        v.put("name", bean.getName());
        v.put("fresh_time", bean.getFreshTime());
        v.put("status", bean.getStatus());
        v.put("desc_message", bean.getDesc());
        v.put("times", bean.getTimes());
        v.put("adult", bean.getAdult());
        v.put("anti_addiction_status", bean.getAntiAddictionStatus());
        v.put("anti_addiction_interval", bean.getAntiAddictionInterval());
        v.put("anti_addiction_lefttime", bean.getAntiAddictionLeftTime());
        v.put("anti_addiction_desc", bean.getAntiAddictionDesc());
        // The type is read from preferences at write time, so the caller must store the current
        // login type before calling.
        v.put("login_type", AccSharedUtils.getLoginType(context));
        // Each call inserts a new row, marked logged in and stamped with the current time, which
        // puts it first in every list query; an existing row for the same user id is never updated
        // here.
        v.put("login_state", SqliteUtils.STATE_LOGIN_SUCCESS);
        v.put("login_now_time", System.currentTimeMillis());
        write(v, null, null);
    }

    /**
     * Imports an account as a logged-out row of the given type. The ref id fills both the login
     * account and ref id columns, and the current time makes the row the newest entry. Returns
     * false only when the insert fails.
     */
    private boolean syncAccount(AccountInfo bean, int loginType) {
        ContentValues v = new ContentValues();
        v.put("login_account", bean.getRefId());
        v.put("ref_id", bean.getRefId());
        v.put("password", bean.getPassword());
        v.put("user_id", bean.getUserId());
        v.put("nick", bean.getNickName());
        v.put("avatar_url", bean.getAvatarUrl());
        v.put("sdk_token", bean.getSdkToken());
        v.put("login_type", loginType);
        v.put("login_state", SqliteUtils.STATE_LOGOUT);
        v.put("login_now_time", System.currentTimeMillis());
        return write(v, null, null) != -1;
    }

    public boolean syncCommonAccounts(AccountInfo bean) {
        // Type 1 marks a pass account, the kind selectAccList returns.
        return syncAccount(bean, 1);
    }

    public boolean syncWebcastAccounts(AccountInfo bean) {
        // Type 5 marks a webcast account, the kind selectWebcastAccList and containWebcast look
        // for.
        return syncAccount(bean, 5);
    }

    /**
     * Null when the user has no row; otherwise login account, password, ref id, mobile number and
     * mobile time taken from the newest row.
     */
    public AccountSafetyInfo getAccSafetyInfo(String uid) {
        return queryUser(uid, new RowReader<AccountSafetyInfo>() {
            @Override
            public AccountSafetyInfo read(Cursor c) {
                return new AccountSafetyInfo(str(c, "login_account"), str(c, "password"), str(c, "ref_id"), str(c, "mobile_number"), num(c, "mobile_time"));
            }
        });
    }

    public ChangeDataBean getChangeData(String uid) {
        return queryUser(uid, new RowReader<ChangeDataBean>() {
            @Override
            public ChangeDataBean read(Cursor c) {
                return new ChangeDataBean(str(c, "nick"), num(c, "gender"), num(c, "user_info_time"), num(c, "user_info_cost"),
                        num(c, "user_info_punish_status"), num(c, "coin"), str(c, "avatar"), str(c, "avatar_url"));
            }
        });
    }

    public RealNameInfo getRealNameInfo(String uid) {
        return queryUser(uid, new RowReader<RealNameInfo>() {
            @Override
            public RealNameInfo read(Cursor c) {
                // The adult flag is stored as text, so only the exact string "true" reads back as
                // true; empty or any other text reads as false.
                return new RealNameInfo(str(c, "id_number"), str(c, "name"), str(c, "fresh_time"), num(c, "status"), str(c, "desc_message"),
                        num(c, "times"), "true".equals(str(c, "adult")), num(c, "anti_addiction_status"), num(c, "anti_addiction_interval"),
                        num(c, "anti_addiction_lefttime"), str(c, "anti_addiction_desc"));
            }
        });
    }

    public List<LoginBean> getAllData() {
        // No selection and a limit of -1, so every row of every type comes back, newest login
        // first.
        return query(null, null, -1, new RowReader<LoginBean>() {
            @Override
            public LoginBean read(Cursor c) {
                return new LoginBean(str(c, "login_account"), str(c, "password"), str(c, "sdk_token"), str(c, "user_id"), num(c, "id_type"),
                        str(c, "ref_id"), num(c, "gender"), str(c, "nick"), str(c, "avatar"), str(c, "avatar_url"), num(c, "coin"),
                        str(c, "create_time"), num(c, "user_info_time"), num(c, "user_info_cost"), str(c, "mobile_number"),
                        num(c, "mobile_time"), num(c, "real_name_level"), str(c, "id_number"), str(c, "name"), str(c, "fresh_time"),
                        num(c, "status"), str(c, "desc_message"), num(c, "times"), str(c, "adult"), num(c, "user_info_punish_status"),
                        num(c, "anti_addiction_status"), num(c, "anti_addiction_interval"), num(c, "anti_addiction_lefttime"),
                        str(c, "anti_addiction_desc"));
            }
        });
    }

    /**
     * Updates every row with this user id; when none exists nothing is written and no row is
     * created.
     */
    private void update(String uid, ContentValues values) {
        write(values, WHERE_UID, new String[]{uid});
    }

    public void updateAvatar(String uid, String avatar, String avatarUrl) {
        ContentValues v = new ContentValues();
        v.put("avatar", avatar);
        v.put("avatar_url", avatarUrl);
        update(uid, v);
    }

    public void updateUserInfo(String uid, UserInfo info) {
        // All seven profile fields are written from info in one update, including both avatar
        // columns.
        ContentValues v = new ContentValues();
        v.put("gender", info.getGender());
        v.put("nick", info.getNick());
        v.put("user_info_time", info.getTime());
        v.put("user_info_cost", info.getCost());
        v.put("coin", info.getCoin());
        v.put("avatar", info.getAvatar());
        v.put("avatar_url", info.getAvatarUrl());
        update(uid, v);
    }

    public void setRealNameInfo(RealNameInfo info, String uid) {
        ContentValues v = new ContentValues();
        v.put("id_number", info.getIdNumber());
        v.put("name", info.getName());
        v.put("fresh_time", info.getDate());
        v.put("status", info.getStatus());
        v.put("desc_message", info.getDesc());
        v.put("times", info.getTimes());
        // Written as the boolean's text so getRealNameInfo can compare it with "true".
        v.put("adult", String.valueOf(info.isAdult()));
        v.put("anti_addiction_status", info.getAntiAddictionStatus());
        v.put("anti_addiction_interval", info.getAntiAddictionInterval());
        v.put("anti_addiction_lefttime", info.getAntiAddictionLeftTime());
        v.put("anti_addiction_desc", info.getAntiAddictionDesc());
        update(uid, v);
    }

    public void changeRefId(String uid, String refId) {
        ContentValues v = new ContentValues();
        v.put("ref_id", refId);
        update(uid, v);
    }

    public void changePassword(String uid, String password) {
        ContentValues v = new ContentValues();
        // Stores the value exactly as given; encryptHistoryData passes an AESUtils-encoded value
        // through here.
        v.put("password", password);
        update(uid, v);
    }

    public void bindMobile(String uid, String mobile) {
        ContentValues v = new ContentValues();
        v.put("mobile_number", mobile);
        update(uid, v);
    }
}
