/*
 * Picks the IPlayInfoRequest for a play. A request already stored on PlayInfoParams is used as is.
 * Otherwise VOD plays get a network, local or VOD request, LIVE plays get a live request, and any
 * other type gets null.
 */
package com.youku.playerservice.axp.playinfo.request;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.params.PlayInfoParams;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.utils.DeviceStateUtil;

/**
 * 根据PlayParams创建对应的IPlayInfoRequest
 * <p>
 * IPlayInfoRequest:Request(Local/Vod/Live)
 */
public class RequestCreator {
    private static transient IpChange $ipChange;

    public static IPlayInfoRequest createRequest(Context context, PlayParams playParams, AxpCore axpCore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18057")) {
            return (IPlayInfoRequest) change.ipc$dispatch("18057", new Object[]{context, playParams, axpCore});
        }
        PlayInfoParams playInfoParams = playParams.getPlayInfoParams();
        if (playInfoParams == null) {
            // Fails fast, since every branch below needs PlayInfoParams.
            throw new IllegalArgumentException("PlayIdParams is null when createPlayInfoRequest");
        }
        IPlayInfoRequest request;
        // A preset request takes priority over play type, so even a LIVE play returns it
        // unchanged.
        if (playInfoParams.getRequest() != null) {
            request = playInfoParams.getRequest();
        } else if (playParams.getPlayType() == PlayDefinition.PlayType.VOD) {
            // Only the exact string "1" matches, and it returns immediately, skipping the local
            // check and the playWay entry; null or "0" falls through.
            if ("1".equals(playParams.getString("doPlayOnlineFromDownloading"))) {
                return new NetworkPlayInfoRequest(axpCore);
            }
            // Local playback needs both: not in browse mode and canPlayLocally true; the "local"
            // playWay entry marks that choice in the params.
            if (!DeviceStateUtil.isBrowseMode(context) && LocalPlayInfoRequest.canPlayLocally(playParams)) {
                request = new LocalPlayInfoRequest(context, axpCore);
                playParams.putString("playWay", "local");
            } else {
                request = new VodPlayInfoRequest(axpCore);
            }
        } else if (playParams.getPlayType() == PlayDefinition.PlayType.LIVE) {
            request = new LivePlayInfoRequest(axpCore);
        } else {
            // Callers must handle null for play types other than VOD and LIVE.
            request = null;
        }
        return request;
    }

}
