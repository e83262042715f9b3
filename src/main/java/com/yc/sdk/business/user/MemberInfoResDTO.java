/*
 * Data object with two membership flags, both false unless set.
 */
package com.yc.sdk.business.user;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class MemberInfoResDTO extends BaseDTO{
    public boolean isYoukuVip;

    public boolean isXxykVip;


}
