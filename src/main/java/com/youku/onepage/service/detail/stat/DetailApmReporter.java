/*
 * Process-wide singleton that registers APM points and commits values to AppMonitor under module
 * "detail_player_stat", with "detail_player_major_perf" as the default point. Callers first call
 * register or registerPoint to declare the measure and dimension names. They then call commit or
 * commitPoint with values keyed by those names. Each commit is also forwarded to ClueUtil with the
 * same module, point and maps. Every committed map is merged into two instance maps. Logging is
 * limited to debuggable builds, or to a runtime switch read once and cached.
 */
package com.youku.onepage.service.detail.stat;

import android.util.Log;

import com.alibaba.analytics.utils.t;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.onepage.service.helper.ClueUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DetailApmReporter {

    /**
     * Merged from every commit in call order, so a later commit overwrites an earlier value for
     * the same key; nothing shown clears these maps.
     */
    private Map<String, String> committedDimensions = new HashMap<>();
    private Map<String, Double> committedMeasures = new HashMap<>();

    private DetailApmReporter() {
    }

    public static DetailApmReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on first use of getInstance, and class loading makes that
     * single construction thread-safe.
     */
    private static class InstanceHolder {

        private static final DetailApmReporter INSTANCE
                = new DetailApmReporter();
    }

    public void register(Set<String> measures, Set<String> dimensions) {
        registerPoint("detail_player_major_perf", measures, dimensions);
    }

    public void registerPoint(String point, Set<String> measures,
                              Set<String> dimensions) {
        // Registration details are logged only on debuggable builds.
        if (AppInfoProvider2.isDebuggable()) {
            DetailTrackLog.logInfo(String.format("register data：point=%s ," +
                            "dimension=%s \nmeasure=%s", point,
                    JSON.toJSONString(dimensions),
                    JSON.toJSONString(measures)));
        }

        AppMonitor.register("detail_player_stat", point,
                MeasureSet.create(measures), DimensionSet.create(dimensions));
    }

    public void commit(Map<String, String> dimensionMap, Map<String, Double>
            measureMap) {
        commitPoint("detail_player_major_perf", dimensionMap,
                measureMap);
    }

    public void commitPoint(String point, Map<String, String> dimensionMap,
                            Map<String, Double> measureMap) {
        // Only the default point is printed, and only when needPrint allows it.
        if (needPrint() && "detail_player_major_perf".equals(point)) {
            Log.e("NewPF", String.format("commit data：point=%s ,dimension" +
                            "=%s \nmeasure=%s", point,
                    JSON.toJSONString(dimensionMap),
                    JSON.toJSONString(measureMap)));
        }
        // The caller's maps are copied in before being handed to AppMonitor and ClueUtil.
        committedDimensions.putAll(dimensionMap);
        committedMeasures.putAll(measureMap);
        AppMonitor.Stat.commit("detail_player_stat", point,
                DimensionValueSet.fromStringMap(dimensionMap),
                MeasureValueSet.create(measureMap));
        ClueUtil.commit("detail_player_stat", point, dimensionMap,
                measureMap);
    }

    /**
     * Null means not yet decided; after the first needPrint call it holds the cached answer for
     * the rest of the process.
     */
    private static Boolean printEnabled;

    /**
     * Debuggable builds always print. Otherwise the switch value is parsed with
     * Boolean.parseBoolean, so null or anything other than "true" in any case gives false. Any
     * throwable during the lookup also gives false.
     */
    private static boolean needPrint() {
        if (printEnabled == null) {
            if (AppInfoProvider2.isDebuggable()) {
                printEnabled = true;
            } else {
                // 非调试包时由该开关控制日志打印
                try {
                    printEnabled = Boolean.parseBoolean(t.get("debug" +
                            ".com.youku.detail.NewPF"));
                } catch (Throwable throwable) {
                    printEnabled = false;
                }
            }
        }
        return printEnabled;
    }
}
