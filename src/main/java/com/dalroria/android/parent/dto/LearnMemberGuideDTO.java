/*
 * Carries two parallel sets of fields, one for the learning membership and one for the children's
 * membership. Each set has a flag, a jump link, a title, button text, an introduction, expiry text
 * and four icon addresses.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 学习VIP 和 少儿VIP
 */
public class LearnMemberGuideDTO extends BaseDTO {
    public boolean isLearnVip;
    public String learnVipJumpUrl;
    public String learnVipTitle;
    public String learnVipButtonText;
    public String learnVipIntroduce;
    public String learnVipExpiredTime;
    public String learnVipIcon1;
    public String learnVipIcon2;
    public String learnVipIcon3;
    public String learnVipIcon4;


    public boolean isChildVip;
    public String childVipJumpUrl;
    public String childVipTitle;
    public String childVipButtonText;
    public String childVipIntroduce;
    public String childVipExpiredTime;
    public String childVipIcon1;
    public String childVipIcon2;
    public String childVipIcon3;
    public String childVipIcon4;

}
