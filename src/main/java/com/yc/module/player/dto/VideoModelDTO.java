/*
 * Wrapper whose model field holds a VideoListDTO, read and replaced through getModel and setModel;
 * each accessor first hands off to a runtime replacement when one is registered.
 */
package com.yc.module.player.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class VideoModelDTO extends BaseDTO {
    private static transient IpChange $ipChange;
    public VideoListDTO model;

    public VideoListDTO getModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4847")) {
            return (VideoListDTO) ipChange.ipc$dispatch("4847", new Object[]{this});
        }
        return this.model;
    }

    public void setModel(VideoListDTO videoListDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4882")) {
            ipChange.ipc$dispatch("4882", new Object[]{this, videoListDTO});
        } else {
            // The setter stores the reference itself, so later changes to that VideoListDTO show
            // through getModel.
            this.model = videoListDTO;
        }
    }
}
