/*
 * Forwards metric registrations and records to the AppMonitor statistics library, skipping
 * everything when Util reports no host context. Registration declares the measure and dimension
 * names for a module and monitor point, and commit supplies values keyed by those names. Commits
 * to two specific monitor points are also mirrored as a trace span tagged with every measure and
 * dimension.
 */
package ntk.implement;

import androidx.annotation.Keep;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;
import com.youku.phone.clue.TagBuilder;

import java.util.List;
import java.util.Map;

import ntk.dns.Util;

@Keep
class Monitor {

    //注册每条指标id, 并注册维度, 不需要注册更新指标id
    public static void appMonitorRegister(String module,String monitorPoint,List<String> measures, List<String> dimensions) {
        if (!Util.SupportYoukuContext()) {
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create(dimensions);
        AppMonitor.register(module, monitorPoint, MeasureSet.create(measures), dimensionSet);
    }

    //提交记录
    public static void appMonitorStatCommit(String module,String monitorPoint, Map<String, Double> measuresValue, Map<String, String> dimensionsValue) {
        if (!Util.SupportYoukuContext()) {
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.fromStringMap(dimensionsValue);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // measuresValue must not be null here, since it is iterated directly.
        for (Map.Entry<String, Double> measure : measuresValue.entrySet()) {
            measureValueSet.setValue(measure.getKey(), measure.getValue());
        }
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
        // Only these two monitor points are also traced; for example, a commit with measure
        // rtt=12.0 adds the tag rtt with value "12.0".
        if ("ntk_exception_statistics".equals(monitorPoint) || "ntk_connect_statistics".equals(monitorPoint)) {
            RootSpan span = ClueTracer.startTraceWithConfig(monitorPoint, new TagBuilder());
            if (measuresValue != null) {
                for (Map.Entry<String, Double> measure : measuresValue.entrySet()) {
                    span.addTag(measure.getKey(), ""+measure.getValue());
                }
            }
            if (dimensionsValue != null) {
                for (Map.Entry<String, String> dimension : dimensionsValue.entrySet()) {
                    span.addTag(dimension.getKey(), dimension.getValue());
                }
            }
            // Ending the span closes the trace started above, after all tags are added.
            span.end();
        }
    }
}
