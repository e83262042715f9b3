/*
 * Reports playback outcomes to the download manager. The reporter subscribes itself to the
 * player's track when it is constructed. A playing or beforePlay event reports a positive video
 * error code, and a onePlay event at begin stage 2.0 reports code 0. reportPlayState then sends
 * the report only for VOD playback whose current stream type matches the play item's. It attaches
 * the download task's fields, trace id, vv id and network status when a download task is present.
 */
package com.youku.player.plugins.playstate;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.service.download.DownloadTask2;
import com.youku.vpm.BasePlayerTrackListener;
import com.youku.vpm.ITrack;

import java.util.HashMap;

public class PlayStateReporter extends BasePlayerTrackListener {
    private static transient /* synthetic */ IpChange $ipChange;
    private IPlayerService mPlayer;

    public PlayStateReporter(IPlayerService iPlayerService) {
        this.mPlayer = iPlayerService;
        this.mPlayer.getPlayerTrack().addPlayerTrackListener(this);
    }

    @Override
    public void onTrackEvent(ITrack iTrack, String str, BasePlayerTrackListener.TrackData trackData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1029")) {
            ipChange.ipc$dispatch("1029", new Object[]{this, iTrack, str, trackData});
        } else if ("playing".equals(str) || "beforePlay".equals(str)) {
            String errorCode = trackData.getString("videoErrorCode");
            // Only a non-empty, all-digit code counts, so "-1" or "E12" is ignored, and "0" is
            // then dropped by the positive check.
            if (!TextUtils.isEmpty(errorCode) && TextUtils.isDigitsOnly(errorCode)) {
                int intValue = Integer.valueOf(errorCode).intValue();
                if (intValue > 0) {
                    reportPlayState(intValue, trackData);
                }
            }
        } else if ("onePlay".equals(str)) {
            String playType = trackData.getString("playType");
            Double beginStage = trackData.getDouble("beginStage");
            // Code 0 is reported only for a begin event whose beginStage is exactly 2.0; other
            // stages or a missing stage report nothing.
            if ("begin".equals(playType) && beginStage != null && 2.0d == beginStage.doubleValue()) {
                reportPlayState(0, trackData);
            }
        }
    }

    private void reportPlayState(int i, BasePlayerTrackListener.TrackData trackData) {
        String str;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1062")) {
            ipChange.ipc$dispatch("1062", new Object[]{this, Integer.valueOf(i), trackData});
            return;
        }
        PlayInfo playInfo = this.mPlayer.getPlayInfo();
        // Only report for VOD playback of the locally downloaded stream
        if (playInfo != null && playInfo.getPlayType() == PlayDefinition.PlayType.VOD && playInfo.getPlayInfo() != null && playInfo.getPlayInfo().getExtendedPlayInfo() != null && playInfo.getPlayInfo().getExtendedPlayInfo().getCurrentStream() != null && playInfo.getPlayItem() != null && playInfo.getPlayItem().getStreamType() == playInfo.getPlayInfo().getExtendedPlayInfo().getCurrentStream().getStreamType()) {
            // With a download task, the task's map plus vvId and netStatus are sent together with
            // the trace id. The trace id is null when the task has no extra info, and putAll
            // requires toMap to return a non-null map.
            DownloadTask2 downloadTask2 = (DownloadTask2) playInfo.getPlayInfo().getExtra("downloadInfo");
            if (downloadTask2 != null) {
                if (downloadTask2.getExtraInfo() != null) {
                    str = (String) downloadTask2.getExtraInfo().get("traceId");
                } else {
                    str = null;
                }
                HashMap hashMap = new HashMap();
                hashMap.putAll(downloadTask2.toMap());
                hashMap.put("vvId", trackData.getString("vvId"));
                hashMap.put("netStatus", trackData.getString("netStatus"));
                DownloadManagerProxy.playStateReport(str, i + "", hashMap);
                return;
            }
            // Without a download task, the code is still reported, with no trace id and no extra
            // fields.
            DownloadManagerProxy.playStateReport(null, i + "", null);
        }
    }
}
