/*
 * Highlight entry: a text value and its offset.
 */
package com.yc.module.dub.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 字幕模板的高亮VO
 */

public class SubtitleHighLightVO extends BaseDTO {
    public long offset;
    public String value;
}
