/*
 * Reads monitoring settings at startup and copies them into static flags of other config classes.
 * `init` sets the speed flag from the argument map and opens the "apm" SharedPreferences. It then
 * loads, in order, feature flags gated by a master switch in the map, sampling flags, and a
 * randomized per-page whitelist. The class holds no instance state; its results land in static
 * fields of ProcedureConfig, AdapterConfig, GlobalConfig2, CommonConfig2, DataHubConfig,
 * PreferencesFactory and StringWhitelist. Many preference reads fall back to the field's current
 * value, so defaults set before `init` survive when a key is absent.
 */
package com.taobao.monitor.adapter.config;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHubConfig;
import com.taobao.android.ab.api.ABGlobal;
import com.taobao.android.speed.SpeedSwitch;
import com.taobao.application.common.impl.PreferencesFactory;
import com.taobao.monitor.adapter.common.AdapterConfig;
import com.taobao.monitor.adapter.util.ConfigValueParser;
import com.taobao.monitor.common.CommonConfig2;
import com.taobao.monitor.impl.common.GlobalConfig2;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.common.whitelist.StringWhitelist;
import com.taobao.monitor.logger.MonitorLogger;
import com.taobao.monitor.procedure.ProcedureConfig;

import java.util.HashMap;
import java.util.Random;

public class ApmParamCache {

