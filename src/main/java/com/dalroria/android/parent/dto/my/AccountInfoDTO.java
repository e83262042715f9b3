/*
 * Describes the account shown on the parent page: display data, button, banner and benefit texts,
 * an action link and a VIP flag.
 */
package com.dalroria.android.parent.dto.my;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class AccountInfoDTO extends BaseDTO {
    public static final int NOT_LOGIN = 0;
    public static final int NO_MEMBER = 1;
    public static final int MEMBER_NO_AUTO = 2;
    public static final int MEMBER_AUTO = 3;
    public static final int MEMBER_GUEST = 4;

    /**
     * Holds one of the five constants above, from 0 for not logged in to 4 for guest member.
     */
    public int accountType;
    public String nickname;
    public String avatar;
    public String buttonText;
    public String bannerUrl;
    public String benefitText;
    public String actionUrl;
    public boolean vipAccount;
}
