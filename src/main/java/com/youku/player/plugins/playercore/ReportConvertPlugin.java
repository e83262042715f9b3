/*
 * Copies the CDN IP reported in player track events into the core plugin's current video info. The
 * constructor registers the object as a track listener. On an "onePlay" event whose playType is
 * "begin" and whose beginStage is exactly 2.0, it reads "CDNIP" and stores it as the "cdnIP"
 * property.
 */
package com.youku.player.plugins.playercore;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.vpm.ITrack;
import com.youku.vpm.OnPlayerTrackListener;

public class ReportConvertPlugin extends OnPlayerTrackListener {
    private static transient IpChange $ipChange;
    /**
     * Despite its name, this holds the core plugin rather than a PlayerContext, and its video info
     * is fetched again on each qualifying event.
     */
    private AxpPlayerCorePlugin playerContext;

    public ReportConvertPlugin(AxpPlayerCorePlugin axpPlayerCorePlugin, IPlayerService iPlayerService) {
        this.playerContext = axpPlayerCorePlugin;
        iPlayerService.getPlayerTrack().addPlayerTrackListener(this);
    }

    @Override
    public void onTrackEvent(ITrack iTrack, String event, OnPlayerTrackListener.TrackEvent trackEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5995")) {
            ipChange.ipc$dispatch("5995", new Object[]{this, iTrack, event, trackEvent});
        } else if ("onePlay".equals(event)) {
            String playType = trackEvent.getString("playType");
            Double beginStage = trackEvent.getDouble("beginStage");
            // A missing beginStage or any other stage, such as 1.0, is ignored, and the check uses
            // exact double equality.
            if ("begin".equals(playType) && beginStage != null && 2.0d == beginStage.doubleValue()) {
                String cdnIp = trackEvent.getString("CDNIP");
                OPVideoInfo oPVideoInfo = this.playerContext.getOPVideoInfo();
                // When the plugin has no video info yet, the IP from this event is dropped rather
                // than kept for later.
                if (oPVideoInfo != null) {
                    oPVideoInfo.putProperty("cdnIP", cdnIp);
                }
            }
        }
    }
}
