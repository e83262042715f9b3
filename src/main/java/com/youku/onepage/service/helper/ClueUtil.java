/*
 * Sends a monitoring point to the ClueTracer trace as one root span named "d_" plus the point
 * name. The span is tagged with the stage name as "module", the point name as "monitorPoint",
 * every dimension, and every measure turned into a string. Two commit overloads take the same data
 * either as plain maps or as DimensionValueSet and MeasureValueSet. Every exception is caught and
 * logged with its stack trace from stackTraceToString, so a failed commit never reaches the
 * caller.
 */
package com.youku.onepage.service.helper;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.onepage.util.LogUtil2;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ClueUtil {

    /**
     * 蜂巢提交
     *
     * @param stageName 统计页面
     * @param pointName 指标点
     * @param dimens    维度
     * @param measures  度量
     */
    public static void commit(String stageName, final String pointName, final Map<String, String> dimens, final Map<String, Double> measures) {
        try {
            // Collections.synchronizedMap throws on a null map, so a null dimens or measures ends
            // in the catch and no span is traced; the null checks below therefore only see
            // non-null maps.
            final Map<String, String> dimensions = Collections.synchronizedMap(dimens);
            final Map<String, Double> measureValueSet = Collections.synchronizedMap(measures);

            //轨迹记录
            RootSpan rootSpan = ClueTracer.startTraceDefault("d_" + pointName);
            if (!TextUtils.isEmpty(stageName)) {
                rootSpan.addTag("module", stageName);
            }
            if (!TextUtils.isEmpty(pointName)) {
                rootSpan.addTag("monitorPoint", pointName);
            }
            if (dimensions != null) {
                rootSpan.addTags(dimensions);
            }
            if (measureValueSet != null) {
                Set<String> measureSet = measureValueSet.keySet();
                // Iterating a synchronized map's key set is not itself locked, so concurrent
                // changes to the passed map can throw here and end in the catch.
                for (String key : measureSet) {
                    Double dd = measureValueSet.get(key);
                    if (!TextUtils.isEmpty(key) && dd != null) {
                        // Measures become tags through Double.toString, so 1.5 is tagged as "1.5"
                        // and 2.0 as "2.0".
                        rootSpan.addTag(key, "" + dd.toString());
                    }
                }
            }

            // Ending the span is what completes the trace; an exception before this line leaves
            // the span unended.
            rootSpan.end();

        } catch (Exception e) {
            // Data errors are only logged, never rethrown, so a bad commit cannot break the
            // caller.
            LogUtil2.logError("ClueUtil", "ClueUtil commit1 异常 Exception= " + stackTraceToString(e));
            //对于异常数据，做忽略处理
        }


    }


    /**
     * 蜂巢提交
     *
     * @param stageName       统计页面
     * @param pointName       指标点
     * @param dimensions      维度
     * @param measureValueSet 度量
     */
    public static void commit(String stageName, final String pointName, DimensionValueSet dimensions, MeasureValueSet measureValueSet) {

        try {
            //轨迹记录
            RootSpan rootSpan = ClueTracer.startTraceDefault("d_" + pointName);
            if (!TextUtils.isEmpty(stageName)) {
                rootSpan.addTag("module", stageName);
            }
            if (!TextUtils.isEmpty(pointName)) {
                rootSpan.addTag("monitorPoint", pointName);
            }
            if (dimensions != null) {
                // Wrapped only when dimensions is non-null; a null map returned by getMap makes
                // synchronizedMap throw, which ends in the catch.
                Map<String, String> dimenMap = Collections.synchronizedMap(dimensions.getMap());
                rootSpan.addTags(dimenMap);
            }
            if (measureValueSet != null && measureValueSet.getMap() != null) {
                Map<String, MeasureValue> measure = Collections.synchronizedMap(measureValueSet.getMap());
                Set<String> measureSet = measure.keySet();
                for (String key : measureSet) {
                    MeasureValue mm = measure.get(key);
                    if (!TextUtils.isEmpty(key) && mm != null) {
                        // The tag value is the MeasureValue's getValue converted through string
                        // concatenation.
                        rootSpan.addTag(key, "" + mm.getValue());
                    }
                }

            }

            rootSpan.end();

        } catch (Exception e) {
            //对于异常数据，做忽略处理
            LogUtil2.logError("ClueUtil", "ClueUtil commit2 异常 Exception= " + stackTraceToString(e));
        }


    }


    /**
     * 获取稳定的报错堆栈信息
     */
    public static String stackTraceToString(Throwable e) {
        // A null throwable gives an empty string rather than a failure inside the logging path.
        if(e == null){
            return "";
        }
        try{
            return Log.getStackTraceString(e);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Reached only when getStackTraceString itself throws.
        return "";
    }
}
