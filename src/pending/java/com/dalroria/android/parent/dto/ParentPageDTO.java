/*
 * One page of parent home feeds, with its page size, page index and a last-page flag.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class ParentPageDTO extends BaseDTO {
    public int pageSize;
    public int pageIndex;
    public boolean endPage;

    public List<ParentFeedDTO> datas;
}
