package com.yc.module.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * One page of the play log (or of its recommendations): the entries and whether this is the last
 * page.
 */
public class PlayLogResDTO extends BaseDTO {
    public PlayLogQueryResDTO data;
    public boolean endPage;
}
