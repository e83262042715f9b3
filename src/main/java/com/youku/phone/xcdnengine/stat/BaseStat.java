/*
 * Collects one monitoring record as numeric measures and string dimensions, and reports it to
 * AppMonitor under module "YKDownloader" and the point from getStatType(). Subclass constructors
 * give every dimension a default and then call register(), so the declared dimensions are the keys
 * present at that moment. Callers then overwrite values and call commit(). Commit sends bizId as
 * the only measure, then copies every measure and dimension as tags onto a trace span.
 */
package com.youku.phone.xcdnengine.stat;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;
import com.youku.phone.clue.TagBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseStat {
    /**
     * Only the bizId entry is sent to AppMonitor; the other measures appear only as trace tags.
     */
    private HashMap<String, Double> measureValues = new HashMap<String, Double>();
    private HashMap<String, String> dimensionValues = new HashMap<String, String>();

    BaseStat() {}

    public void register() {
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(StatKeys.BIZ_ID);
        DimensionSet dimensionSet = DimensionSet.create();
        // Uses the keys present at call time, so a key first added after register() is not
        // declared.
        for (String key : dimensionValues.keySet()) {
            dimensionSet.addDimension(key, dimensionValues.get(key));
        }
        AppMonitor.register("YKDownloader", getStatType(), measureSet, dimensionSet);
    }

    public abstract String getStatType();

    public void putDimension(@NonNull String key, @NonNull String value) {
        dimensionValues.put(key, value);
    }

    public void putMeasure(@NonNull String key, double value) {
        measureValues.put(key, value);
    }

    public void commit() {
        MeasureValueSet measureValueSet = MeasureValueSet.create()
                .setValue(StatKeys.BIZ_ID, measureValues.get(StatKeys.BIZ_ID));
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setMap(dimensionValues);
        AppMonitor.Stat.commit("YKDownloader", getStatType(), dimensionValueSet, measureValueSet);

        try {
            RootSpan rootSpan = ClueTracer.startTraceWithConfig("YKDownloader_" + getStatType(), new TagBuilder());
            if(measureValues!= null){
                for(Map.Entry<String, Double> entry : measureValues.entrySet()){
                    // The Double is turned into text by concatenation, so a bizId of 3 becomes the
                    // tag "3.0".
                    rootSpan.addTag(entry.getKey(), entry.getValue()+"");
                }
            }
            if(dimensionValues!= null){
                for(Map.Entry<String, String> entry : dimensionValues.entrySet()){
                    rootSpan.addTag(entry.getKey(), entry.getValue());
                }
            }
            rootSpan.end();
        } catch (Throwable e) {
            // tracing failures must not affect the stat commit
        }
    }

}
