/*
 * One membership record: the membership type, a text and its expiry date.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class UserMemberInfoDTO extends BaseDTO {
    public String memberType;//会员类型
    public String text;
    public String expireDate;//到期时间
}
