/*
 * Holds membership flags and link or image fields for learning features.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnMemberInfo extends BaseDTO {
    public String jumpUrl;
    public boolean isLearnVip;
    public String guideIpImage;
}
