/*
 * Describes one right or benefit offer: its activity, images, button text and target, jump url,
 * rule type, the toast shown on success and the benefit kind. All fields are plain strings.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class RightDTO extends BaseDTO {
    public String activityId;
    public String bgUrl;
    public String buttonText;
    public String buttonUrl;
    public String cornerUrl;
    public String jumpUrl;
    public String liuliCode;
    public String megaId;
    public String name;
    public String ruleType;
    /**
     * 成功toast
     */
    public String successText;
    public String showPackageId;
    /**
     * 权益的类型
     */
    public String benefitType;

}
