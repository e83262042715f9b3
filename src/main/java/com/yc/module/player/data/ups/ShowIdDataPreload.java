/*
 * Show-id flavour of UpsDataPreload: it reports the SHOW_ID key name and false from isVid. After a
 * video info load it also copies the loaded entry into the video-id preload's store, so the same
 * result can later be found by vid.
 */
package com.yc.module.player.data.ups;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ShowIdDataPreload extends UpsDataPreload{
    private static transient IpChange $ipChange;


    @Override
    public String keyName() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support reports a replacement for this method, the call is
        // handed to ipc$dispatch and the body below does not run; the same guard recurs in the
        // methods below.
        if (AndroidInstantRuntime.support(ipChange, "4550")) {
            return (String) ipChange.ipc$dispatch("4550", new Object[]{this});
        }
        return PreloadType.SHOW_ID.name();
    }

    @Override
    protected void onVideoInfoLoaded(UpsCacheEntry upsCacheEntry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4544")) {
            ipChange.ipc$dispatch("4544", new Object[]{this, upsCacheEntry});
            return;
        }
        // The parent handling runs first. The putCache below reads upsCacheEntry.videoInfo, so the
        // entry must carry video info by this point.
        super.onVideoInfoLoaded(upsCacheEntry);
        // also cache the result under its vid in the video id preload
        UpsDataPreloadHolder.getInstance().getVideoIdPreload().store.putCache(upsCacheEntry.videoInfo.getVid(), upsCacheEntry);
    }

    @Override
    public boolean isVid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4547")) {
            return ((Boolean) ipChange.ipc$dispatch("4547", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
