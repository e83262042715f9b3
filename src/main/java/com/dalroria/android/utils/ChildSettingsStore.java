/*
 * Persists child-mode flags in the SharedPreferences returned by ChildConfig: a per-version
 * first-open flag, the knowledge switch, share-guide and share-first-click markers, and a
 * membership mark. Each read and write fetches the preferences afresh. initKnowledgeSwitch reads
 * the first-open keys that other versions left behind to choose the knowledge switch default. A
 * static click timestamp also backs a 3-second debounce.
 */
package com.dalroria.android.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.base.ChildConfig;

import java.util.Map;

public class ChildSettingsStore {
    /**
     * The version name is part of the key, so after an upgrade the new key is absent and
     * isFirstOpen reports true again, while the keys written by older versions stay in the file.
     */
    private static final String firstOpenKey = "child.first_open_" + AppInfo2.getVersionName();

    /**
     * 校验是否第一次打开
     */
    public static boolean isFirstOpen() {

        // Defaults to true when no value has been stored for this version.
        return ChildConfig.getInstance().getPreferences()
                .getBoolean(firstOpenKey, true);
    }

    public static void setFirstOpen(Boolean isFirst) {

        ChildConfig.getInstance().getPreferences()
                .edit().putBoolean(firstOpenKey, isFirst)
                .apply();
    }

    private static final String KEY_KNOWLEDGE_SWITCH = "yk_knowledge_switch";

    public static boolean initKnowledgeSwitch() {
        SharedPreferences sharedPreferences = ChildConfig.getInstance().getPreferences();
        if (sharedPreferences != null) {
            String val = sharedPreferences.getString(KEY_KNOWLEDGE_SWITCH, "");
            if (!TextUtils.isEmpty(val)) {
                // A stored value decides the result: only "lexue" yields true, so "normal" written
                // by setKnowledgeMode yields false without any rescan.
                return "lexue".equals(val);
            } else {
                // 存在旧版本的首次打开记录时不默认开启
                boolean shouldDefaultOpen = true;
                Map<String, ?> map = sharedPreferences.getAll();
                if (map != null) {
                    // Any first-open key that lacks the current version name comes from an earlier
                    // version and turns the default off; the current version's own key contains
                    // the name and is skipped. Example: running version 5.2 with a stored key
                    // child.first_open_5.1 gives false.
                    for (String key : map.keySet()) {
                        if (key.contains("child.first_open_")) {
                            if (!key.contains(AppInfo2.getVersionName())) {
                                shouldDefaultOpen = false;
                                break;
                            }
                        }
                    }
                }
                // Only the default-on case is written, with a synchronous commit; when the default
                // is off nothing is stored, so the next call scans the keys again.
                if (shouldDefaultOpen) {
                    sharedPreferences.edit().putString(KEY_KNOWLEDGE_SWITCH, "lexue").commit();
                }
                return shouldDefaultOpen;
            }
        }
        return false;
    }

    public static boolean isKnowledgeSwitchEmpty() {
        SharedPreferences sharedPreferences = ChildConfig.getInstance().getPreferences();
        // True until initKnowledgeSwitch stores its default or setKnowledgeMode is called.
        String val = sharedPreferences.getString(KEY_KNOWLEDGE_SWITCH, "");
        return TextUtils.isEmpty(val);
    }

    public static void setKnowledgeMode(boolean knowledgeSwitch) {
        SharedPreferences sharedPreferences = ChildConfig.getInstance().getPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(KEY_KNOWLEDGE_SWITCH, knowledgeSwitch ? "lexue" : "normal").commit();
        }
    }

    private static final String KEY_LEXUE_VIP = "yk_lexue_vip";

    /** Remembers that the identity query found a LeXue member; nothing here clears it. */
    public static void markLeXueVip() {
        SharedPreferences sharedPreferences = ChildConfig.getInstance().getPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(KEY_LEXUE_VIP, true).apply();
        }
    }

    private static final String KEY_SHARE_GUIDE_CHICK = "yk_child_share_guide_chick";

    public static boolean isShareGuideClicked() {
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
        if (preferences != null) {
            String v = preferences.getString(KEY_SHARE_GUIDE_CHICK, "");
            return !TextUtils.isEmpty(v);
        } else {
            return false;
        }
    }

    public static void markShareGuideClicked() {
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
        if (preferences != null) {
            preferences.edit().putString(KEY_SHARE_GUIDE_CHICK, "click").commit();
        }
    }

    private static final String KEY_SHARE_FIRST_CLICK = "yk_child_share_first_click";

    public static void clearShareFirstClick() {
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(KEY_SHARE_FIRST_CLICK, false).commit();
        }
    }

    public static boolean isShareFirstClick() {
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
        if (preferences != null) {
            // Reads true until clearShareFirstClick stores false, and also true when there are no
            // preferences.
            return preferences.getBoolean(KEY_SHARE_FIRST_CLICK, true);
        }
        return true;
    }

    /**
     * 防抖
     */
    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // One timestamp serves every caller, and it moves only when a click is accepted, so
        // presses keep returning true until 3000 ms after the last accepted one. Example: after a
        // press accepted at 0, a press at 2000 returns true, and one at 3500 returns false and
        // becomes the new start.
        boolean isFastClick = Math.abs(currentTime - lastClickTime) < 3000;
        if (!isFastClick) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }


    public static boolean isFeatureDisabled() {
        return false;
    }

    public static void doNothing() {
    }
}
