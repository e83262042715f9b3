/*
 * Holds the home page data from two sources, a cached or bundled local copy and a server response,
 * and passes the preferred one to a single listener. Remote data takes precedence: local data is
 * delivered only while no remote data is set. A listener registered late gets the latest stored
 * value at once. It also reads and writes the raw home JSON in a cache store under a fixed key.
 */
package com.dalroria.android.home.load;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.cache.CacheKey;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.mtop.CacheStore;

public class HomeDataCenter {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile HomeDataCenter instance;
    private Listener listener;
    private volatile JSONObject localData;
    private volatile JSONObject remoteData;
    public CacheKey<String> homeCacheKey = new CacheKey<>();
    private boolean fromLocal;

    public static HomeDataCenter getInstance() {
        if (instance == null) {
            synchronized (HomeDataCenter.class) {
                if (instance == null) {
                    instance = new HomeDataCenter();
                }
            }
        }
        return instance;
    }

    private HomeDataCenter() {
        homeCacheKey.key = "HOME_ORIGIN_3";
        homeCacheKey.valueType = String.class;
    }


    public synchronized void setListener(Listener listener) {
        this.listener = listener;
        if (this.remoteData != null) {
            notifyRemote();
        } else if (this.localData != null) {
            notifyLocal();
        }
    }

    private void notifyRemote() {
        if (listener != null) {
            listener.onData(true, this.remoteData);
        }
    }

    private void notifyLocal() {
        if (listener != null) {
            listener.onData(false, this.localData);
        }
    }

    public synchronized void setRemoteData(JSONObject remoteData, boolean fromLocal) {
        // A fromLocal update is dropped once local data exists; otherwise it replaces remoteData
        // and is delivered as remote even though fromLocal is true.
        if (fromLocal && this.localData != null) {
            return;
        }
        this.remoteData = remoteData;
        this.fromLocal = fromLocal;
        notifyRemote();
    }

    public synchronized void setLocalData(JSONObject localData) {
        InitMonitor.logWithMillis("setLocal", true);
        this.localData = localData;
        // Local data is delivered only before any remote data arrives and while skipLocalData is
        // off. It is still stored either way, so a later setListener can replay it when no remote
        // data is set.
        if (remoteData == null && !SimpleBaseFlags.skipLocalData) {
            notifyLocal();
        }
    }

    public void writeCache2(String rawData){
        CacheStore.getInstance().writeCache(getInstance().homeCacheKey,rawData);
    }

    public JSONObject readCache2() {
        JSONObject object = null;
        String raw = CacheStore.getInstance().readCache(getInstance().homeCacheKey);
        if (TextUtils.isEmpty(raw)) {
            Logger2.error("HomeLocalDataLoader", "cache is empty");
        } else {
            Logger2.debug("HomeDataCenter", "HomeDataCenter local.length=" + raw.length());
            InitMonitor.logWithMillis("localLoadS1", true);
            try {
                object = JSON.parseObject(raw);
            } catch (Exception e) {
                // A cached string that fails to parse is cleared, so the next read finds an empty
                // cache instead of failing again.
                CacheStore.getInstance().clear(getInstance().homeCacheKey);
                Logger2.error("HomeLocalDataLoader", "read parse fail");
            }
        }
        return object;
    }

    public interface Listener {
        void onData(boolean remote, JSONObject ds);
    }
}
