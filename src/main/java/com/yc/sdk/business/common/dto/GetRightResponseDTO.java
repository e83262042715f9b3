/*
 * Response of a claim-right request: activity, background and button images, a failure message and
 * a jump url.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class GetRightResponseDTO extends BaseDTO {
    public String activityId;
    public String bgUrl;
    public String buttonUrl;
    public String failMsg;
    public String jumpUrl;
}
