package com.yc.module.player.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 核销券码返回数据详情
 */
public class TicketUseDTO extends BaseDTO {

    /**
     * 请示批价时的防重ID
     */
    public String codeOrderId;

    /**
     * code兑换成功后生成的凭证id
     */
    public String exchangedOrderId;
}
