/*
 * Frame state holding a list of videos; it counts as valid only when ListUtil reports that list as
 * non-empty.
 */
package com.yc.module.player.frame;

import com.yc.foundation.util.ListUtil;
import com.yc.sdk.business.common.dto.ChildVideoDTO;

import java.util.List;

public class VideoList extends PlayerFrameState {

     List<ChildVideoDTO> data;

    @Override
    public boolean isValid() {
        return ListUtil.isNotEmpty(data);
    }
}
