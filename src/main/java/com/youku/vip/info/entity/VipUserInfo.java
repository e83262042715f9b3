package com.youku.vip.info.entity;

/**
 * Membership state of the signed-in user as the membership server reports it.
 */
public class VipUserInfo {

    /** 1 when the user holds a paid membership. */
    public int is_vip;
    public int isSportsVip;
    public boolean youkuMember;
    public boolean kuMiaoMember;
    public boolean experienceMember;
    public String expTime;
    public String memberId;
    public String loginMobile;
    public String loginEmail;
    public String vipIcon;
    /** Membership level type. */
    public String levelType;

    public boolean isVip() {
        return is_vip == 1;
    }

    public boolean isYouKuMember() {
        return youkuMember;
    }

    public boolean isKuMiaoMember() {
        return kuMiaoMember;
    }

    public boolean isExperienceMember() {
        return experienceMember;
    }
}
