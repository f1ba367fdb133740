package com.nortator.games.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.core.LoginLifecycleImpl;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.core.DLCore;

import java.util.List;

/**
 * Singleton whose Handler queue moves SDK calls onto one thread. The no-argument Handler
 * constructor binds to the Looper of the thread that first calls sharedInstance(), so that thread
 * must have a Looper or construction throws.
 */
public class DLLogin extends Handler {

    private static class SingleHolder {
        private final static DLLogin INSTANCE = new DLLogin();
    }

    /**
     * While SingleHolder is being initialised INSTANCE is still null, so this check passes once.
     * Any later construction, for example through reflection, finds the instance and throws.
     */
    private DLLogin() {
        if (sharedInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 DLLogin 对象!");
        }
    }

    /**
     * Thread-safe lazy creation through class initialisation of SingleHolder; the instance is
     * built on the first call.
     */
    public static DLLogin sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    public String getOAID() {
        return BiUtils.getInstance().getOAID();
    }

    /**
     * Thread id 1 is taken as the main thread, and there the call runs at once. From any other
     * thread it is posted, so this method returns before the login starts. The wrappers below
     * follow the same pattern.
     */
    public void login(final int loginType, final OnLoginCallback callback) {
        if(Thread.currentThread().getId() == 1) {
            Account.getInstance().login(loginType,callback);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().login(loginType,callback);
                }
            });
        }
    }

    public void login(final OnLoginCallback callback) {
        if(Thread.currentThread().getId() == 1) {
            Account.getInstance().login(callback);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().login(callback);
                }
            });
        }
    }

    public void loginInit(final Activity activity) {
        if(Thread.currentThread().getId() == 1) {
            Account.getInstance().init(activity);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().init(activity);
                }
            });
        }
    }

    /**
     * Runs on the calling thread without posting. Each call registers another LoginLifecycleImpl,
     * so calling it twice adds two observers.
     */
    public void onAppCreate(Application application) {
        DLCore.lifecycle().addObserver(new LoginLifecycleImpl());
        ChannelSdk.getInstance().onAppCreate(application);
    }

    public void reLogin(final OnLoginCallback callback) {
        if(Thread.currentThread().getId() == 1) {
            Account.getInstance().reLogin(callback);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().reLogin(callback);
                }
            });
        }
    }

    public void showLoginPanel(final boolean clickOpen, final String bottomText, final boolean canClose, final OnLoginCallback callback) {
        if(Thread.currentThread().getId() == 1) {
            Account.getInstance().showLoginPanel(clickOpen,bottomText,canClose,callback);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().showLoginPanel(clickOpen,bottomText,canClose,callback);
                }
            });
        }
    }

    /**
     * The lists reach the posted call as passed, not copied here, so it sees any change made to
     * them before it runs.
     */
    public void syncFileInfo(final List<String> fileNames, final List<String> fileInfos) {
        if(Thread.currentThread().getId() == 1) {
            Account.getInstance().syncFileInfo(fileNames,fileInfos);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().syncFileInfo(fileNames,fileInfos);
                }
            });
        }
    }

    public void syncRecordInfo(final List<AccountInfo> recordInfo, final int type) {
        if(Thread.currentThread().getId() == 1) {
            Account.getInstance().syncRecordInfo(recordInfo, type);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    Account.getInstance().syncRecordInfo(recordInfo, type);
                }
            });
        }
    }

}
