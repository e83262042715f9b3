/*
 * Scoring response wrapper. isSuccess requires status 200, non-null data with a status and a
 * payload, and a successful inner status.
 */
package com.yc.module.dub.dto.score;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 *	跟读评分结果
 */
public class DubScoreResultDTO extends BaseDTO {

	public int error_code;

	public String error_message;

	public String request_id;

	public int status;

	public DubScoreData data;

	public boolean isSuccess(){
		if(status != 200){
			return false;
		}

		if(data == null){
			return false;
		}

		if (data.status == null||data.payload == null) {
			return false;
		}

		return data.status.isSuccess();
	}

	/**
	 * 综合评分
	 */
	public int getScore(){
		// Reads through data and payload without null checks, so call it only after isSuccess
		// returns true.
		return data.payload.overall;
	}
}
