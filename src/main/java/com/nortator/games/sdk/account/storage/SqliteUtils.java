/*
 * Keeps one process-wide gateway between the account SDK and its local SQLite store, and hands
 * every read and write to an AccSdkDao. The DAO is created lazily: most methods first adopt the
 * given Context if none is stored, then build the DAO if it is missing, then act. Methods that
 * change the current user's profile get the uid from AccSharedUtils.getLoginUid. When that uid is
 * empty or not in the table, they only log. Login and the sync methods refresh the cached accList,
 * which the normal and WebCast list getters share and overwrite in turn.
 */
package com.nortator.games.sdk.account.storage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.bean.ChangeDataBean;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.core.utils.AESUtils;

import java.util.List;

/**
 * sqlite 数据库操作工作类
 * 只能通过方法获取，不允许反射创建新的SqliteUtils对象
 */

public class SqliteUtils {

    public static final int STATE_TOKEN_FAILURE = -1;

    public static final int STATE_LOGIN_SUCCESS = 1;
    public static final int STATE_LOGOUT = 0;
    /**
     * Context kept from initDB or from the first call that supplies one. updateList, delete and
     * the sync methods take no Context of their own, so their lazy re-initialisation depends on
     * this field.
     */
    private Context mContext;
    /**
     * Cached result of the last list query, normal or WebCast, whichever ran last. It stays null
     * until a query has run with a DAO available.
     */
    private List<AccountInfo> accList;
    /**
     * Null until initDB runs. Every method checks it and rebuilds it from mContext when missing,
     * except getAllData, which rebuilds it from its argument.
     */
    private AccSdkDao mDao;

    /**
     * Holder idiom: INSTANCE is built when SingleHolder is first touched, which is the first
     * getInstance call, and class initialisation makes that creation happen once.
     */
    private static class SingleHolder {
        private static SqliteUtils INSTANCE = new SqliteUtils();
    }

