/*
 * Public entry point for view tracking. Callers tag views through setTrackerTagParam or
 * setTrackerTagParamWithIndex. The params pass through the registered scan plugins and receive
 * test flags from the module's ModuleConfig. They are then either queued in pendingExposures, when
 * the module needs delay, or written as view tags plus an exposure tag on the default UT tracker.
 * setModuleConfig later replays a module's queue once its config no longer needs delay. init wires
 * lifecycle callbacks so listed activities get exposure tracking on creation; the plugins, module
 * configs and pending queue are static state shared by all callers.
 */
package com.youku.android.ykgodviewtracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;
import com.youku.android.ykgodviewtracker.model.PendingExposure;
import com.youku.android.ykgodviewtracker.log.Logger2;
import com.youku.android.ykgodviewtracker.constants.ModuleConfig;
import com.youku.android.ykgodviewtracker.constants.TrackerConfig;
import com.youku.android.ykgodviewtracker.track.TrackerAccessibilityDelegate;
import com.youku.android.ykgodviewtracker.track.DefaultDataCommit;
import com.youku.android.ykgodviewtracker.track.IDataCommit;
import com.youku.android.ykgodviewtracker.track.TrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 对外封装统计接口类
 */
public class YKTrackerManager implements IYKTrackerManager {
    /**
     * Set only by init, which also uses it as its already-initialized flag; SwitchConfigListener
     * reads it to open SharedPreferences.
     */
    Context mContext;
    List<String> activityNames = new ArrayList<String>();

    /**
     * 设置到已埋点View上的AccessibilityDelegate
     */
    private static TrackerAccessibilityDelegate accessibilityDelegate = new TrackerAccessibilityDelegate();

