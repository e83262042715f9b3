/*
 * One filter parameter: its type key and the options to pick from, as read by FilterOptionLayout.
 */
package com.dalroria.android.filter;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class FilterParamDTO extends BaseDTO {
	public String paramType;
	public List<FilterParamTranslateDTO> paramList;
}
