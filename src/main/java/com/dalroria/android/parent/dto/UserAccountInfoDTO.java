/*
 * Holds a user's nickname, avatar address, an extra text and a list of membership records with
 * their expiry dates.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 *
 * 用户账户相关的信息
 */
public class UserAccountInfoDTO extends BaseDTO {
    public String nickname;//昵称
    public String text;
    public String avatar;//头像地址
    public List<UserMemberInfoDTO> memberInfoList; //vip信息

}
