/*
 * Carries one coin gift: how many coins it gives and a text reason.
 */
package com.dalroria.android.interaction.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class MedalCoinGiftDTO extends BaseDTO {
    public int coinCount;
    public String reason;
}
