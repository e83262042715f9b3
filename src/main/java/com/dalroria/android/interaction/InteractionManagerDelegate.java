/*
 * Implements IInteractionManager by passing all calls except showLoginDialog on to the
 * InteractionManager singleton, while showLoginDialog builds and shows a PullLoginDialog itself.
 * Every method first checks the static $ipChange hook. When AndroidInstantRuntime.support accepts
 * the hook for that method's key, the call goes to ipc$dispatch with this and the arguments, and
 * the local body is skipped. The class keeps no state of its own apart from that hook.
 */
package com.dalroria.android.interaction;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.bridge.JSCallback;
import com.yc.sdk.business.common.dto.DailyTaskDTO;
import com.yc.sdk.business.common.dto.RewardResultParam;
import com.yc.sdk.business.interaction.IInteractionManager;
import com.yc.sdk.business.interaction.IInteractionResult;

public class InteractionManagerDelegate implements IInteractionManager {
    /**
     * Static and shared by all instances, so a hook installed here reroutes every delegate's
     * calls; while it is null, support is expected to refuse and the local bodies run.
     */
    private static transient IpChange $ipChange;

    @Override
    public void setStarNumber(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11789")) {
            ipChange.ipc$dispatch("11789", new Object[]{this, i});
            return;
        }
        // The star count lives in the InteractionManager singleton, so getStarNumber reads back
        // whatever any caller set last.
        InteractionManager.getInstance().setStarNumber(i);
    }

    @Override
    public int getStarNumber() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11782")) {
            return (int) ipChange.ipc$dispatch("11782", new Object[]{this});
        }
        return InteractionManager.getInstance().getStarNumber();
    }

    @Override
    public void showTaskResultPage(Activity activity, RewardResultParam param, IInteractionResult callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11796")) {
            ipChange.ipc$dispatch("11796", new Object[]{this, activity, param, callback});
            return;
        }
        InteractionManager.getInstance().showTaskResultPage(activity, param, callback);
    }

    @Override
    public void showTaskResultPage(Activity activity, RewardResultParam param, JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11801")) {
            ipChange.ipc$dispatch("11801", new Object[]{this, activity, param, callback});
            return;
        }
        InteractionManager.getInstance().showTaskResultPage(activity, param, callback);
    }

    @Override
    public DailyTaskDTO getTaskDetail(long jobId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11786")) {
            // The primitive jobId is boxed with Long.valueOf because the dispatch arguments travel
            // in an Object array.
            return (DailyTaskDTO) ipChange.ipc$dispatch("11786", new Object[]{this, Long.valueOf(jobId)});
        }
        return InteractionManager.getInstance().getTaskDetail(jobId);
    }

    @Override
    public void updateTaskStatus(DailyTaskDTO dailyTask) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11805")) {
            ipChange.ipc$dispatch("11805", new Object[]{this, dailyTask});
            return;
        }
        InteractionManager.getInstance().updateTaskStatus(dailyTask);
    }

    @Override
    public void showLoginDialog(Activity activity, String utPageName, String pageSPM) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11792")) {
            ipChange.ipc$dispatch("11792", new Object[]{this, activity, utPageName, pageSPM});
            return;
        }
        // A new dialog is made on each call, so two calls show two dialogs; utPageName and pageSPM
        // are used only by the dialog's login click event.
        PullLoginDialog dialog = new PullLoginDialog(activity, utPageName, pageSPM);
        dialog.show();
    }
}
