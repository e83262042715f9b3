/*
 * Times named steps one at a time in wall-clock milliseconds and uploads them through AppMonitor.
 * startMeasure opens a step, and stopMeasure closes it and stores the elapsed time under its key.
 * commit registers every stored key as a measure and submits all values in one stat with no
 * dimensions, printing and swallowing any failure.
 */
package com.alibaba.aliflutter.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

public class TimingRecorder {
    private Map<String, Long> measures = new HashMap<>();

    private String module;
    private String monitorPoint;

    private String currentKey;
    private long startTime;

    public TimingRecorder(String module, String monitorPoint){
        this.module = module;
        this.monitorPoint = monitorPoint;
    }

    public void startMeasure(String key){
        if(TextUtils.isEmpty(key)) return;
        // Only one step can be open at a time: a second start before stop replaces the key and the
        // start time, and the first step is lost.
        currentKey = key;
        startTime = System.currentTimeMillis();
    }

    public void stopMeasure(){
        if(TextUtils.isEmpty(currentKey)) return;
        // For example, a start at 1000 ms and a stop at 1350 ms store 350. A repeated key
        // overwrites its earlier value.
        measures.put(currentKey, System.currentTimeMillis() - startTime);
        currentKey = null;
    }

    public void commit(){
        try {
            MeasureSet measureSet = MeasureSet.create();
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            for (Map.Entry<String, Long> entry : measures.entrySet()) {
                measureSet.addMeasure(new Measure(entry.getKey(), 0.0, 0.0, 10000.0));
                measureValueSet.setValue(entry.getKey(), entry.getValue().longValue());
            }
            AppMonitor.register(module, monitorPoint, measureSet);

            //提交统计
            AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.create(), measureValueSet);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
