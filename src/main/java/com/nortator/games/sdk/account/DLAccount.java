/*
 * Exposes account operations through one process-wide Handler singleton and forwards each of them
 * to Account.getInstance(). Every public method takes the same path. If the calling thread's id is
 * 1, the Account call runs at once on that thread; otherwise a Runnable making the same call is
 * posted to this Handler and runs later on its Looper's thread. The no-argument Handler
 * constructor binds to the Looper of the constructing thread. So the first sharedInstance() call
 * decides where posted work runs, and it must happen on a thread that has a Looper or construction
 * throws.
 */
package com.nortator.games.sdk.account;

import android.os.Handler;

import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.account.OnAvatarCallback;
import com.nortator.games.sdk.account.interfaces.account.OnGenderCallback;
import com.nortator.games.sdk.account.interfaces.account.OnNickCallback;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;

/**
 * 简述:外部逻辑入口类
 */

public class DLAccount extends Handler {

    /**
     * Guards against reflective construction. The legitimate construction happens while
     * SingleHolder is being initialised, and a recursive read of SingleHolder.INSTANCE by that
     * same thread during initialisation sees null, so it passes. Any later call finds a non-null
     * instance and throws. So does a reflective call that itself triggers SingleHolder's
     * initialisation, because the nested construction completes first.
     */
    private DLAccount() {
        if (sharedInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 DLAccount 对象!");
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, the first time
     * sharedInstance() touches this class. Class-initialisation locking makes that creation
     * thread-safe without synchronized.
     */
    private static class SingleHolder {
        private static final DLAccount INSTANCE = new DLAccount();
    }

    public static DLAccount sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 修改昵称
     *
     * @param canEdit
     * @param onNickCallback
     */

    public void modifyUserNick(final boolean canEdit, final OnNickCallback onNickCallback) {
        // On a thread-id match the Account work starts before this method returns. On the posted
        // path it starts only after the queued Runnable runs, and queued calls run in the order
        // they were posted.
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().modifyUserNick(canEdit, onNickCallback);
        } else {
            // The parameters are final so the anonymous Runnable can capture them. The Runnable
            // uses the values passed in at call time; nothing is re-read when it runs.
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().modifyUserNick(canEdit, onNickCallback);
                }
            });
        }
    }

    /**
     * 修改性别
     *
     * @param gender
     * @param onGenderCallback
     */
    public void modifyUserGender(final int gender, final OnGenderCallback onGenderCallback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().modifyUserGender(gender, onGenderCallback);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().modifyUserGender(gender, onGenderCallback);
                }
            });
        }
    }

    /**
     * 修改自定义头像
     *
     * @param onAvatarCallback
     */
    public void modifyCustomAvatar(final OnAvatarCallback onAvatarCallback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().modifyCustomAvatar(onAvatarCallback);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().modifyCustomAvatar(onAvatarCallback);
                }
            });
        }
    }

    /**
     * 修改系统头像
     *
     * @param avatar
     * @param onAvatarCallback
     */
    public void modifySystemAvatar(final String avatar, final OnAvatarCallback onAvatarCallback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().modifySystemAvatar(avatar, onAvatarCallback);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().modifySystemAvatar(avatar, onAvatarCallback);
                }
            });
        }
    }

    /**
     * * 功能描述:打开用户反馈
     */
    public void feedback() {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().feedback();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().feedback();
                }
            });
        }
    }

    /**
     * * 功能描述:打开账户安全记录界面
     */
    public void openAccountSafety() {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().openAccountSafety();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().openAccountSafety();
                }
            });
        }
    }

    /**
     * * 功能描述:打开注销账号板块
     */
    public void unregister() {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().unregister();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().unregister();
                }
            });
        }
    }

    /**
     * 功能描述:打开游客升级弹框
     */
    public void upgradeGuest() {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().upgradeGuest();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().upgradeGuest();
                }
            });
        }
    }

    /****
     * * 功能描述:开始实名认证
     *
     * @param onRealNameCallback
     */
    public void authRealName(final OnRealNameCallback onRealNameCallback) {
        if (Thread.currentThread().getId() == 1) {
            Account.getInstance().authRealName(onRealNameCallback);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().authRealName(onRealNameCallback);
                }
            });
        }
    }

}
