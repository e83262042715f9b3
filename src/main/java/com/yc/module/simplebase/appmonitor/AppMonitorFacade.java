/*
 * Forwards network-request results and app-monitor events to ChildAppMonitorManager and holds the
 * fixed set of business codes that count as known errors. Each override passes its arguments
 * through unchanged. The network result goes to the static commitMtopResult, and every other
 * report goes through the manager's singleton instance.
 */
package com.yc.module.simplebase.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.yc.foundation.framework.interfaces.IMtopMonitor;
import com.yc.foundation.framework.network.MonitorModel;
import com.yc.sdk.business.play.PlayPreStats;
import com.yc.sdk.business.service.IAppMonitor;

import java.util.HashSet;
import java.util.Set;

public class AppMonitorFacade implements IMtopMonitor, IAppMonitor {
    /**
     * Filled once by an instance initializer in an anonymous HashSet subclass. The set is public
     * and mutable, so anything added to it later also changes what isKnownError returns.
     */
    public static final Set<String> KNOWN_ERROR_CODES = new HashSet<String>() {
        {
            add("FAIL_BIZ_EMPTY_LANGUAGE");
            add("FAIL_BIZ_EMPTY_BLACKLIST");
            add("FAIL_BIZ_EMPTY_AGE");
            add("FAIL_BIZ_EMPTY_BIZ_CUSTOM");
            add("FAIL_BIZ_EMPTY_BOKONG");
            add("FAIL_BIZ_EMPTY_PAYTYPE");

        }

    };

    @Override
    public void monitoMtop(MonitorModel monitorFoudationModel) {
        // A static call: the manager turns the model into a ChildRequest record itself and fetches
        // its singleton internally.
        ChildAppMonitorManager.commitMtopResult(monitorFoudationModel);
    }

    @Override
    public boolean isKnownError(String bizCode) {
        // Matches exactly and is case-sensitive; a null code yields false because no null entry is
        // ever added.
        return KNOWN_ERROR_CODES.contains(bizCode);
    }

    @Override
    public void report(String s, DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        ChildAppMonitorManager.getInstance().report(s, dimensionValueSet, measureValueSet);
    }

    @Override
    public void reportChildPicBookTrack(String eventId, DimensionValueSet Dimension, MeasureValueSet Measure) {
        ChildAppMonitorManager.getInstance().reportChildPicBookTrack(eventId, Dimension, Measure);
    }

    @Override
    public void reportPlayPre(PlayPreStats playPreStats) {
        ChildAppMonitorManager.getInstance().reportPlayPre(playPreStats);
    }

    @Override
    public void reportChildPlayerEvent(int type, DimensionValueSet Dimension, MeasureValueSet measureValueSet) {
        ChildAppMonitorManager.getInstance().reportChildPlayerEvent(type, Dimension, measureValueSet);
    }

    @Override
    public void reportChildRequest(MeasureValueSet measureValueSet, DimensionValueSet dimensionValueSet){
        ChildAppMonitorManager.getInstance().reportChildRequest(measureValueSet,dimensionValueSet);
    }
}
