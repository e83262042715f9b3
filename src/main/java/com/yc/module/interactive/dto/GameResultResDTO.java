package com.yc.module.interactive.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * Result of a finished game: the player's rank and the award text.
 */
public class GameResultResDTO extends BaseDTO {
    public int rank;
    public String awardText;
}