    /**
     * 延迟上报的埋点数据，按模块名分组
     */
    static Map<String, List<PendingExposure>> pendingExposures = new HashMap<>(10);

    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity == null) {
                return;
            }
            String simpleName = activity.getClass().getSimpleName();
            // Matching is by simple class name only; addToTrack still returns early when the
            // global exposure switch is off.
            if (activityNames.contains(simpleName)) {
                addToTrack(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!TrackerConfig.trackerExposureOpen) {
                return;
            }
            String simpleName = activity.getClass().getSimpleName();
            activityNames.contains(simpleName);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            String simpleName = activity.getClass().getSimpleName();
            if (activityNames.contains(simpleName)) {

            }
        }
    }

    static private class SingletonHolder {
        private static final YKTrackerManager INSTANCE = new YKTrackerManager();
    }

    public static YKTrackerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keys added here are left out of the page map that trackExposure builds, so pagename and arg1
     * never reach the exposure tag's extra args.
     */
    private YKTrackerManager() {
        // 曝光需要过滤的字段
        TrackerConfig.utFilterKeyList.add("pagename");
        TrackerConfig.utFilterKeyList.add("arg1");
    }

    private boolean mDebug = false;

    @Override
    public void init(Application application, boolean isDebug) {
        // A second init is ignored, including any different isDebug value.
        if (this.mContext != null) {
            return;
        }
        this.mContext = application;
        this.mDebug = isDebug;
        TrackerSettings.init(application);
        // 注册生命周期监听
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        // 注册监听的Activities
        TrackerDefaults.registerActivityNames(activityNames);
        // 注册默认模块配置
        TrackerDefaults.registerDefaultConfigs();
    }

    @Override
    public void setModuleConfig(String moduleName, ModuleConfig config) {
        if (moduleConfigs == null) {
            moduleConfigs = new HashMap<>(10);
        }
        // The new config replaces any earlier one for this name. It has to be stored before the
        // replay below, because each replayed call looks the config up again and would otherwise
        // be queued once more.
        moduleConfigs.put(moduleName, config);

        // 上报缓存的曝光数据
        List<PendingExposure> exposures = pendingExposures.get(moduleName);
        if (exposures == null || exposures.size() == 0) {
            return;
        }
        // A config that still asks for delay leaves the queue intact for a later call.
        if (config.needDelay) {
            return;
        }
        for (PendingExposure exposure : exposures) {

            View tempView = exposure.getView();
            // Entries whose view is gone or whose params are missing are skipped, and the clear
            // below drops them too.
            if (tempView == null) {
                continue;
            }
            Map<String, String> params = exposure.getParams();
            if (params == null) {
                continue;
            }

            setTrackerTagParamWithIndex(tempView, exposure.getIndex(), params, exposure.getModuleName());
        }
        try {
            // The list is emptied rather than removed from the map, so later delayed calls for
            // this module append to the same list.
            pendingExposures.get(moduleName).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTrackerTagParam(View view, Map<String, String> params,
                                   String moduleName) {
        // With an empty index the stored spm tag ends in an underscore, e.g. "a.b_", while the
        // exposure spm stays "a.b".
        setTrackerTagParamWithIndex(view, "", params, moduleName);
    }

    @Override
    public void setTrackerTagParamWithIndex(View view, String index,
                                            Map<String, String> params, String moduleName) {
        if (TrackerConfig.trackerOpen) {
            // 扫描参数
            for (IScanStaticsParamPlugin scanParamPlugin : scanParamPlugins) {
                scanParamPlugin.scanParam(view, index, params);
            }
            String spm = params.get("spm");
            if (TextUtils.isEmpty(spm)) {
                Logger2.error("YKTrackerManager", "setTrackerTagParamAll spm is null!!!!");
                return;
            }
            ModuleConfig config = moduleConfigs.get(moduleName);
            // An unknown module name falls back to a config built with the builder's defaults.
            if (config == null) {
                config = new ModuleConfig.Builder().build();
            }
            // 自动化点击压测
            if (config.verifyClickEnable && !params.containsKey("clicktest")) {
                params.put("clicktest", "1");
            }
            // 自动化曝光压测
            if (config.verifyExposureEnable && !params.containsKey("autotest")) {
                params.put("autotest", "1");
            }

            // 需要延迟上报
            if (config.needDelay) {
                // The view is held weakly so a queued entry does not keep it alive; the queue
                // grows until setModuleConfig replays it.
                if (pendingExposures.get(moduleName) == null) {
                    pendingExposures.put(moduleName, new ArrayList<PendingExposure>(30));
                }
                PendingExposure exposure = new PendingExposure();
                exposure.setView(new WeakReference<>(view));
                exposure.setIndex(index);
                exposure.setParams(params);
                exposure.setModuleName(moduleName);
                pendingExposures.get(moduleName).add(exposure);
                return;
            }

            // Tag -9002 holds spm and index joined by an underscore, e.g. spm "a.b" and index "3"
            // give "a.b_3". -9001 holds the params map itself and -9003 the module name.
            view.setTag(-9002, spm + "_" + index);
            view.setTag(-9001, params);
            view.setTag(-9003, moduleName);
            view.setAccessibilityDelegate(accessibilityDelegate);
            if(TrackerSettings.isDebug()) {
                try {
                    view.setContentDescription("arg1=" + params.get("arg1") + "&spm=" + spm + "&track_info=" + params.get("track_info"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // exposureEnable 为 false 时不设置曝光
            if (config.exposureEnable && TrackerConfig.trackerExposureOpen) {
                trackExposure(view, spm, index, params);
            }
        } else {
            Logger2.error("YKTrackerManager", "trackerOpen is false");
        }
    }

    @Override
    public boolean addToTrack(final Activity activity) {
        if (activity == null) {
            return false;
        }
        // Calling addToTrack before init initializes from the activity's application with isDebug
        // false, because mDebug is only set by init.
        if(mContext == null){
            init(activity.getApplication(), mDebug);
        }
        if (!TrackerConfig.trackerExposureOpen) {
            return false;
        }
        if (UTTeamWork.getInstance().startExpoTrack(activity)) {
            return true;
        }
        return false;
    }

    @Override
    public void refreshExposureData() {
        // Each refresh variant runs only when both global switches are on, and it logs and
        // swallows tracker errors.
        if (TrackerConfig.trackerOpen && TrackerConfig.trackerExposureOpen) {
            try {
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
            } catch (Exception e) {
                Logger2.error("YKTrackerManager", "refreshExposureData error");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshExposureData(String eventId) {
        if (TrackerConfig.trackerOpen && TrackerConfig.trackerExposureOpen) {
            try {
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData(eventId);
            } catch (Exception e) {
                Logger2.error("YKTrackerManager", "refreshExposureData error");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshExposureDataByViewId(String buttonViewRefId, String parentViewId) {
        if (TrackerConfig.trackerOpen && TrackerConfig.trackerExposureOpen) {
            try {
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureDataByViewId(buttonViewRefId, parentViewId);
            } catch (Exception e) {
                Logger2.error("YKTrackerManager", "refreshExposureData error");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setIgnoreTagForExposureView(View view) {
        UTTeamWork.getInstance().setIgnoreTagForExposureView(view);
    }

    @Override
    public void clearIgnoreTagForExposureView(View view) {
        UTTeamWork.getInstance().clearIgnoreTagForExposureView(view);
    }

    /**
     * Unlike the refresh methods, this method and setCommitImmediatelyExposureBlock ignore the
     * global switches.
     */
    @Override
    public void commitExposureData() {
        UTAnalytics.getInstance().getDefaultTracker().commitExposureData();
    }

    /**
     * 某个模块立即上报
     *
     * @param block block
     */
    @Override
    public void setCommitImmediatelyExposureBlock(String block) {
        UTAnalytics.getInstance().getDefaultTracker().setCommitImmediatelyExposureBlock(block);
    }

    // ###################################################################################
    // 以下为扫描参数的插件
    // ###################################################################################

    /**
     * Add spm scan param plugin
     * 用于动态添加拦截器
     */
    @Override
    public void addScanParamPlugin(IScanStaticsParamPlugin plugin) {
        scanParamPlugins.add(plugin);
    }

    /**
     * Remove scan param plugin
     * 用于动态去除拦截器
     */
    @Override
    public void removeScanParamPlugin(IScanStaticsParamPlugin plugin) {
        scanParamPlugins.remove(plugin);
    }

    /**
     * Duplicates are allowed, so a plugin added twice scans twice; each remove call drops one
     * occurrence.
     */
    private static List<IScanStaticsParamPlugin> scanParamPlugins = new ArrayList<>();

    // ###################################################################################
    // 以下为模块配置
    // ###################################################################################

    private static Map<String, ModuleConfig> moduleConfigs = new HashMap<>(10);

    private IDataCommit commitImpl;

    @Override
    public void setCommitImpl(IDataCommit commitImpl) {
        this.commitImpl = commitImpl;
    }

    @Override
    public IDataCommit getCommitImpl() {
        // Falls back lazily to DefaultDataCommit, so passing null to setCommitImpl restores the
        // default on the next get.
        if (commitImpl == null) {
            commitImpl = new DefaultDataCommit();
        }
        return commitImpl;
    }

    /**
     * 设置曝光Tag
     *
     * @param view   view
     * @param spm    spm 全路径
     * @param index  追加在 spm 后的序号
     * @param params 埋点参数
     */
    private static void trackExposure(View view, String spm, String index, Map<String, String> params) {
        Map<String, String> page = new HashMap<>(8);
        Set<Map.Entry<String, String>> entrySet2 = params.entrySet();
        // params itself is left untouched: keys in the filter list (exact match) and clicktest (in
        // any case) are left out of page only.
        for (Map.Entry<String, String> entry : entrySet2) {
            if (TrackerConfig.utFilterKeyList != null && TrackerConfig.utFilterKeyList.contains(entry.getKey())) {
                continue;
            }
            if ("clicktest".equalsIgnoreCase(entry.getKey())) {
                continue;
            }
            page.put(entry.getKey(), entry.getValue());
        }
        // 自动化曝光压测
        page.put("autoexp", "1");
        if (!page.containsKey("autotest")){
            page.put("autotest", "0");
        }

        // Example: index "3" gives spm "a.b_3", while an empty or null index gives plain "a.b".
        if(TextUtils.isEmpty(index)){
            index = "";
        } else {
            index = "_" + index;
        }
        // arg1 is read from the original params because the filter removed it from page.
        String eventId = params.get("arg1");
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, eventId, spm + index, page);
    }

    /**
     * Returns the live static map, so changes made through it affect every config lookup.
     */
    public Map<String, ModuleConfig> getModuleConfigs(){
        return moduleConfigs;
    }


    /** 是否使用 Weex */
    private boolean useWeex = true;

    /**
     * Always true: the field is private and this class never assigns it after its initializer.
     */
    public boolean isUseWeex(){
        return useWeex;
    }

    /**
     * manager, params and timestamp are not set in this class and must be filled before an update
     * arrives. manager must already have run init so that mContext is set.
     */
    static class SwitchConfigListener implements OrangeConfigListenerV1 {
        YKTrackerManager manager;
        Map params;

        long timestamp;

        @Override
        public void onConfigUpdate(String arg0, boolean arg1) {
            Logger2.error("YKTrackerManager", "-------------onConfigUpdate--------------");
            // 更新开关
            Map<String, String> s = OrangeConfig.getInstance().getConfigs("ykgodviewtracker_android_switch");
            TrackHelper.updateSwitches(s);

            // 上报监控
            AppMonitor.Alarm.commitFail("youku_analytics", "YKGodViewTracker.orange.monitor", "OrangeConfigListenerV1", (String) params.get(LogField.APPVERSION.toString()), "utdid is " + (String) params.get(LogField.UTDID.toString()) + " tmp is " + timestamp + " s is " + s.toString());

            // 变更缓存
            SharedPreferences sp = manager.mContext.getSharedPreferences("YKTrackerManager", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            for (Map.Entry<String, String> entry : s.entrySet()) {
                edit.putString(entry.getKey(), entry.getValue());
            }
            edit.apply();

        }
    }
}
