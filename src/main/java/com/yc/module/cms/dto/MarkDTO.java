/*
 * Holds a mark's text, title, type and icon. ItemDTO reads icon and text for a card's corner mark,
 * and toString lists all four fields.
 */
package com.yc.module.cms.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class MarkDTO extends BaseDTO {

    public String text;
    public String title;
    public String type;
    public String icon;

    @Override
    public String toString() {
        return "MarkDTO{" +
                "text='" + text + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
