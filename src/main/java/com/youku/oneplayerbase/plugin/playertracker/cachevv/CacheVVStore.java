/*
 * Persists CacheVVInfo records in the "PLAYER_VV_END_CACHE" key-value store, with one JSON string
 * per session id as the key. The ids are kept in memory and also saved as a string set under
 * "PLAYER_VV_SESSION", so records can be found again after a restart. The constructor reloads that
 * set. cache registers the id and writes the record, getCachedInfos reads back the record for each
 * known id, and removeCache and clearAll delete records and drop ids. All access goes through the
 * lazily created singleton.
 */
package com.youku.oneplayerbase.plugin.playertracker.cachevv;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;
import com.youku.middlewareservice.provider.kvdata.KvDataProviderProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class CacheVVStore {
    private static transient IpChange $ipChange = null;
    private static CacheVVStore instance = null;
    private final String endCacheKey = "PLAYER_VV_END_CACHE";
    private final String sessionKey = "PLAYER_VV_SESSION";
    /**
     * A sorted, concurrent set, so ids come back in ascending string order and null is never
     * stored.
     */
    private final Set<String> sessions = new ConcurrentSkipListSet<>();

    /**
     * Seeds the ids saved in an earlier run; if reading them fails, the set stays empty.
     */
    private CacheVVStore() {
        try {
            Set<String> set = KvDataProviderProxy.getStringSet("PLAYER_VV_END_CACHE", "PLAYER_VV_SESSION", null);
            if (set != null) {
                this.sessions.addAll(set);
            }
        } catch (Exception e) {
            if (AppInfoProviderProxy.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The second null check under the class lock keeps two first callers racing each other from
     * building two stores.
     */
    public static CacheVVStore getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8871")) {
            return (CacheVVStore) ipChange.ipc$dispatch("8871", new Object[0]);
        } else if (instance != null) {
            return instance;
        } else {
            synchronized (CacheVVStore.class) {
                if (instance == null) {
                    instance = new CacheVVStore();
                }
            }
            return instance;
        }
    }

    /**
     * Writes only when the id is new, and then saves the whole set again; calling again with the
     * same session leaves the stored set untouched.
     */
    private void saveSession(String session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8889")) {
            ipChange.ipc$dispatch("8889", new Object[]{this, session});
        } else if (this.sessions != null && !TextUtils.isEmpty(session)) {
            if (!this.sessions.contains(session)) {
                if (AppInfoProviderProxy.isDebuggable()) {
                    Log.e("CacheVV", "save new session:" + session);
                }
                this.sessions.add(session);
                KvDataProviderProxy.putStringSet("PLAYER_VV_END_CACHE", "PLAYER_VV_SESSION", this.sessions);
            }
        }
    }

    /**
     * Ignores an empty id or null info. The id is registered before the record is written, so if
     * the write fails the id stays listed, and getCachedInfos later skips it because its lookup
     * parses to null. A second call with the same id overwrites the earlier record.
     */
    public void cache(String sessionId, CacheVVInfo cacheVVInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8884")) {
            ipChange.ipc$dispatch("8884", new Object[]{this, sessionId, cacheVVInfo});
        } else if (!TextUtils.isEmpty(sessionId) && cacheVVInfo != null) {
            try {
                saveSession(sessionId);
                String json = cacheVVInfo.toJSONString();
                if (AppInfoProviderProxy.isDebuggable()) {
                    Log.e("CacheVV", "cache vv, key: " + sessionId + " : " + json);
                }
                KvDataProviderProxy.putString("PLAYER_VV_END_CACHE", sessionId, json);
            } catch (Exception e) {
                if (AppInfoProviderProxy.isDebuggable()) {
                    e.printStackTrace();
                }
            }
            logSessions();
        }
    }

    /**
     * Returns null, not an empty list, when no id is known. The ids are copied to an array first,
     * so the loop works on a fixed snapshot. Ids whose stored JSON is missing or unparseable are
     * left out of the result.
     */
    public List<CacheVVInfo> getCachedInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8864")) {
            return (List) ipChange.ipc$dispatch("8864", new Object[]{this});
        } else if (this.sessions.size() <= 0) {
            return null;
        } else {
            int size = this.sessions.size();
            List<CacheVVInfo> result = new ArrayList<>();
            String[] keys = this.sessions.toArray(new String[size]);
            for (int i = 0; i < size; i++) {
                CacheVVInfo info = CacheVVInfo.parseForJson(KvDataProviderProxy.getString("PLAYER_VV_END_CACHE", keys[i], null));
                if (info != null) {
                    result.add(info);
                }
            }
            return result;
        }
    }

    /**
     * Deletes the stored record and drops the id from the in-memory set.
     */
    public void removeCache(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8879")) {
            ipChange.ipc$dispatch("8879", new Object[]{this, sessionId});
            return;
        }
        if (AppInfoProviderProxy.isDebuggable()) {
            Log.e("CacheVV", "remove cache vv:" + sessionId);
        }
        KvDataProviderProxy.removeValueForKey("PLAYER_VV_END_CACHE", sessionId);
        this.sessions.remove(sessionId);
        logSessions();
    }

    /**
     * Deletes every listed record, then the stored id set itself, then empties memory; with no ids
     * it only logs.
     */
    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8874")) {
            ipChange.ipc$dispatch("8874", new Object[]{this});
            return;
        }
        if (AppInfoProviderProxy.isDebuggable()) {
            Log.e("CacheVV", "remove all cache vv");
        }
        if (this.sessions.size() > 0) {
            String[] keyArray = this.sessions.toArray(new String[this.sessions.size()]);
            for (int i = 0; i < keyArray.length; i++) {
                if (!TextUtils.isEmpty(keyArray[i])) {
                    KvDataProviderProxy.removeValueForKey("PLAYER_VV_END_CACHE", keyArray[i]);
                }
            }
            // The id set lives in the same store under its own key, so it is removed separately
            // from the records.
            KvDataProviderProxy.removeValueForKey("PLAYER_VV_END_CACHE", "PLAYER_VV_SESSION");
            this.sessions.clear();
            logSessions();
        }
    }

    /**
     * Lists the current ids in debuggable builds only.
     */
    private void logSessions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8858")) {
            ipChange.ipc$dispatch("8858", new Object[]{this});
        } else if (AppInfoProviderProxy.isDebuggable()) {
            Object[] keyArray = this.sessions.toArray();
            Log.d("CacheVV", "session size:" + keyArray.length);
            for (Object key : keyArray) {
                Log.d("CacheVV", "key:" + key);
            }
        }
    }
}
