/*
 * Holds the check-in status: consecutive days, whether today is signed and the coin total.
 */
package com.dalroria.android.interaction.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class MedalSignStatusDTO extends BaseDTO {
    public int conDays;
    public boolean todaySign;
    public int totalCoin;
}
