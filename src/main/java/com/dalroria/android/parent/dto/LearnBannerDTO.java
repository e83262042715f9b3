package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 学习Banner 数据
 */
public class LearnBannerDTO extends BaseDTO {
    /**
     * Filled by ParentHomeDataDTO when the entry type is banner.
     */
    public String bannerURL;//点击的跳转地址
    public String bannerImage;//banner 的图片地址
}
