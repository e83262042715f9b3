/*
 * Builds the abnormal-playback detail record for the PLAY_ABNORMAL_DETAIL table from the base
 * builder, and sends its string and double maps to both Reporter2 and ReportProxy unless the track
 * context is external.
 */
package com.youku.vpm.track;

import com.youku.vpm.BaseTrack;
import com.youku.vpm.framework.ReportMapBuilder;
import com.youku.vpm.framework.TableId;
import com.youku.vpm.proxy.ReportProxy;
import com.youku.vpm.params.Reporter2;

import java.util.Map;

public class PlayAbnormalDetailTrack extends BaseTrack {
    public PlayAbnormalDetailTrack(TrackContext trackContext) {
        super(trackContext);
    }

    public void commit() {
        ReportMapBuilder builder = createBuilder(TableId.PLAY_ABNORMAL_DETAIL);
        Map<String, String> params = builder.buildStringMap();
        Map<String, Double> doubleMap = builder.buildDoubleMap();
        if (!trackContext.isExternal()) {
            Reporter2.report("PlayAbnormalDetail", params, doubleMap);
            ReportProxy.reportPlayAbnormalDetail(params, doubleMap);
        }
    }
}
