/*
 * Video-id flavour of UpsDataPreload: it reports the VIDEO_ID key name and true from isVid, and
 * the holder hands it out for getPreload(true).
 */
package com.yc.module.player.data.ups;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 暂不和ShowIdDataPreload的cache复用
 */
public class VideoIdDataPreload extends UpsDataPreload{
    private static transient IpChange $ipChange;


    @Override
    public String keyName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4554")) {
            return (String) ipChange.ipc$dispatch("4554", new Object[]{this});
        }
        return PreloadType.VIDEO_ID.name();
    }

    @Override
    public boolean isVid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4552")) {
            return ((Boolean) ipChange.ipc$dispatch("4552", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
