/*
 * Holds the background image and the alternative jump addresses used by the membership promotion
 * card.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 *  处理vip广告
 */
public class MemberGuideDTO extends BaseDTO {

    public String backImg;//背景图
    public String jumpUrl; //跳转antx页面
    public String jumpWeexUrl;
    public String newCrmJumpUrl;//crm用户的跳转地址
}
