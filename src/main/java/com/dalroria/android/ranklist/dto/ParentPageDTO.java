/*
 * One page of rank-list results: its position, size, an end flag and the feed entries on it.
 */
package com.dalroria.android.ranklist.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * 榜单Item DTO
 */
public class ParentPageDTO extends BaseDTO {

    public int pageIndex;
    public int pageSize;
    public boolean endPage;
    public List<ParentFeedDTO> datas;
}
