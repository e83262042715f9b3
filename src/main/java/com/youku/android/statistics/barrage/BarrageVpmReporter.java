/*
 * Forwards barrage summary and abnormal-event reports, each a map of string fields plus a map of
 * numeric values, to BarrageStatsSubmitter, logging a debug line under the OprBarrageVPM tag
 * before each call.
 */
package com.youku.android.statistics.barrage;

import android.util.Log;

import com.youku.android.statistics.BarrageStatsSubmitter;

import java.util.Map;

public class BarrageVpmReporter {

    public void submitBarrageSummary(Map<String, String> reportEntity, Map<String, Double> dimEntity) {
        Log.d("OprBarrageVPM","submitBarrageSummary");
        BarrageStatsSubmitter.commitBarrageSummary(reportEntity, dimEntity);
    }

    public void submitBarrageAbnormal(Map<String, String> reportEntity, Map<String, Double> dimEntity) {
        Log.d("OprBarrageVPM","submitBarrageAbnormal");
        BarrageStatsSubmitter.commitBarrageAbnormal(reportEntity, dimEntity);
    }

}
