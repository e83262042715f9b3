/*
 * Holds a medal check-in result: the coin gift entries, the consecutive-day count and a coin
 * total.
 */
package com.dalroria.android.interaction.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class MedalCheckInDTO extends BaseDTO {
    public List<MedalCoinGiftDTO> coins;
    public int conDays;
    public int totalCoin;
}
