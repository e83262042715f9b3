/*
 * Request status; success means code equals exactly 20000000, nothing else.
 */
package com.yc.module.dub.dto.score;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 *	评分请求状态
 */
public class DubScoreStatus extends BaseDTO {

	public int code;

	public String state;

	public String message;

	public boolean isSuccess(){
		return code == 20000000;
	}
}
