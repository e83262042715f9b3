/*
 * Data object holding a user's avatar URL and VIP membership flag.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnUserQuery extends BaseDTO {
    public String avatar;         //头像URL
    public boolean isVipMember;   //是否是VIP会员
}
