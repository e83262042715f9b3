package com.yc.module.common.usercenter.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * 首页的喜欢页面的数据
 */
public class FavorResDto extends BaseDTO {
    /**
     * 数据列表
     */
    public List<ChildUserCenterShowDTO> showList;
    /**
     * 空数据，推荐数据
     */
    public List<ChildUserCenterShowDTO> showRecommendList;
}
