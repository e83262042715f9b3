/*
 * One filter option: translateText is the value sent when it is picked, and showText is the label
 * shown.
 */
package com.dalroria.android.filter;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class FilterParamTranslateDTO  extends BaseDTO {
	/**
	 * 参数值
	 */
	public String translateText;
	/**
	 * 显示名
	 */
	public String showText;
}