    private SqliteUtils() {
        // While the holder itself is initialising, INSTANCE is still null, so the first
        // construction passes. Any later construction, such as through reflection, finds the
        // instance and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 账号SqliteUtils 对象!");
        }
    }

    /**
     * 获取账号操作工具类实例
     *
     * @return
     */
    public static SqliteUtils getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 初始化数据库并创建Dao
     * @param context
     */
    public void initDB(Context context) {
        // Each call stores the context, initialises the Sqlite singleton with it and replaces the
        // DAO with a new one, so calling it again discards the previous AccSdkDao.
        mContext = context;
        Sqlite.getInstance().init(context);
        mDao = new AccSdkDao();
    }

    private void updateList() {
        // Re-creates the DAO from the stored context if needed. With neither a context nor a DAO,
        // accList keeps its previous value.
        if (mContext != null && mDao == null) {
            initDB(mContext);
        }
        if (mDao != null) {
            accList = mDao.selectAccList(-1);
        }
    }

    private void updateWebCastList() {
        if (mContext != null && mDao == null) {
            initDB(mContext);
        }
        if (mDao != null) {
            // Overwrites the same accList field used for normal accounts, so getAccList and
            // getWebcastAccList each reload before reading it.
            accList = mDao.selectWebcastAccList(-1);
        }
    }

    /**
     * 从数据库删除账号
     *
     * @param uid
     */
    public void delete(String uid) {
        if (mContext != null && mDao == null) {
            initDB(mContext);
        }
        // A null or empty uid is ignored without logging; only a delete that reaches the DAO is
        // logged.
        if (mDao != null && !TextUtils.isEmpty(uid)) {
            mDao.delete(uid);
            AccLog.e("数据库账号删除,uid=" + uid);
        }
    }

    /**
     * 从数据库删除账号
     *
     * @param authCode
     */
    public void deleteWebcast(String authCode, String userId) {
        if (mContext != null && mDao == null) {
            initDB(mContext);
        }
        // Only authCode is checked for emptiness; userId is passed to the DAO as given.
        if (mDao != null && !TextUtils.isEmpty(authCode)) {
            mDao.deleteWebcast(authCode,userId);
            AccLog.e("数据库账号删除,authCode=" + authCode);
        }
    }

    /**
     * 获取数据库里的账号,返回前3个
     *
     * @return
     */
    public List<AccountInfo> getAccList() {
        updateList();
        if (accList != null) {
            // Caps the result at three entries. For five stored accounts it returns a subList view
            // of indices 0 to 2, backed by accList, which the next refresh replaces.
            return accList.size() > 3 ? accList.subList(0, 3) : accList;
        } else {
            return null;
        }
    }

    /**
     * webcast用户账号信息
     * @return
     */
    public List<AccountInfo> getWebcastAccList() {
        updateWebCastList();
        if (accList != null) {
            return accList.size() > 3 ? accList.subList(0, 3) : accList;
        } else {
            return null;
        }
    }

    /**
     * 添加登陆成功后的账号信息
     *
     * @param context
     * @param bean
     * @param bundle  类型参数统一使用该对象接收
     */
    public void login(Context context, LoginBean bean, Bundle bundle) {
        // A Context that is already stored wins over the argument. The argument is still used
        // below for AccSharedUtils and for the insert.
        if (mContext == null) {
            mContext = context;
        }
        if (mDao == null) {
            initDB(mContext);
        }
        if (mDao != null && bean != null && !TextUtils.isEmpty(bean.getUserId())) {
            boolean isWebCast = false;
            if(bundle != null){
                // A non-empty WEBCAST_AUTH_CODE in the bundle marks this as a WebCast login; a
                // missing bundle or key means a normal login.
                if (!TextUtils.isEmpty(bundle.getString("WEBCAST_AUTH_CODE", ""))) {
                    isWebCast = true;
                }
            }
            //正常版登陆
            if (mDao.contain(bean.getUserId()) && !isWebCast) {
                AccLog.e((TextUtils.isEmpty(bean.getLoginAccount()) ? bean.getUserId() : bean.getLoginAccount()) + ",当前用户已存在,从数据库中删除");
                mDao.delete(bean.getUserId());
            } else if(bundle != null && mDao.containWebcast(bundle.getString("WEBCAST_AUTH_CODE", ""))) {
                //WebCast版登录
                AccLog.e(bundle.getString("WEBCAST_AUTH_CODE", "") + ",当前授权码用户已存在,从数据库中删除");
                // The stored row matching the auth code is dropped before the fresh insert, the
                // same replace-by-delete pattern used for normal logins.
                mDao.deleteWebcast(bundle.getString("WEBCAST_AUTH_CODE", ""),bean.getUserId());
            }
            //判断要不要删除温柔模式默认账号
            //当前登录方式为温柔登陆
            if (1 == AccSharedUtils.getLoginType(context)) {
                //数据库包含原默认账号数据 ,需要判断原默认账号的用户名和现在登陆的账号是否相同,相同则删除该默认账号
                if (mDao.contain("temporaryUserid")) {
                    String loginAccount = TextUtils.isEmpty(bean.getLoginAccount()) ? bean.getUserId() : bean.getLoginAccount();
                    // The temporaryUserid row is the placeholder the sync methods create for
                    // history accounts with no user id. It is dropped only when its login account
                    // equals this login's account, or the user id when no account name is set.
                    String defaultNortatorAcc = mDao.getLoginAccount("temporaryUserid");
                    if (defaultNortatorAcc != null && defaultNortatorAcc.equals(loginAccount)) {
                        mDao.delete("temporaryUserid");
                        AccLog.e("=======数据库包含默认星河号信息,执行删除========");
                    }
                }
                List<AccountInfo> list = mDao.selectAccList(-1);
                if (list != null) {
                    int len = list.size();
                    AccLog.d("数据库已存在通行证账号个数:" + len);
                    //通行证数据库只保留3条数据,超过3条执行删除操作
                    if (len >= 3) {
                        // Keeps indices 0 and 1 so that the insert brings the total back to three.
                        // With len 4 it deletes indices 2 and 3; with len 3 it deletes only index
                        // 2.
                        for (int i = 2; i < len; i++) {
                            String userId = list.get(i).getUserId();
                            AccLog.e("数据库通行证账号超过三个,开始删除:" + userId);
                            mDao.delete(userId);
                        }
                    }
                }
            }
            // Runs for every bean that passed the guard above, after any deletes.
            mDao.insert(context , bean ,bundle);
            AccLog.i("存入数据库的账号信息:" + bean.toString());
        }
        // Refreshes the cache even when the bean was rejected, so getAccList reflects the table
        // after this call.
        updateList();
    }


    /**
     * 从数据库获取账号安全所需数据
     *
     * @param context
     * @return
     */
    public AccountSafetyInfo getAccSafetyInfo(Context context) {
        // Returns null for a null context, or when the logged-in uid is empty or not in the table;
        // only the second case is logged.
        if (context != null) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    return mDao.getAccSafetyInfo(uid);
                } else {
                    AccLog.e("获取账号安全信息时,uid为空或数据库不存在当前账号信息");
                }
            }
        }
        return null;
    }

    /**
     * 获取修改个人信息的数据
     *
     * @param context
     * @return
     */
    public ChangeDataBean getChangeData(Context context) {
        if (context != null) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                // Same lookup as getAccSafetyInfo: the uid comes from shared preferences, not from
                // an argument, so this reads the currently logged-in user's row.
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    return mDao.getChangeData(uid);
                } else {
                    AccLog.e("获取修改个人信息数据,星河号为空或数据库不存在该用户");
                }
            }
        }
        return null;
    }

    /**
     * 获取账号=实名相关数据
     *
     * @param context
     * @return
     */
    public RealNameInfo getRealNameInfo(Context context) {
        if (context != null) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    return mDao.getRealNameInfo(uid);
                } else {
                    AccLog.e("查询实名相关数据时,uid为空或数据库不存在当前账号信息");
                }
            }
        }
        return null;
    }

    /**
     * 修改头像成功后更新本地数据库
     *
     * @param context
     * @param avatarUrl
     * @param avatarPath
     */
    public void updateAvatar(Context context, String avatarUrl, String avatarPath) {
        if (context != null) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                // Both avatar values are passed on unchecked; only the uid must be present and
                // stored.
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    mDao.updateAvatar(uid, avatarUrl, avatarPath);
                } else {
                    AccLog.e("修改头像成功后更新数据库失败,星河号为空或数据库不存在该用户");
                }
            }
        }
    }

    /**
     * 设置真实姓名信息
     *
     * @param context
     * @param bean
     */
    public void setRealNameInfo(Context context, RealNameInfo bean) {
        // A null context or bean ends the call without logging.
        if (context != null && bean != null) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    mDao.setRealNameInfo(bean, uid);
                    AccLog.d("数据库实名信息更新完成");
                } else {
                    AccLog.e("星河号为空或数据库不存在该用户,不更新数据库的实名信息");
                }
            }
        }
    }

    /**
     * 每次修改用户名成后调用
     *
     * @param context
     * @param newName
     */
    public void changeRefId(Context context, String newName) {
        // An empty name is rejected before any database work is done.
        if (context != null && !TextUtils.isEmpty(newName)) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    mDao.changeRefId(uid, newName);
                    AccLog.d("设置自定义用户名之后,数据库更新用户名成功");
                } else {
                    AccLog.e("设置自定义用户名之后,星河号为空或数据库不存在该用户,不更新数据库");
                }
            }
        }
    }

    /**
     * 每次重置密码成功后调用,更新数据库中的密码
     *
     * @param context
     * @param newPwd
     */
    public void changePassword(Context context, String newPwd) {
        if (context != null && !TextUtils.isEmpty(newPwd)) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    // newPwd is handed to the DAO unchanged for the logged-in uid's row.
                    mDao.changePassword(uid, newPwd);
                    AccLog.d("重置密码之后,数据库密码更新完成");
                } else {
                    AccLog.e("重置密码之后,星河号为空或数据库不存在该用户,不更新数据库");
                }
            }
        }
    }

    /**
     * 用户绑定手机号后更新本地数据库
     *
     * @param context
     * @param mobile
     */
    public void bindMobile(Context context, String mobile) {
        if (context != null && !TextUtils.isEmpty(mobile)) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    // Only non-empty numbers reach the DAO, and the row for the logged-in uid must
                    // already exist.
                    mDao.bindMobile(uid, mobile);
                    AccLog.d("绑定手机号之后,数据库更新完成");
                } else {
                    AccLog.e("绑定手机号之后,星河号为空或数据库不存在该用户,不更新数据库");
                }
            }
        }
    }

    /**
     * 将历史账号数据同步至SDK数据库
     *
     * @param accountInfoList
     */
    public void syncCommonAccounts(List<AccountInfo> accountInfoList) {
        // Unlike the per-user methods, this relies on a context stored earlier by initDB or by
        // another call, and without one it logs and stops.
        if (mContext != null) {
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                List<AccountInfo> list = mDao.selectAccList(-1);
                // Sync only fills an empty table. Any stored normal account makes it log the
                // call-order message and return, which also skips the final refresh.
                if (list != null && list.size() > 0) {
                    AccLog.e("数据库已存在历史账号,研发调用顺序出错,不再同步历史账号.");
                    return;
                }
                // accountInfoList must be non-null. Null elements are logged and skipped, and each
                // bean is modified in place before it is stored.
                for (int i = 0; (mDao != null && i < accountInfoList.size()); i++) {
                    AccountInfo bean = accountInfoList.get(i);
                    String msg;
                    if (bean != null) {
                        String decodePwd = bean.getPassword();
                        if (!TextUtils.isEmpty(decodePwd)) {
                            // Non-empty passwords arrive in plain form and are replaced with their
                            // AESUtils.encode result before storage.
                            bean.setPassword(AESUtils.encode(decodePwd));
                        }
                        if (TextUtils.isEmpty(bean.getUserId())) {
                            // Missing ids get the temporaryUserid placeholder, which login later
                            // removes on a matching type-1 login. All beans without ids share this
                            // one id.
                            bean.setUserId("temporaryUserid");
                        }
                        if (TextUtils.isEmpty(bean.getNickName())) {
                            bean.setNickName("星河玩家");
                        }
                        msg = "同步历史账号,存入数据库结果 : " + mDao.syncCommonAccounts(bean) + " ,账号信息:" + bean.toString();
                    } else {
                        msg = "同步历史账号,传入的Bean对象为空,同步失败";
                    }
                    AccLog.d(msg);
                }
            }
            updateList();
        } else {
            AccLog.e("同步历史账号,上下文对象为空,同步失败.");
        }
    }

    /**
     * 将历史账号数据同步至SDK数据库
     * （WebCast用户）
     * @param accountInfoList
     */
    public void syncWebcastAccounts(List<AccountInfo> accountInfoList) {
        if (mContext != null) {
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                // The empty-table check here covers only WebCast rows, so stored normal accounts
                // do not block this sync.
                List<AccountInfo> list = mDao.selectWebcastAccList(-1);
                if (list != null && list.size() > 0) {
                    AccLog.e("数据库已存在历史账号,研发调用顺序出错,不再同步历史账号.");
                    return;
                }
                for (int i = 0; (mDao != null && i < accountInfoList.size()); i++) {
                    AccountInfo bean = accountInfoList.get(i);
                    String msg;
                    // Only the user id and nickname defaults are applied before the DAO call.
                    if (bean != null) {
                        if (TextUtils.isEmpty(bean.getUserId())) {
                            bean.setUserId("temporaryUserid");
                        }
                        if (TextUtils.isEmpty(bean.getNickName())) {
                            bean.setNickName("星河玩家");
                        }
                        msg = "同步历史账号,存入数据库结果 : " + mDao.syncWebcastAccounts(bean) + " ,账号信息:" + bean.toString();
                    } else {
                        msg = "同步历史账号,传入的Bean对象为空,同步失败";
                    }
                    AccLog.d(msg);
                }
            }
            // Reloads accList with the normal account query after the WebCast sync.
            updateList();
        } else {
            AccLog.e("同步历史账号,上下文对象为空,同步失败.");
        }
    }

    /**
     * 保存修改个人资料后更新本地数据
     * 传入的Bean不能为空
     *
     * @param context
     * @param bean
     */
    public void updateUserInfo(Context context, UserInfo bean) {
        if (context != null && bean != null) {
            if (mContext == null) {
                mContext = context;
            }
            if (mDao == null) {
                initDB(mContext);
            }
            if (mDao != null) {
                String uid = AccSharedUtils.getLoginUid(context);
                // The whole UserInfo is handed to the DAO for the logged-in uid.
                if (!TextUtils.isEmpty(uid) && mDao.contain(uid)) {
                    mDao.updateUserInfo(uid, bean);
                } else {
                    AccLog.e("修改个人信息成功,更新数据库失败,星河号为空或数据库不存在该用户");
                }
            }
        }
    }

    /**
     * When no DAO exists, it initialises from the given context, which also becomes the stored
     * mContext. It returns every row the DAO yields, with no three-entry cap.
     */
    public List<LoginBean> getAllData(Context context) {
        if (mDao == null) {
            initDB(context);
        }
        return mDao.getAllData();

    }
}
