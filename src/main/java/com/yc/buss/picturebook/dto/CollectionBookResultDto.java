package com.yc.buss.picturebook.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * One page of the picture-book shelf: the collected books, whether this is the last page, and the
 * books recommended when the shelf is empty.
 */
public class CollectionBookResultDto extends BaseDTO {
    public List<ChildPicturebookDTO> entityDetailDTOList;
    public List<ChildPicturebookDTO> recommendList;
    public boolean endPage;
}
