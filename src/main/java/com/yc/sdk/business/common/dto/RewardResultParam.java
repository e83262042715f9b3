package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * What the task result page shows: the stars earned, the stars in total, its text and button, and
 * for how many seconds it stays.
 */
public class RewardResultParam extends BaseDTO {
    public Integer rewardStarCount = 0;
    public int totalStarCount;
    public String rewardContent;
    public String buttonText;
    public int showSeconds = 4;
}
