/*
 * Keeps one typed config object per Orange namespace and persists the latest online values across
 * restarts. The objects live in loadedConfigs. Their JSON forms live in cachedConfigJson, which is
 * read from and written back to the "multiscreen_orange" prefs under "online_cfgs" as one JSON
 * map. getConfig fills memory lazily from that JSON or from a default without writing prefs.
 * updateConfig, driven by Orange's listener, applies new Properties and writes both maps. Orange
 * creates and frees the single instance, so getInstance is valid only between those calls.
 */
package com.yunos.tvhelper.support.biz.orange;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PrefsStore;
import com.yunos.tvhelper.support.api.OrangePublic;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

class OrangeConfigCache {

    private String tag() {
        return Logger2.tag(this);
    }

    static private OrangeConfigCache instance;

    static void createInst() {
        Preconditions.checkTrue(null == instance);
        instance = new OrangeConfigCache();
    }

    static void freeInstIf() {
        if (null != instance) {
            OrangeConfigCache t = instance;
            instance = null;

            t.closeObj();
        }
    }

    static OrangeConfigCache getInstance() {
        Preconditions.checkTrue(null != instance);
        return instance;
    }

    private Map<OrangePublic.OrangeNamespace, OrangePublic.IOCfg> loadedConfigs =
            new HashMap<OrangePublic.OrangeNamespace, OrangePublic.IOCfg>();
    private PrefsStore prefs =
            new PrefsStore("multiscreen_orange", 0);
    private Map<OrangePublic.OrangeNamespace, String> cachedConfigJson;

    private OrangeConfigCache() {
        Logger2.i(tag(), "hit");

        {
            try {
                // A JSONException or a null parse result leaves an empty map, so a missing or
                // unreadable saved value makes every namespace start from defaults.
                this.cachedConfigJson = JSON.parseObject(
                        this.prefs.getString("online_cfgs", ""),
                        new TypeReference<Map<OrangePublic.OrangeNamespace, String>>() {
                        });
            } catch (JSONException e) {
                Logger2.e("", "JSONException: " + e.toString());
                this.cachedConfigJson = null;
            }
            if (null == this.cachedConfigJson) {
                this.cachedConfigJson = new HashMap<OrangePublic.OrangeNamespace, String>();
            }
        }
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");

        // Only memory is cleared. The saved prefs string is kept for the next instance to reload.
        this.loadedConfigs.clear();
        this.cachedConfigJson.clear();
    }

    /**
     * ALWAYS return non-null config
     */
    @NonNull
    <T extends OrangePublic.IOCfg> T getConfig(OrangePublic.OrangeNamespace namespace, Class<T> cls) {
        OrangePublic.IOCfg cfg = null;

        /**
         * try get from memory
         */
        if (this.loadedConfigs.containsKey(namespace)) {
            // Memory wins over the saved JSON, so after updateConfig the object updated there is
            // returned directly.
            cfg = cls.cast(this.loadedConfigs.get(namespace));
        } else {
            /**
             * try parse from cache json
             */
            if (this.cachedConfigJson.containsKey(namespace)) {
                final String configJson = this.cachedConfigJson.get(namespace);
                // A null result here is handled as a failed parse and falls through to the default
                // below.
                cfg = JsonUtil.safeParseObject(configJson, cls);
                if (null != cfg) {
                    Logger2.i(tag(), "get from cache succ: " + namespace);
                } else {
                    Logger2.e(tag(), "parse from cache failed, use default: " + namespace);
                }
            } else {
                Logger2.i(tag(), "not in cache, use default: " + namespace);
            }

            if (null == cfg) {
                // The default is built by reflection and given empty Properties. Like a cache hit,
                // it is then stored in memory only, so defaults and saved copies are never written
                // back to prefs.
                cfg = cls.cast(newConfigInstance(namespace));
                cfg.onUpdated(new Properties());
            }

            /**
             * remember not to cache to orange-prefs
             */
            putConfig(namespace, cfg, false);
        }

        Preconditions.checkTrue(null != cfg);
        return cls.cast(cfg);
    }

    void updateConfig(OrangePublic.OrangeNamespace namespace, Properties raw) {
        Logger2.i(tag(), "hit, namespace: " + namespace + ", raw: " + JSON.toJSONString(raw));

        OrangePublic.IOCfg cfg;

        // An already loaded object gets the new values through onUpdated on the same instance that
        // earlier getConfig calls returned. Otherwise a fresh instance is built and only raw is
        // applied to it; any saved JSON is ignored.
        if (this.loadedConfigs.containsKey(namespace)) {
            cfg = this.loadedConfigs.get(namespace);
        } else {
            cfg = newConfigInstance(namespace);
        }

        cfg.onUpdated(raw);

        final boolean sync_cache_cfg = true;
        putConfig(namespace, cfg, sync_cache_cfg);
    }

    @NonNull
    private OrangePublic.IOCfg newConfigInstance(OrangePublic.OrangeNamespace namespace) {
        OrangePublic.IOCfg cfg = null;
        try {
            // namespace.mCls must name a class that implements IOCfg and has an accessible
            // no-argument constructor. A missing class, a hidden constructor or a failed
            // instantiation is logged and rethrown unchecked. A class that does not implement
            // IOCfg fails in asSubclass with ClassCastException.
            Class<?> cls = Class.forName(namespace.mCls);
            cfg = cls.asSubclass(OrangePublic.IOCfg.class).newInstance();
        } catch (ClassNotFoundException e) {
            Logger2.e(tag(), "ClassNotFoundException: " + e.toString());
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Logger2.e(tag(), "IllegalAccessException: " + e.toString());
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            Logger2.e(tag(), "InstantiationException: " + e.toString());
            throw new RuntimeException(e);
        }

        return cfg;
    }

    private void putConfig(OrangePublic.OrangeNamespace namespace, OrangePublic.IOCfg cfg, boolean updateCache) {
        Preconditions.checkTrue(null != cfg);

        Logger2.i(tag(), "hit, namespace: " + namespace + ", sync to cache: " + updateCache);

        // Memory is always updated, so later getConfig calls skip parsing.
        this.loadedConfigs.put(namespace, cfg);

        if (updateCache) {
            // The whole map is re-serialised on every update. For example, updating MULTISCREEN
            // rewrites the stored string holding every namespace's JSON.
            this.cachedConfigJson.put(namespace, JSON.toJSONString(cfg));
            this.prefs.edit().putString(
                    "online_cfgs",
                    JSON.toJSONString(this.cachedConfigJson)
            ).apply();
        }
    }

} // class
