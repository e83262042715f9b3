/*
 * Gets the reward result data to echo back, and then a separate call when the interaction ends.
 */
package com.yc.sdk.business.interaction;

import com.yc.sdk.business.common.dto.RewardResultParam;

public interface IInteractionResult{

    /**
     * 做底层回显操作
     * @param rewardResultParam : 业务数据
     */
    void doAction(RewardResultParam rewardResultParam);


    /**
     * 做结束操作
     */
    void onFinish();
}
