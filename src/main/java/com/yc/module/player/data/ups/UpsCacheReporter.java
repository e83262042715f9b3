/*
 * Turns one cached UPS entry into a custom analytics event. It gathers the entry's toString value,
 * vid, load time, the current time and, when one can be found, a playback m3u8 URL. It then sends
 * them through the IUTBase service under the caller's page name.
 */
package com.yc.module.player.data.ups;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;
import com.youku.playerservice.data.PlaybackStream;

import java.util.HashMap;
import java.util.Map;

public class UpsCacheReporter {
    private static transient IpChange $ipChange;

    public static void reportCache(String reportPage, UpsCacheEntry upsCacheEntry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4155")) {
            ipChange.ipc$dispatch("4155", new Object[]{reportPage, upsCacheEntry});
            return;
        }
        // A null entry sends nothing at all.
        if (upsCacheEntry == null) {
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("pointer", upsCacheEntry.toString());
        arg.put("vid", upsCacheEntry.vid);
        arg.put("loadTime", upsCacheEntry.loadTime + "");
        // curTime is taken at report time and sits next to the entry's own loadTime; both go in as
        // decimal strings.
        arg.put("curTime", System.currentTimeMillis() + "");

        if (upsCacheEntry.videoInfo != null) {
            PlaybackStream playStream = upsCacheEntry.videoInfo.getCurrentBitStream();
            // fall back to the first stream when no current one is set
            if (playStream == null && upsCacheEntry.videoInfo.getBitStreams() != null) {
                playStream = (PlaybackStream) upsCacheEntry.videoInfo.getBitStreams().get(0);
            }
            // If no stream is found the event is still sent, just without a url key.
            if (playStream != null) {
                arg.put("url", playStream.getM3u8Url());
            }
        }

        ServiceManager.getService(IUTBase.class)
                .utCustomEvent("YOUKUKIDS_UPS_CACHE", 19999, reportPage, null, arg);
    }
}
