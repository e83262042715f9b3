/*
 * Validates a play-detail response for the network layer. A result counts as successful only when
 * its nested PlayerDetailDTO has a non-empty videoList.
 */
package com.yc.module.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.ApiResult;
import com.yc.foundation.framework.network.IResultCheck;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.ListUtil;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;

/**
 * 检测数据
 */
public class PlayDetailChecker implements IResultCheck {
    /**
     * When support accepts this for a key, checkPlayDetail hands its work to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    public ApiResult check(Object result) {
        // Unchecked cast: an object that is not an HLWBaseMtopPojo throws ClassCastException here.
        return checkPlayDetail((HLWBaseMtopPojo<PageDto<PlayerDetailDTO>>) result);
    }

    /**
     * 检测播放视频的相关信息接口数据
     */
    public ApiResult checkPlayDetail(HLWBaseMtopPojo<PageDto<PlayerDetailDTO>> result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "675")) {
            return (ApiResult) change.ipc$dispatch("675", new Object[]{this, result});
        }
        ApiResult apiResult = new ApiResult();
        // If any level down to result.data.result is null, or the DTO is null, the ApiResult is
        // returned with its constructor defaults untouched.
        if (result != null && result.data != null && result.data.result != null ) {
            PlayerDetailDTO playerDetailDTO = result.data.result.data;
            if(playerDetailDTO != null) {
                if (ListUtil.isEmpty(playerDetailDTO.videoList)) {
                    apiResult.success = false;
                    apiResult.errorCode = "视频列表为空";
                } else {
                    apiResult.success = true;
                }
            }
        }
        return apiResult;
    }
}
