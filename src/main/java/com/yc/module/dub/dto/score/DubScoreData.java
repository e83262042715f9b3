/*
 * Holds a scoring reply's status and payload as two plain fields, with no logic.
 */
package com.yc.module.dub.dto.score;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 *	跟读评分结果数据: 请求状态和评分payload
 */
public class DubScoreData extends BaseDTO {

	public DubScoreStatus status;

	public DubScorePayload payload;
}
