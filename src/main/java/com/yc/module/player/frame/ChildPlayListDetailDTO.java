package com.yc.module.player.frame;

import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * A play list as loaded for the player: the videos it plays, in order.
 */
public class ChildPlayListDetailDTO extends BaseDTO {
    public List<ChildVideoDTO> videoList;
}
