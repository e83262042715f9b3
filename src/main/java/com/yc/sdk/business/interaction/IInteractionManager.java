/*
 * Shows login dialogs and task-result pages over an Activity, holds a star count through a getter
 * and setter, and looks up and updates daily tasks by id.
 */
package com.yc.sdk.business.interaction;

import android.app.Activity;

import com.taobao.weex.bridge.JSCallback;
import com.yc.sdk.business.common.dto.DailyTaskDTO;
import com.yc.sdk.business.common.dto.RewardResultParam;

public interface IInteractionManager {

    void showLoginDialog(Activity context, String title, String message);

    /**
     * The two overloads differ only in how the result is sent back: to a Weex JSCallback or to an
     * IInteractionResult.
     */
    void showTaskResultPage(Activity context, RewardResultParam param, JSCallback jsCallBack);

    void showTaskResultPage(Activity context, RewardResultParam param, IInteractionResult result);

    int getStarNumber();

    void setStarNumber(int starNumber);

    DailyTaskDTO getTaskDetail(long taskId);

    void updateTaskStatus(DailyTaskDTO resultParam);
}
