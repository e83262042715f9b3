/*
 * Supplies local switch values to ClueConfig at startup. run first loads cached values from the
 * Clue shared preferences into the single YKClueConfig instance. It then initializes ClueConfig
 * with a data source that answers key lookups from those fields, and turns logging on for
 * debuggable builds or when a forced-log property is set. registerOrangeListener, when called,
 * keeps the fields and the preference cache in step with remote config updates; run itself does
 * not register it.
 */
package com.dalroria.android.init.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.youku.phone.clue.ClueConfig;
import com.dalroria.android.init.base.BaseTask;

import java.util.Map;

public class ClueConfigTask extends BaseTask {
    private static transient IpChange $ipChange;

    public ClueConfigTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "24631")) {
            $ipChange.ipc$dispatch("24631", new Object[]{ClueConfigTask.this});
            return;
        }
        // Stays false, so the log flag passed to init equals debuggable or isForceOpenLog().
        boolean forceOpenLog = false;

        // Must run before ClueConfig.init, because the data source reads the fields this fills and
        // they are null until then.
        YKClueConfig.instance.initLocalData();

        ClueConfig.init(new ClueConfig.DateSource() {
            private static transient IpChange $ipChange;

            // Fields are read at lookup time rather than copied at init, so later updates to the
            // instance are seen by the next lookup; an unmatched key returns defaultValue.
            @Override
            public String get(String key, String defaultValue) {
                if (AndroidInstantRuntime.support($ipChange, "24709")) {
                    return (String) $ipChange.ipc$dispatch("24709", new Object[]{this, key, defaultValue});
                }
                String value = defaultValue;

                // Browse mode forces openClue to "0" whatever value is cached.
                if (key.equals("openClue")) {
                    /** 浏览模式下, 不启用 */
                    if(com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy.isBrowseMode(com.youku.core.context.AppContext.getBaseContext())) {
                        Log.e("Clue", "browse mode, close Clue");
                        value = "0";
                    }else {
                        value = YKClueConfig.instance.openClue;
                    }
                } else if (key.equals("openVpm")) {
                    value = YKClueConfig.instance.openVpm;
                } else if (key.equals("openRealtime")) {
                    value = YKClueConfig.instance.openRealtime;
                } else if (key.equals("forceWhole")) {
                    // The forced-whole boolean is turned into the same "1" or "0" string form the
                    // other switches use.
                    value = YKClueConfig.instance.isForceWhole() ? "1" : "0";
                } else if (key.equals("openDpHook")) {
                    value = YKClueConfig.instance.openDpHook;
                } else if (key.equals("openDpBreak")) {
                    value = YKClueConfig.instance.openDpBreak;
                } else if (key.equals("dpHookWhiteList")) {
                    value = YKClueConfig.instance.dpHookWhiteListStr;
                } else if (key.equals("dpBreakWhiteList")) {
                    value = YKClueConfig.instance.dpBreakWhiteListStr;
                } else if (key.equals("dpHookAllReport")) {
                    value = YKClueConfig.instance.dpHookAllReport;
                }

                return value;
            }
        }, (com.youku.core.context.AppContext.isDebuggable() || YKClueConfig.instance.isForceOpenLog()) ? true : forceOpenLog);
    }

    /**
     * Enum singleton holding switch values as "1" or "0" strings plus the two whitelist strings.
     */
    enum YKClueConfig {

        instance;

        private final static String ORANGE_KEY_OPEN_CLUE = "openClue";
        private final static String ORANGE_KEY_OPEN_VPM = "openVpm";
        private final static String ORANGE_KEY_OPEN_REALTIME = "openRealtime";

        private final static String TRUE = "1";
        private final static String FALSE = "0";

        private final static String TAG = "YKClueConfig";

        private final static String ORANGE_NAME_SPACE = "Clue";

        private String openClue;
        private String openVpm;
        private String openRealtime;

        private String openDpHook;
        private String openDpBreak;
        private String dpHookWhiteListStr;
        private String dpBreakWhiteListStr;
        private String dpHookAllReport;

        /**
         * Stays true until initLocalData recomputes it, so force flags computed before then come
         * out false.
         */
        private boolean isReleaseVerName = true;


        /**
         * Each force flag is computed on first use and cached. The fields are volatile so other
         * threads see the cached value; two threads may both compute it the first time, with the
         * same result.
         */
        private volatile Boolean isForceWhole = null;
        private volatile Boolean isForceOpenLog = null;

        boolean isForceOpenLog() {
            if (isForceOpenLog == null) {
                // Only a non-release version name can force logging; a release build always gets
                // false whatever the property says.
                final boolean isForceOpenLog = !isReleaseVerName && Boolean.parseBoolean(com.alibaba.analytics.utils.t.get("debug.com.youku.clue.log"));

                this.isForceOpenLog = isForceOpenLog;
            }

            return isForceOpenLog;
        }

        boolean isForceWhole() {
            if (isForceWhole == null) {
                final boolean isForceWhole = !isReleaseVerName && Boolean.parseBoolean(com.alibaba.analytics.utils.t.get("debug.com.youku.clue.whole"));

                this.isForceWhole = isForceWhole;
            }

            return isForceWhole;
        }

        void initLocalData() {
            isReleaseVerName = com.youku.core.context.AppContext.getVersionName().split("\\.").length <= 3;

            final SharedPreferences sharedPreferences = com.youku.core.context.AppContext.getBaseContext().getSharedPreferences(ORANGE_NAME_SPACE, Context.MODE_PRIVATE);

            // Missing keys fall back to defaults: openClue, openVpm, openRealtime and openDpHook
            // to "1", openDpBreak and dpHookAllReport to "0", and the whitelists to empty.
            openClue = sharedPreferences.getString(ORANGE_KEY_OPEN_CLUE,
                    TRUE);
            openVpm = sharedPreferences.getString(ORANGE_KEY_OPEN_VPM, TRUE);
            openRealtime = sharedPreferences.getString(ORANGE_KEY_OPEN_REALTIME, TRUE);

            openDpHook = sharedPreferences.getString("openDpHook", TRUE);
            openDpBreak = sharedPreferences.getString("openDpBreak", FALSE);
            dpHookWhiteListStr = sharedPreferences.getString("dpHookWhiteList", "");
            dpBreakWhiteListStr = sharedPreferences.getString("dpBreakWhiteList", "");
            dpHookAllReport = sharedPreferences.getString("dpHookAllReport", FALSE);
        }

        void registerOrangeListener() {
            OrangeConfig.a().registerListener(new String[]{ORANGE_NAME_SPACE}, new OrangeConfigListenerV1() {
                private static transient IpChange $ipChange;

                @Override
                public void onConfigUpdate(String s, boolean b) {
                    if (AndroidInstantRuntime.support($ipChange, "24462")) {
                        $ipChange.ipc$dispatch("24462", new Object[]{this, s, b});
                        return;
                    }
                    // The whole namespace is re-read on each update; the callback's arguments are
                    // not used.
                    final Map<String, String> customConfigs = OrangeConfig.a().getConfigs(ORANGE_NAME_SPACE);

                    final String tempOpenClue = customConfigs.get(ORANGE_KEY_OPEN_CLUE);
                    final String tempOpenVpm = customConfigs.get(ORANGE_KEY_OPEN_VPM);
                    final String tempOpenRealtime = customConfigs.get(ORANGE_KEY_OPEN_REALTIME);

                    final String tempOpenDpHook = customConfigs.get("openDpHook");
                    final String tempOpenDpBreak = customConfigs.get("openDpBreak");
                    final String tempDpHookWhiteList = customConfigs.get("dpHookWhiteList");
                    final String tempDpBreakWhiteList = customConfigs.get("dpBreakWhiteList");
                    final String tempDpHookAllReport = customConfigs.get("dpHookAllReport");
                    final SharedPreferences.Editor editor = com.youku.core.context.AppContext.getApplicationContext().getSharedPreferences(ORANGE_NAME_SPACE, Context.MODE_PRIVATE).edit();

                    // An absent or empty remote value resets the field to the same default
                    // initLocalData uses, so the in-memory fields and the cache agree after each
                    // update.
                    YKClueConfig.this.openClue = TextUtils.isEmpty(tempOpenClue) ? TRUE : tempOpenClue;
                    YKClueConfig.this.openVpm = TextUtils.isEmpty(tempOpenVpm) ? TRUE : tempOpenVpm;
                    YKClueConfig.this.openRealtime = TextUtils.isEmpty(tempOpenRealtime) ? TRUE : tempOpenRealtime;

                    YKClueConfig.this.openDpHook = TextUtils.isEmpty(tempOpenDpHook) ? TRUE : tempOpenDpHook;
                    YKClueConfig.this.openDpBreak = TextUtils.isEmpty(tempOpenDpBreak) ? FALSE : tempOpenDpBreak;
                    YKClueConfig.this.dpHookWhiteListStr = TextUtils.isEmpty(tempDpHookWhiteList) ? "" : tempDpHookWhiteList;
                    YKClueConfig.this.dpBreakWhiteListStr = TextUtils.isEmpty(tempDpBreakWhiteList) ? "" : tempDpBreakWhiteList;
                    YKClueConfig.this.dpHookAllReport = TextUtils.isEmpty(tempDpHookAllReport) ? FALSE : tempDpHookAllReport;

                    editor.putString(ORANGE_KEY_OPEN_CLUE, YKClueConfig.this.openClue);
                    editor.putString(ORANGE_KEY_OPEN_VPM, YKClueConfig.this.openVpm);
                    editor.putString(ORANGE_KEY_OPEN_REALTIME, YKClueConfig.this.openRealtime);

                    editor.putString("openDpHook", YKClueConfig.this.openDpHook);
                    editor.putString("openDpBreak", YKClueConfig.this.openDpBreak);
                    editor.putString("dpHookWhiteList", YKClueConfig.this.dpHookWhiteListStr);
                    editor.putString("dpBreakWhiteList", YKClueConfig.this.dpBreakWhiteListStr);
                    editor.putString("dpHookAllReport", YKClueConfig.this.dpHookAllReport);

                    // apply writes in the background; the fields are already updated in memory, so
                    // lookups see the new values before the write finishes.
                    editor.apply();

                    if (com.draralor.utils.Logger.DEBUG) {
                        Log.e(TAG, "********* Orange更新 *********");
                        Log.e(TAG, "openClue: " + openClue);
                        Log.e(TAG, "openVpm: " + openVpm);
                        Log.e(TAG, "openRealtime: " + openRealtime);

                        Log.e(TAG, "openDpHook: " + openDpHook);
                        Log.e(TAG, "openDpBreak: " + openDpBreak);
                        Log.e(TAG, "dpHookWhiteListStr: " + dpHookWhiteListStr);
                        Log.e(TAG, "dpBreakWhiteListStr: " + dpBreakWhiteListStr);
                        Log.e(TAG, "dpHookAllReport: " + dpHookAllReport);
                    }
                }
            });
        }
    }
}
