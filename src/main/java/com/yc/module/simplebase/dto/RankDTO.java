package com.yc.module.simplebase.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * Result of the rank list request.
 */
public class RankDTO extends BaseDTO {
}