    private ApmParamCache() {

    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only on the
     * first `getInstance` call, and class initialization guarantees a single creation even across
     * threads.
     */
    private static class SingletonHolder {
        private static final ApmParamCache INSTANCE = new ApmParamCache();
    }

    public static ApmParamCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * `setSpeedFlag` tolerates a null `args`, but `loadFeatureFlags` calls `args.get` directly, so
     * callers must pass a non-null map. Mode 0 opens the preferences file privately. Later steps
     * read the same SharedPreferences instance.
     */
    public void init(Application context, HashMap<String, Object> args) {
        setSpeedFlag(args);
        SharedPreferences sharedPreferences = context.getSharedPreferences("apm", 0);
        loadFeatureFlags(context, sharedPreferences, args);
        loadSampleConfig(sharedPreferences, args);
        loadSpecialPageSample(sharedPreferences);
    }

    /**
     * A null map leaves `ProcedureConfig.speedFlag` untouched. A missing key or a non-String
     * value, e.g. a Boolean, resets the flag to "normal".
     */
    private void setSpeedFlag(HashMap<String, Object> args) {
        if (args == null) {
            return;
        }
        Object o = args.get("speedFlag");
        if (o instanceof String) {
            ProcedureConfig.speedFlag = (String) o;
        } else {
            ProcedureConfig.speedFlag = "normal";
        }
    }

    /**
     * The master switch defaults to true, so an absent key counts as on. When it is off, nothing
     * below runs: the static flags keep their earlier values and PreferencesFactory receives no
     * isApm entries.
     */
    private void loadFeatureFlags(Application context, SharedPreferences sharedPreferences, HashMap<String, Object> args) {
        //总开关，开启后才会使用该方案
        if (!ConfigValueParser.parseBoolean(args.get(AdapterConfig.APM_SWITCH_KEY), true)) {
            return;
        }
        boolean isApm = sharedPreferences.getBoolean("isApm", true);
        PreferencesFactory.getInstance().putBoolean("isApm", isApm);
        //使用非短路的 &，开关检查总会执行
        boolean isApmSpeed = isApm
                & SpeedSwitch.isEnabled(context, "apm");
        // `isApmSpeed` is true only when both inputs are; e.g. isApm true with the "apm" speed
        // switch off stores false.
        PreferencesFactory.getInstance().putBoolean("isApmSpeed", isApmSpeed);
        // Each AB feature name is written straight to one static flag on every `init`, with no
        // fallback to the previous value.
        AdapterConfig.addBlackPageDM = ABGlobal.isFeatureOpened(context, "ApmAddBlackPageDM");
        AdapterConfig.addBlackPageSRA = ABGlobal.isFeatureOpened(context, "ApmAddBlackPageSRA");
        GlobalConfig2.preHotLaunchJudge = ABGlobal.isFeatureOpened(context, "ApmPreHotLaunchJudge");
        GlobalConfig2.fixLandingPageJudge = ABGlobal.isFeatureOpened(context, "ApmFixLandingPageJudge");
        GlobalConfig2.fixProcessInitDuration = ABGlobal.isFeatureOpened(context, "ApmFixProcessInitDuration");
        GlobalConfig2.fixInteractiveMiss = ABGlobal.isFeatureOpened(context, "ApmFixInteractiveMiss");
        //接收外部透传的event
        GlobalConfig2.receiveOuterEvent = ABGlobal.isFeatureOpened(context, "ApmReceiveOuterEvent");

    }

    /**
     * `global_sample` defaults to true and gates most flags in one of two ways. The form
     * `isGlobalSample && pref` forces a feature off when global sampling is off. The form
     * `!isGlobalSample || pref` forces it on. Example: with `global_sample` false,
     * `pageLoadSample` becomes false and `needRollbackFps` becomes true, whatever their own keys
     * say. Short-circuiting means the per-key preference is not read once the gate decides.
     */
    private void loadSampleConfig(SharedPreferences sharedPreferences, HashMap<String, Object> args) {
        boolean isGlobalSample = sharedPreferences.getBoolean("global_sample", true);
        MonitorLogger.log("ParamCache", "global_sample", isGlobalSample);
        //UT数据指标上报
        AdapterConfig.utNetworkSample = sharedPreferences.getBoolean("ut_network_sample", AdapterConfig.utNetworkSample);
        MonitorLogger.log("ParamCache", "ut_network_sample", AdapterConfig.utNetworkSample);
        GlobalConfig2.needActivityPage = sharedPreferences.getBoolean("need_activity_page", true);
        MonitorLogger.log("ParamCache", "need_activity_page", GlobalConfig2.needActivityPage);
        //页面性能指标采样
        GlobalConfig2.pageLoadSample = isGlobalSample
                && sharedPreferences.getBoolean("page_load_sample", GlobalConfig2.pageLoadSample);
        MonitorLogger.log("ParamCache", "page_load_sample", GlobalConfig2.pageLoadSample);
        //页面性能监控的fragment采样
        GlobalConfig2.fragmentPageLoadSample = isGlobalSample
                && sharedPreferences.getBoolean(
                "fragment_page_load_sample", GlobalConfig2.fragmentPageLoadSample);
        MonitorLogger.log("ParamCache", "fragment_page_load_sample", GlobalConfig2.fragmentPageLoadSample);
        GlobalConfig2.customPageSample = isGlobalSample
                && sharedPreferences.getBoolean(
                "custom_page_sample", GlobalConfig2.customPageSample);
        MonitorLogger.log("ParamCache", "custom_page_sample", GlobalConfig2.customPageSample);
        //是否对流程参数map对象进行copy操作
        CommonConfig2.needProcedureParamMapCopy = isGlobalSample
                && sharedPreferences.getBoolean("need_procedure_param_map_copy", false);
        // The DataHub mirror is updated only when the data hub is enabled; otherwise DataHubConfig
        // keeps whatever it had.
        if (AdapterConfig.dataHubEnabled) {
            DataHubConfig.needProcedureParamMapCopy = CommonConfig2.needProcedureParamMapCopy;
        }
        MonitorLogger.log("ParamCache", "need_procedure_param_map_copy", CommonConfig2.needProcedureParamMapCopy);
        //可见区域检测算法
        GlobalConfig2.pageVisibleAlgorithm = PageVisibleAlgorithm.valueOf(sharedPreferences.getInt("default_algorithm", AdapterConfig.defaultAlgorithm.ordinal()));
        MonitorLogger.log("ParamCache", "default_algorithm", GlobalConfig2.pageVisibleAlgorithm);
        //是否打开入侵hook方式
        GlobalConfig2.openBadTokenHook = isGlobalSample
                && sharedPreferences.getBoolean("open_bad_token_hook", true);
        //是否需要使用canvas算法
        GlobalConfig2.needCanvasAlgorithm = isGlobalSample
                && sharedPreferences.getBoolean("need_canvas_algorithm", GlobalConfig2.needCanvasAlgorithm);
        MonitorLogger.log("ParamCache", "need_canvas_algorithm", GlobalConfig2.needCanvasAlgorithm);
        //是否需要打开可见区域算法
        GlobalConfig2.needSpecificViewAreaAlgorithm = isGlobalSample
                && sharedPreferences.getBoolean("need_specific_view_area_algorithm", GlobalConfig2.needSpecificViewAreaAlgorithm);
        MonitorLogger.log("ParamCache", "need_specific_view_area_algorithm", GlobalConfig2.needSpecificViewAreaAlgorithm);
        //是否需要打开影子算法
        GlobalConfig2.needShadowAlgorithm = isGlobalSample
                && sharedPreferences.getBoolean("need_shadow_algorithm", GlobalConfig2.needShadowAlgorithm);
        MonitorLogger.log("ParamCache", "need_shadow_algorithm", GlobalConfig2.needShadowAlgorithm);
        GlobalConfig2.needFps = isGlobalSample
                && sharedPreferences.getBoolean("need_fps", GlobalConfig2.needFps);
        MonitorLogger.log("ParamCache", "need_fps", GlobalConfig2.needFps);
        GlobalConfig2.blockSample = isGlobalSample
                && sharedPreferences.getBoolean("block_sample", GlobalConfig2.blockSample);
        MonitorLogger.log("ParamCache", "block_sample", GlobalConfig2.blockSample);
        //是否需要主线程耗时监控采样
        GlobalConfig2.looperMonitorSample = isGlobalSample
                && sharedPreferences.getBoolean("looper_monitor_sample", GlobalConfig2.looperMonitorSample);
        MonitorLogger.log("ParamCache", "looper_monitor_sample", GlobalConfig2.looperMonitorSample);
        // Inverted gate: turning global sampling off forces this and the next weex flag to true.
        GlobalConfig2.needWeexProcedureParent = !isGlobalSample || sharedPreferences.getBoolean("need_weex_procedure_parent", false);
        MonitorLogger.log("ParamCache", "need_weex_procedure_parent", GlobalConfig2.needWeexProcedureParent);
        GlobalConfig2.endWeexProcedureInF2B = !isGlobalSample || sharedPreferences.getBoolean("end_weex_procedure_in_f2b", false);
        MonitorLogger.log("ParamCache", "end_weex_procedure_in_f2b", GlobalConfig2.endWeexProcedureInF2B);
        //是否需要枢纽区view方案
        GlobalConfig2.supportMasterView = !isGlobalSample || sharedPreferences.getBoolean("support_master_view", false);
        MonitorLogger.log("ParamCache", "support_master_view", GlobalConfig2.supportMasterView);
        //是否需要调度渲染标准
        GlobalConfig2.needDispatchRenderStandard = isGlobalSample && sharedPreferences.getBoolean("need_dispatch_render_standard", true);
        MonitorLogger.log("ParamCache", "need_dispatch_render_standard", GlobalConfig2.needDispatchRenderStandard);
        GlobalConfig2.needFrameMetrics = isGlobalSample
                && sharedPreferences.getBoolean("need_frame_metrics", GlobalConfig2.needFrameMetrics);
        MonitorLogger.log("ParamCache", "need_frame_metrics", GlobalConfig2.needFrameMetrics);
        //是否需要回退fps
        GlobalConfig2.needRollbackFps = !isGlobalSample
                || sharedPreferences.getBoolean("need_rollback_fps", GlobalConfig2.needRollbackFps);
        MonitorLogger.log("ParamCache", "need_rollback_fps", GlobalConfig2.needRollbackFps);
        //是否需要修复window hook报错
        GlobalConfig2.needFixWindowHookError = isGlobalSample
                && sharedPreferences.getBoolean("need_fix_window_hook_error", GlobalConfig2.needFixWindowHookError);
        MonitorLogger.log("ParamCache", "need_fix_window_hook_error", GlobalConfig2.needFixWindowHookError);
        AdapterConfig.needLaunchVisibleCalculateChange = isGlobalSample
                && sharedPreferences.getBoolean("need_launch_visible_calculate_change", AdapterConfig.needLaunchVisibleCalculateChange);
        MonitorLogger.log("ParamCache", "need_launch_visible_calculate_change", AdapterConfig.needLaunchVisibleCalculateChange);
        GlobalConfig2.needFirstFrame = isGlobalSample
                && sharedPreferences.getBoolean("need_first_frame", GlobalConfig2.needFirstFrame);
        MonitorLogger.log("ParamCache", "need_first_frame", GlobalConfig2.needFirstFrame);
        GlobalConfig2.nextLaunchUploadSample = isGlobalSample && sharedPreferences.getBoolean("next_launch_upload_sample", GlobalConfig2.nextLaunchUploadSample);
        MonitorLogger.log("ParamCache", "next_launch_upload_sample", GlobalConfig2.nextLaunchUploadSample);
        // Inverted gate: global sampling off forces weex runtime info on.
        GlobalConfig2.needWxRuntimeInfo = !isGlobalSample || sharedPreferences.getBoolean("need_wx_runtime_info", GlobalConfig2.needWxRuntimeInfo);
        MonitorLogger.log("ParamCache", "need_wx_runtime_info", GlobalConfig2.needWxRuntimeInfo);
        GlobalConfig2.needFixPageCastError = isGlobalSample && sharedPreferences.getBoolean("need_fix_page_cast_error", GlobalConfig2.needFixPageCastError);
        MonitorLogger.log("ParamCache", "need_fix_page_cast_error", GlobalConfig2.needFixPageCastError);
        //是否需要降级到hook 28
        GlobalConfig2.needDowngradeHookAmTo28 = !isGlobalSample || sharedPreferences.getBoolean("need_downgrade_hook_AM_to_28", GlobalConfig2.needDowngradeHookAmTo28);
        MonitorLogger.log("ParamCache", "need_downgrade_hook_AM_to_28", GlobalConfig2.needDowngradeHookAmTo28);
        //是否需要monitor主线程耗时的采样
        GlobalConfig2.mainThreadMonitorSample = isGlobalSample && sharedPreferences.getBoolean("main_thread_monitor_sample", GlobalConfig2.mainThreadMonitorSample);
        MonitorLogger.log("ParamCache", "main_thread_monitor_sample", GlobalConfig2.mainThreadMonitorSample);
        GlobalConfig2.needLifecyclePointInMain = isGlobalSample && sharedPreferences.getBoolean("need_lifecycle_point_in_main", GlobalConfig2.needLifecyclePointInMain);
        MonitorLogger.log("need_lifecycle_point_in_main", GlobalConfig2.needLifecyclePointInMain);


    }

    /**
     * Parses a comma-separated list of `page:rate` pairs and adds each page to StringWhitelist
     * with probability `rate`. A missing or empty preference adds nothing. One random float in
     * [0,1), seeded with the current time, is drawn per call and shared by every pair. Example:
     * "home:0.3,detail:0.8" with a draw of 0.5 adds only "detail".
     */
    private void loadSpecialPageSample(SharedPreferences sharedPreferences) {
        String specialPageSample = sharedPreferences.getString("special_page_sample", "");
        try {
            if (TextUtils.isEmpty(specialPageSample)) {
                return;
            }
            float randomSample = new Random(System.currentTimeMillis()).nextFloat();
            MonitorLogger.log("ParamCache", "computeRandomSample", randomSample);
            String[] pageSamples = specialPageSample.split(",");
            if (pageSamples.length > 0) {
                for (String specialPage : pageSamples) {
                    // Entries that do not split into exactly two parts, such as "home" or "a:b:c",
                    // are skipped.
                    String[] pageSample = specialPage.split(":");
                    if (pageSample.length == 2) {
                        // A rate of 1 or more always adds the page, since the draw is below 1; a
                        // rate of 0 or less never does. A non-numeric rate throws
                        // NumberFormatException, which the outer catch absorbs. Pages added before
                        // that entry stay added, and the remaining entries are not processed.
                        if (randomSample < Float.parseFloat(pageSample[1])) {
                            StringWhitelist.addEntry(pageSample[0]);
                            MonitorLogger.log("ParamCache", "special_page_sample", pageSample[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }


}
