/*
 * Paged response for filter results: page counters, plus a data block with the result items and a
 * tip string.
 */
package com.dalroria.android.filter;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;

public class FilterPagerResultDTO  extends BaseDTO{
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public int totalPage;
	public FilterResultData data;

	public static class FilterResultData extends BaseDTO {
		public ArrayList<FilterResultDTO> resultItemList;
		public String tip;
	}
}
