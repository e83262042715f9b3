/*
 * Payment state for a brand. getExpireYMDTime keeps expireTime up to its first space and appends a
 * validity suffix.
 */
package com.yc.module.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class BrandPayInfo extends BaseDTO {
    public boolean status;
    public String expireTime;
    public double price;
    public String cashierJumpUrl;


    public String getExpireYMDTime() {
        return expireTime.split(" ")[0] + "有效";
    }

}
