/*
 * Lets pages register one listener each under a page key (PAGE_* constants) and receive typed
 * events (TYPE_* constants). A sender either broadcasts an event to every registered listener or
 * targets chosen pages. The map is shared by every caller through the lazily created singleton.
 */
package com.nortator.games.sdk.commonutils.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncObserver {

    // 显示登录页面
    public static final int TYPE_SHOW_LOGIN_PAGE = 0;
    // 关闭所有fragment，回到游戏
    public static final int TYPE_CLOSE_ALL_FRAGMENT = 1;
    // 显示自动登录
    public static final int TYPE_SHOW_AUTO_LOGIN = 2;


    /**
     * One listener per page key: registering again under the same key replaces the earlier
     * listener. ConcurrentHashMap rejects null values, so a null listener cannot be stored.
     */
    private Map<Integer, OnSyncListener> map = new ConcurrentHashMap<>();

    private static class Holder {
        private final static SyncObserver instance = new SyncObserver();
    }


    public interface OnSyncListener {
        void onSyncUpdate(int type, Object object);
    }

    public static SyncObserver getInstance() {
        return Holder.instance;
    }


    /**
     * 页面：
     * DLAccountActivity
     * DLAccountLoginFragment
     */
    public static final int PAGE_ACCOUNT_ACTIVITY = 0;
    public static final int PAGE_ACCOUNT_LOGIN_FRAGMENT = 1;


    /**
     * With no page arguments the event goes to every registered listener. With page arguments,
     * pages that have no listener are skipped. The null check also covers a listener removed
     * between containsKey and get.
     */
    public void onSyncUpdate(int type, Object object, int... page) {
        if (page.length == 0) {
            for (OnSyncListener listener : map.values()) {
                listener.onSyncUpdate(type, object);
            }
        } else {
            for (int key : page) {
                if (!map.containsKey(key)) continue;
                OnSyncListener listener = map.get(key);
                if (listener == null) continue;
                listener.onSyncUpdate(type, object);
            }
        }
    }

    public void registerSyncListener(OnSyncListener listener, int page) {
        map.put(page, listener);
    }

    public void unRegisterSyncListener(int page) {
        map.remove(page);
    }
}
