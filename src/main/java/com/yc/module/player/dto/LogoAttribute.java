package com.yc.module.player.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 角标
 */
public class LogoAttribute extends BaseDTO {
    /**
     * 角标背景色，不带透明度，如：#00cb6e
     */
    public String little_backgroud_color;
    /**
     * 角标，如：限时免费
     */
    public String little_icon;
}
