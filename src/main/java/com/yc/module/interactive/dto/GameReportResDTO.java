package com.yc.module.interactive.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * Answer to reporting a game work: whether it was recorded and whether it earned an award.
 */
public class GameReportResDTO extends BaseDTO {
    public boolean reportStatus;
    public boolean awardStatus;
    public String awardText;
}
