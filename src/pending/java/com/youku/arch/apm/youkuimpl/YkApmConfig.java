/*
 * Keeps APM configuration values in one in-memory map. The map is filled from SharedPreferences at
 * start-up and refreshed from the Orange config service. loadLocalData reads every known key of
 * the "ykApm" and "Judge" namespaces from preference files of the same names, and records which
 * keys belong to which namespace. onConfigUpdate uses those key sets to copy new values into the
 * map and back into the preferences, then tells JudgeConfig, SkateConfig and CellarConfig to
 * reload. An update copies nothing for a namespace until loadLocalData has filled its key set.
 * getStringConf serves reads and returns fixed overrides when debug system properties are set.
 */
package com.youku.arch.apm.youkuimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ta.utdid2.android.utils.SystemProperties;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.youku.arch.apm.cellar.CellarConfig;
import com.youku.arch.apm.core.APM;
import com.youku.arch.apm.core.ApmConfig;
import com.youku.arch.apm.skate.SkateConfig;
import com.youku.arch.judge.JudgeConfig;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum YkApmConfig implements OrangeConfigListenerV1, ApmConfig {
    instance;

    private final String ORANGE_NAME_SPACE = "ykApm";
    private final String ORANGE_NAME_SPACE_JUDGE = "Judge";

    /**
     * Each debug flag is read from system properties on first use and then cached; null means it
     * has not been read yet.
     */
    private static volatile Boolean needJudge = null;
    private static volatile Boolean needSkate = null;
    /**
     * Absent values are stored as empty strings, never as null, because every missing key is put
     * as "".
     */
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final Set<String> configKeys = new HashSet<>();
    private final Set<String> judgeConfigKeys = new HashSet<>();

    public void registerOrangeListener() {
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME_SPACE, ORANGE_NAME_SPACE_JUDGE}, this);
    }

    public void loadLocalData(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(ORANGE_NAME_SPACE, Context.MODE_PRIVATE);
        String mmdog_checkpoints = sp.getString("mmdog_checkpoints", "");
        if (mmdog_checkpoints == null) {
            configs.put("mmdog_checkpoints", "");
        } else {
            configs.put("mmdog_checkpoints", mmdog_checkpoints);
        }
        String mmdog_enabled = sp.getString("mmdog_enabled", "");
        if (mmdog_enabled == null) {
            configs.put("mmdog_enabled", "");
        } else {
            configs.put("mmdog_enabled", mmdog_enabled);
        }

        String page_black_list = sp.getString("mmdog_page_black_list", "");
        if (page_black_list == null) {
            configs.put("mmdog_page_black_list", "");
        } else {
            configs.put("mmdog_page_black_list", page_black_list);
        }
        for (String key : SkateConfig.keyArray()) {
            String value = sp.getString(key, "");
            if (value == null) {
                configs.put(key, "");
            } else {
                configs.put(key, value);
            }
        }
        for (String key : CellarConfig.keyArray()) {
            String value = sp.getString(key, "");
            if (value == null) {
                configs.put(key, "");
            } else {
                configs.put(key, value);
            }
        }
        // configKeys takes every key loaded so far from the ykApm file: the three mmdog keys plus
        // the Skate and Cellar keys. It is filled before the Judge keys are added, so the Judge
        // keys stay out of it.
        configKeys.addAll(configs.keySet());

        SharedPreferences spJudge = context.getApplicationContext().getSharedPreferences(ORANGE_NAME_SPACE_JUDGE, Context.MODE_PRIVATE);
        for (String key : JudgeConfig.keyArray()) {
            String value = spJudge.getString(key, "");
            if (value == null) {
                configs.put(key, "");
            } else {
                configs.put(key, value);
            }
            judgeConfigKeys.add(key);
        }
    }

    @Override
    public void onConfigUpdate(String namespace, boolean isFromNetwork) {
        Map<String, String> newConfigs = OrangeConfig.getInstance().getConfigs(namespace);
        if (newConfigs == null) {
            return;
        }
        Log.e(ORANGE_NAME_SPACE, "onConfigUpdate: " + namespace);
        // The preference file is chosen by the namespace name, matching the files that
        // loadLocalData reads.
        SharedPreferences.Editor editor = APM.instance.getApplication().getSharedPreferences(namespace, Context.MODE_PRIVATE).edit();
        // Only the known keys of the namespace are taken over and persisted
        for (String key : ORANGE_NAME_SPACE_JUDGE.equals(namespace) ? judgeConfigKeys : configKeys) {
            String value = newConfigs.get(key);
            // A key missing from the new namespace config is stored as empty. This clears its
            // earlier value, so getStringConf falls back to the caller's default.
            if (value == null) {
                value = "";
            }
            configs.put(key, value);
            editor.putString(key, value);
        }
        editor.apply();

        // The three subsystems are notified only after the map and the editor have been updated.
        JudgeConfig.updateConfigs();
        SkateConfig.updateConfigs();
        CellarConfig.updateConfigs();
    }

    @Override
    public String getStringConf(String key, String defaultValue) {
        // When the debug properties are true, these keys return fixed values whatever the stored
        // config holds.
        if (needJudge()) {
            if ("checkDelay".equals(key)) {
                return "3000";
            } else if ("permitHit".equals(key)) {
                return "100";
            }
        }
        if (needSkate()) {
            if ("skateHit".equals(key)) {
                return "1000";
            }
        }

        String rlt = configs.get(key);
        // Null and empty both yield defaultValue. For example, a key stored as "" after an update
        // that lacked it returns the caller's default.
        return TextUtils.isEmpty(rlt) ? defaultValue : rlt;
    }

    private boolean needJudge() {
        if (needJudge == null) {
            needJudge = Boolean.parseBoolean(SystemProperties.get("debug.com.youku.apm.judge"));
        }
        return needJudge;
    }

    private boolean needSkate() {
        if (needSkate == null) {
            needSkate = Boolean.parseBoolean(SystemProperties.get("debug.com.youku.apm.skate"));
        }
        return needSkate;
    }
}
