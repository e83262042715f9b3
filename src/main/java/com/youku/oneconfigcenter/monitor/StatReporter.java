/*
 * Reports OneConfig statistics to AppMonitor under three points: configuration fetches,
 * configuration pushes and single key reads. Each method first registers the dimension and measure
 * names for its point. It then commits one record whose values must use those same names. Fetch
 * and push register on every call, while read registers only until a shared flag is set. Callers
 * reach the methods through a lazily created shared instance.
 */
package com.youku.oneconfigcenter.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class StatReporter {
    private volatile static StatReporter instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static StatReporter getInstance() {
        if (instance == null) {
            instance = new StatReporter();
        }
        return instance;
    }

    public void commitConfigGet(String version, String success, long ct, long rt) {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("version");
        dimensionSet.addDimension("success");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("ct");
        measureSet.addMeasure("rt");
        AppMonitor.register("OneConfig", "configGet", measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // A null or empty version is reported as "0", so the dimension is never blank.
        dimensionValueSet.setValue("version", TextUtils.isEmpty(version) ? "0" : version);
        dimensionValueSet.setValue("success", success);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("ct", ct);
        measureValueSet.setValue("rt", rt);
        AppMonitor.Stat.commit("OneConfig", "configGet", dimensionValueSet, measureValueSet);
    }

    public void commitConfigPush(String namespace, long rt) {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("namespace");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("ct");
        measureSet.addMeasure("rt");
        AppMonitor.register("OneConfig", "configPush", measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("namespace", namespace);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("rt", rt);
        AppMonitor.Stat.commit("OneConfig", "configPush", dimensionValueSet, measureValueSet);
    }

    /**
     * Static, so once the first commitRead has registered the read point, later calls from any
     * instance skip registration and only commit.
     */
    private static boolean registered = false;
    public void commitRead(String namespace, String key) {
        if (!registered) {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("namespace");
            dimensionSet.addDimension("key");
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("ct");
            AppMonitor.register("OneConfig", "read", measureSet, dimensionSet);
            registered = true;
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("namespace", namespace);
        dimensionValueSet.setValue("key", key);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // Each read adds a count of 1, so summing ct per namespace and key gives the number of
        // reads.
        measureValueSet.setValue("ct", 1.0);
        AppMonitor.Stat.commit("OneConfig", "read", dimensionValueSet, measureValueSet);
    }
}
