/*
 * Holds the result flag of a benefit exchange, with an inner Extra carrying the expiry text;
 * toString defers to BaseDTO.
 */
package com.yc.module.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ExchangeBenefitDTO extends BaseDTO {
    public boolean result;
    public Extra extra;

    public class Extra extends BaseDTO {
        public String expireTime;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
