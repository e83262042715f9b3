/*
 * Sets up the experiment framework at startup and reports experiment data per page. init stores
 * the framework objects in static fields, fills the module table and the per-page switch map, then
 * calls startAnt. track and trackIfEnabled do nothing until init has stored the tracker.
 */
package com.draralor.utils;

import android.app.Application;

import com.tmall.wireless.ant.Ant;
import com.tmall.wireless.ant.AntManager;
import com.tmall.wireless.ant.lifecycle.AntLifecycle;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.tracker.AntTracker;

import java.util.HashMap;
import java.util.Map;

public class ABTestUtils {
    private static Ant ant;
    private static AntLifecycle lifecycle;
    private static AntTracker tracker;
    /**
     * Maps each experiment item to its module names; filled in initTestModules.
     */
    private static Map<TEST_ITEMS, String[]> testModules;
    private static HashMap<String, Boolean> pageSwitches;  //缓存各个页面实验的开关状态

    /**
     * 初始化实验框架
     */
    public static void init(final Application application) {
        AntLifecycleManager.a().a(application);
        ant = AntManager.a();
        lifecycle = AntLifecycleManager.a();
        tracker = AntLifecycleManager.a_3();
        initTestModules();
        startAnt();
    }

    private static void initTestModules() {
        testModules = new HashMap<TEST_ITEMS, String[]>();
        testModules.put(TEST_ITEMS.TEST_FAVORITE, new String[]{"dalroria_test_home_component", "dalroria_test_favorite_module"});
        testModules.put(TEST_ITEMS.TEST_IP, new String[]{"dalroria_test_home_component", "dalroria_test_ip_module"});
        // 页面实验开关
        pageSwitches = new HashMap<String, Boolean>();
        pageSwitches.put("page_xxykhome", true);
    }

    /**
     * 上传实验信息
     */
    public static void track(Object act, String pageName) {
        if (tracker != null) {
            // Pages with no switch entry, or a null switch map, are tracked; only a page whose
            // switch is false is skipped.
            if (pageSwitches == null || !pageSwitches.containsKey(pageName) || pageSwitches.get(pageName)) {
                tracker.a(act);
            }
        }
    }

    /**
     * 实验开关打开时注册页面并上传实验信息
     */
    public static void trackIfEnabled(Object act, String pageName) {
        // isEnabled needs a tracker, so the direct tracker call below is reached only after init.
        if (isEnabled(pageName)) {
            tracker.a(pageName);
            track(act, pageName);
        }
    }

    /**
     * 检查A/B实验是否打开
     */
    private static boolean isEnabled(final String clazzName) {
        // Presence of the key decides the result; the stored value is checked later in track.
        if (null != tracker && null != pageSwitches && pageSwitches.containsKey(clazzName)) {
            return true;
        }
        return false;
    }

    /**
     * 刷新A/B实验信息
     */
    public static void startAnt() {
        AntLifecycleManager.a().a_3();
    }

    public enum TEST_ITEMS {
        TEST_FAVORITE, TEST_IP
    }
}
