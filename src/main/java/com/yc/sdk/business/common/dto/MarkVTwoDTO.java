/*
 * Second-version corner mark with text, icon address and spread colour, plain data read by
 * ChildVideoDTO.handleMark.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class MarkVTwoDTO extends BaseDTO {
    public String text;

    /**
     * 角标icon地址
     */
    public String icon;

    /**
     * 角标扩散色
     */
    public String color;

    /**
     * Covers all three fields, including a null colour.
     */
    @Override
    public String toString() {
        return "MarkVTwoDTO{" +
            "text='" + text + '\'' +
            ", icon='" + icon + '\'' +
            ", color='" + color + '\'' +
            '}';
    }
}
