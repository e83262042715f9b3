package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * Corner mark of a card (first generation): the mark's text and the address of its icon.
 */
public class ChildCornerMarkDTO extends BaseDTO {
    public String text;

    public String icon;
}
