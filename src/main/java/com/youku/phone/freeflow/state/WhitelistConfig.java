/*
 * Answers whether a key is whitelisted, first against a global list and then against a list for
 * the given scene. Both lists come from JSON through the two parse methods, which leave the
 * current value untouched on empty input; the scene map starts from a built-in default in which
 * two scenes share the same codes. Every method is synchronized on the class, so a parse and a
 * lookup never interleave.
 */
package com.youku.phone.freeflow.state;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 白名单
 */
public class WhitelistConfig {

    /**
     * 白名单集合,按场景分组
     */
    private static HashMap<String, ArrayList<String>> carrierWhitelistByScene;

    /**
     * 白名单集合, 全局有效
     */
    private static List<String> globalWhitelist;

    static {
        // 默认的场景白名单
        parseWhitelistMap("{\"live\":[\"10101\",\"10102\",\"101\",\"202\",\"20201\",\"20202\",\"201\",\"20101\",\"102\",\"302\",\"30201\",\"21156\",\"1161\",\"22201\",\"10103\"],\"liveFIFA\":[\"10101\",\"10102\",\"101\",\"202\",\"20201\",\"20202\",\"201\",\"20101\",\"102\",\"302\",\"30201\",\"21156\",\"1161\",\"22201\",\"10103\"]}");
    }

    /**
     * A null parse result keeps the previous map; a parse error is reported and also keeps it.
     */
    public static synchronized void parseWhitelistMap(String json) {
        if (TextUtils.isEmpty(json))
            return;
        try {
            HashMap<String, ArrayList<String>> map = JSON.parseObject(json, new TypeReference<HashMap<String, ArrayList<String>>>() {
            });
            if (map != null)
                carrierWhitelistByScene = map;
        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
        }
    }

    public static synchronized void parseGlobalWhitelist(String json) {
        if (TextUtils.isEmpty(json))
            return;
        try {
            // Unlike the scene map, a null parse result replaces the list and so turns the global
            // check off.
            globalWhitelist = JSON.parseObject(json, new TypeReference<ArrayList<String>>() {
            });
        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
        }
    }


    public static synchronized boolean isWhitelisted(String scene, String key) {
        // 1. 全局白名单优先
        if (globalWhitelist != null && globalWhitelist.contains(key)) {
            return true;
        }
        // 2. 场景白名单
        if (TextUtils.isEmpty(scene) || carrierWhitelistByScene == null || carrierWhitelistByScene.isEmpty()) {
            return false;
        }
        // An unknown scene gives null here and so false.
        ArrayList<String> current = carrierWhitelistByScene.get(scene);
        if (current != null && current.contains(key)) {
            return true;
        }
        return false;
    }

}
