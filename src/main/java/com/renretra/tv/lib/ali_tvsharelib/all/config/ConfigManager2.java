/*
 * Loads JSON configuration once into a process-wide instance and serves typed lookups from it.
 * init builds the instance from a ConfigBuilder, reading the asset text first and the file only if
 * the asset gave nothing. The JSON maps each package name to its key/value pairs, and only the
 * entry for the running package is copied into a Properties table. getInstance and the getters
 * then read that table, and freeInstIf drops the instance so that init may run again.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.config;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.util.Map;
import java.util.Properties;

public class ConfigManager2 {

    private String tag(){
        return Logger2.tag(this);
    }

    private static ConfigManager2 instance;

    private Properties properties = new Properties();

    public static void init(ConfigBuilder mCfgBuilder){

        // A second init without an earlier freeInstIf fails this check.
        Preconditions.checkState(instance == null);
        instance = new ConfigManager2(mCfgBuilder);
    }


    public static void freeInstIf(){
        if(instance != null){
            ConfigManager2 obj = instance;
            // The static reference is cleared before closeObj runs, so haveInst reports false from
            // that point on.
            instance = null;
            obj.closeObj();
        }
    }

    public static ConfigManager2 getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    public static boolean haveInst() {
        return instance != null;
    }

    private ConfigManager2(ConfigBuilder mCfgBuilder) {

        Preconditions.checkState(mCfgBuilder != null);

        String cfg = loadConfigText(mCfgBuilder);
        if (StringUtils2.isNotEmpty(cfg)) {

            Map<String/*pkgName*/, Map<String/*具体的配置参数*/, String/*参数值*/>> cfgMap = null;

            try {
                // Expected shape, for example {"com.example.app":{"DEV_MODE":"true"}}; a parse
                // failure is logged and leaves the table empty.
                cfgMap = JSON.parseObject(cfg,
                        new TypeReference<Map<String/*pkgName*/, Map<String/*cfg key*/, String/*cfg value*/> >>() {
                        });
            } catch (JSONException e) {
                Logger2.e(tag(), "parse failed: " + e.toString());
            }

            if (cfgMap != null) {

                // Entries for other packages are ignored. With the example above, only an app
                // whose package name is com.example.app receives DEV_MODE.
                Map<String, String> pkgCfg = cfgMap.get(AppContext.getContext().getPackageName());
                if (pkgCfg == null) {
                    Logger2.w(tag(), "didn't contain cfg for: " + AppContext.getContext().getPackageName());
                } else {
                    properties.putAll(pkgCfg);
                }
            }
        }

        if (!properties.isEmpty()) {
            Logger2.i(tag(), "cfg: " + JSON.toJSONString(properties, SerializerFeature.PrettyFormat));
        }


    }

    public boolean isDevMode() {
        return getBoolean("DEV_MODE", false);
    }

    public boolean getBoolean(String key, boolean def) {
        // A missing key yields def. A present value counts as true only for "true" in any letter
        // case, so "yes" or "1" read as false.
        return properties.containsKey(key) ? Boolean.parseBoolean(properties.getProperty(key)) : def;
    }

    public String getString(String key, String def) {

        Preconditions.checkState(StringUtils2.isNotEmpty(key));
        Preconditions.checkState(def != null);

        // Null or empty keys and a null default fail the checks; an absent key returns def.
        return properties.getProperty(key, def);
    }

    @Nullable
    private String loadConfigText(ConfigBuilder mCfgBuilder) {

        Preconditions.checkState(mCfgBuilder != null);

        String cfg = null;
        if (StringUtils2.isNotEmpty(mCfgBuilder.assetName)) {
            cfg = StringUtils2.loadAssetText(AppContext.getContext(), mCfgBuilder.assetName);
            if (StringUtils2.isNotEmpty(cfg)) {
                return cfg;
            }
        }

        if (StringUtils2.isNotEmpty(mCfgBuilder.mFilePath)) {
            cfg = StringUtils2.loadFileText(AppContext.getContext(), mCfgBuilder.mFilePath);
            StringUtils2.isNotEmpty(cfg);
        }

        return cfg;
    }

    private void closeObj(){

    }


}
