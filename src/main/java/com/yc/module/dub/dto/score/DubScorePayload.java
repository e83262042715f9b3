/*
 * Score result with public fields: five scores, untyped details and a record id.
 */
package com.yc.module.dub.dto.score;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;

/**
 *	跟读的结果评分payload
 */
public class DubScorePayload extends BaseDTO {

	public int overall;

	public int tone;

	public int accuracy;

	public int fluency;

	public int integrity;

	public ArrayList<Object> details;

	public String recordId;
}
