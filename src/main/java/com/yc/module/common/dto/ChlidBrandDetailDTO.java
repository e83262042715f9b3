package com.yc.module.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * Result of the brand detail request.
 */
public class ChlidBrandDetailDTO extends BaseDTO {
}
