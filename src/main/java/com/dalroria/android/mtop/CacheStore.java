/*
 * Routes cache reads, writes and deletes for a CacheKey to a file cache (DataCacheHelper), to
 * shared preferences (AppPreferences), or to both, according to the key's isFileCache and
 * isSharedCache flags. A single instance is created lazily through a holder class and handed out
 * by getInstance. Writes turn non-string values into JSON for the file side and store only a few
 * wrapper types on the preferences side, while reads return only String values.
 */
package com.dalroria.android.mtop;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.cache.CacheKey;
import com.yc.foundation.framework.cache.ICacheService;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.utils.DataCacheHelper;

public class CacheStore implements ICacheService {
    private static transient IpChange $ipChange;

    /**
     * Holder class is initialized only on the first getInstance call, and JVM class initialization
     * makes creating the single instance thread-safe without explicit locking.
     */
    private static final class InstanceHolder {
        private static final CacheStore instance = new CacheStore();
    }

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        IpChange ipChange = $ipChange;
        // When the IpChange hook supports this method's id, the call and its arguments go to
        // ipc$dispatch and that result replaces the body below; the same guard opens the other
        // methods here.
        if (AndroidInstantRuntime.support(ipChange, "22389")) {
            return (CacheStore) ipChange.ipc$dispatch("22389", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    @Override
    public <T> T readCache(CacheKey key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22392")) {
            return (T) ipChange.ipc$dispatch("22392", new Object[]{this, key});
        }
        // Only String-typed keys are read, and the file cache wins when a key has both flags.
        // Example: a shared-only String key yields the stored preference or "" if absent, while a
        // key whose valueType is Integer yields null even after an int was written.
        if (!key.isFileCache() || key.valueType != String.class) {
            if (!key.isSharedCache() || key.valueType != String.class) {
                return null;
            }
            return (T) AppPreferences.getPrefs().getString(key.key, "");
        }
        return (T) DataCacheHelper.readCache(key.key);
    }

    @Override
    public void writeCache(CacheKey key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22400")) {
            ipChange.ipc$dispatch("22400", new Object[]{this, key, value});
            return;
        }
        // A key with both flags is written to both stores; a String goes to the file as is, any
        // other value as its fastjson text.
        if (key.isFileCache()) {
            String json = value instanceof String ? (String) value : JSON.toJSONString(value);
            DataCacheHelper.writeCache(key.key, json);
        }
        if (key.isSharedCache()) {
            putTypedValue(key, value);
        }
    }

    @Override
    public void clear(CacheKey key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22386")) {
            ipChange.ipc$dispatch("22386", new Object[]{this, key});
            return;
        }
        // Deletes from each store the key is flagged for, mirroring writeCache.
        if (key.isFileCache()) {
            DataCacheHelper.deleteCache(key.key);
        }
        if (key.isSharedCache()) {
            AppPreferences.getPrefs().clear(key.key);
        }
    }

    /**
     * Stores only String, Integer, Boolean, Long and Float values; null or any other type, such as
     * a Double or a map, is not written to preferences.
     */
    private void putTypedValue(CacheKey key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22395")) {
            ipChange.ipc$dispatch("22395", new Object[]{this, key, value});
        } else if (value != null) {
            if (value instanceof String) {
                AppPreferences.getPrefs().putString(key.key, (String) value);
            } else if (value instanceof Integer) {
                AppPreferences.getPrefs().putInt(key.key, ((Integer) value).intValue());
            } else if (value instanceof Boolean) {
                AppPreferences.getPrefs().putBoolean(key.key, ((Boolean) value).booleanValue());
            } else if (value instanceof Long) {
                AppPreferences.getPrefs().putLong(key.key, ((Long) value).longValue());
            } else if (value instanceof Float) {
                AppPreferences.getPrefs().putFloat(key.key, ((Float) value).floatValue());
            }
        }
    }
}
