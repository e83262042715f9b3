/*
 * One page of video items together with a hasNext flag and a total count. Each accessor defers to
 * a runtime-supplied replacement when one is registered.
 */
package com.yc.module.player.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.data.VideoItemDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class VideoListDTO extends BaseDTO {
    private static transient IpChange $ipChange;
    public List<VideoItemDTO> videoList;

    /**
     * Tells whether more items exist beyond this page; total is not read by any method here.
     */
    public boolean hasNext;
    public int total;

    public List<VideoItemDTO> getVideoList() {
        IpChange ipChange = $ipChange;
        // When the runtime supports a replacement for this method, the call is dispatched there
        // and the field is not read.
        if (AndroidInstantRuntime.support(ipChange, "4828")) {
            return (List) ipChange.ipc$dispatch("4828", new Object[]{this});
        }
        return this.videoList;
    }

    public boolean isHasNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4831")) {
            return ((Boolean) ipChange.ipc$dispatch("4831", new Object[]{this})).booleanValue();
        }
        return this.hasNext;
    }

    public void setHasNext(boolean hasNext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4836")) {
            ipChange.ipc$dispatch("4836", new Object[]{this, Boolean.valueOf(hasNext)});
        } else {
            this.hasNext = hasNext;
        }
    }
}
