/*
 * Builds the abnormal-playback summary record for the PLAY_ABNORMAL_SUMMARY table, under a
 * caller-supplied key when one is given, adds the context's speedX as a double, and reports it
 * through ReportProxy and Reporter2.
 */
package com.youku.vpm.track;

import android.text.TextUtils;

import com.youku.vpm.BaseTrack;
import com.youku.vpm.framework.ReportMapBuilder;
import com.youku.vpm.framework.TableId;
import com.youku.vpm.proxy.ReportProxy;
import com.youku.vpm.params.Reporter2;

import java.util.Map;

public class PlayAbnormalSummaryTrack extends BaseTrack {

    public PlayAbnormalSummaryTrack(TrackContext trackContext) {
        super(trackContext);
    }

    public void commit(String otherKey) {
        ReportMapBuilder builder = createBuilder(TableId.PLAY_ABNORMAL_SUMMARY);

        // A null or empty key keeps the builder's own key.
        if (!TextUtils.isEmpty(otherKey)) {
            builder.setKey(otherKey);
        }

        Map<String, String> params = builder.buildStringMap();

        Map<String,Double> doubleMap =  builder.buildDoubleMap();
        double speedX = trackContext.getDouble("speedX", 0.0);
        doubleMap.put("speedX",speedX);

        // This check reads the context's "isExternal" string; only exactly "1" stops reporting.
        if(!"1".equals(trackContext.getString("isExternal"))) {
            ReportProxy.reportPlayAbnormalSummary(params, doubleMap);
            Reporter2.report("PlayAbnormalSummary", params, doubleMap);
        }
    }
}
