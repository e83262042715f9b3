package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * A series of a star's detail page: its name and its shows.
 */
public class ChildSeriesDTO extends BaseDTO {
    public String seriesName;
    public List<ChildShowDTO> showList;
}
