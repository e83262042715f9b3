/*
 * Holds a corner mark's text, type, style and icon as public fields; toString prints the first
 * three under the label MarkDTO.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ChildCornerMarkDTO extends BaseDTO {
    public String text;

    public int type;

    public int style;

    /**
     * 角标icon地址
     */
    public String icon;

    @Override
    public String toString() {
        return "MarkDTO{" +
                "text='" + text + '\'' +
                ", type=" + type +
                ", style=" + style +
                '}';
    }
}
