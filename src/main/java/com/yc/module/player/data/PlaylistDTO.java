/*
 * Wraps an episode list as a BaseDTO. The constructor stores the given list reference, null
 * included.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class PlaylistDTO extends BaseDTO {

    public List<ChildVideoDTO> videoList;

    public PlaylistDTO(List<ChildVideoDTO> videoList) {
        this.videoList = videoList;
    }
}
