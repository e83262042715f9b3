package com.yc.sdk.business.common.dto;

/**
 * The corner mark of a content item; the same fields as the card mark.
 */
public class MarkDTO extends com.yc.module.cms.dto.MarkDTO {
}
