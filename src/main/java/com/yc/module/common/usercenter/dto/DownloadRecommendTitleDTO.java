/*
 * Item for the recommendation title row, carrying a single title string. DownloadRecommendTitleVH
 * binds this type.
 */
package com.yc.module.common.usercenter.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class DownloadRecommendTitleDTO extends BaseDTO {

    public String title;

}
