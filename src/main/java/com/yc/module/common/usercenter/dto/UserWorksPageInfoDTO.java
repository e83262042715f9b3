/*
 * One page of the user's works list. It holds the paging fields (end flag, index, size, total
 * count and total pages) and that page's video items. toString defers to BaseDTO.
 */
package com.yc.module.common.usercenter.dto;

import com.yc.module.simplebase.dto.UserWorksVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * 用户作品列表
 */

public class UserWorksPageInfoDTO extends BaseDTO {
	public boolean endPage;
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public int totalPage;
	public List<UserWorksVideoDTO> data;

	@Override
	public String toString() {
		return super.toString();
	}
}
