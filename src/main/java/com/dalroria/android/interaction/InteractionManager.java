/*
 * Process-wide holder, reached through a lazily created singleton, for the child's star count and
 * the day's task list. refreshStarNumber asks ChildApiService for the medal and sign status and,
 * on a usable reply, stores totalCoin through setStarNumber, which also passes the value to each
 * registered IStarNumberUpdater. Daily tasks arrive as a list, are kept in a map keyed by task id,
 * and are later read back, looked up or replaced one at a time. Both showTaskResultPage overloads
 * open an InteractionResultDialog; one reports through IInteractionResult and the other through a
 * Weex JSCallback.
 */
package com.dalroria.android.interaction;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.bridge.JSCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.sdk.business.common.dto.DailyTaskDTO;
import com.yc.sdk.business.common.dto.RewardResultParam;
import com.yc.sdk.business.interaction.IInteractionResult;
import com.dalroria.android.interaction.dto.MedalSignStatusDTO;
import com.dalroria.android.mtop.ChildApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InteractionManager {
    private static transient IpChange $ipChange;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile InteractionManager instance;
    /**
     * Keyed by taskId and null until setDailyTasks gets a non-empty list; a later task with a
     * duplicate id overwrites the earlier one.
     */
    private HashMap<Long, DailyTaskDTO> dailyTasks;
    /**
     * Last value passed to setStarNumber, 0 until then.
     */
    private int starNumber;
    /**
     * Listeners told of each star count change; notifyStarNumberUpdaters skips the loop when
     * ListUtil reports this empty.
     */
    private ArrayList<IStarNumberUpdater> starNumberUpdaters;

    public interface IStarNumberUpdater {
        void update(int starNumber);
    }

    public static InteractionManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11095")) {
            return (InteractionManager) change.ipc$dispatch("11095", new Object[0]);
        }
        // The first check skips the lock once the instance is set; the second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (InteractionManager.class) {
                if (instance == null) {
                    instance = new InteractionManager();
                }
            }
        }
        return instance;
    }

    public void refreshStarNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11147")) {
            change.ipc$dispatch("11147", new Object[]{this});
        } else {
            // The star count changes only inside this callback; a failed call, a null reply or a
            // reply without a result leaves it unchanged.
            ServiceManager.getService(ChildApiService.class).medalSignStatus().executeWithCallback(null, new MtopResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(boolean success, Object result, MtopTask mtopTask, MtopException mtopException) {
                    // The raw result is cast to the pojo type; handleResult then checks success
                    // and the nulls before it reads totalCoin.
                    handleResult(success, (HLWBaseMtopPojo) result, mtopTask, mtopException);
                }

                public void handleResult(boolean success, HLWBaseMtopPojo<MedalSignStatusDTO> pojo, MtopTask mtopTask, MtopException mtopException) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "11757")) {
                        change.ipc$dispatch("11757", new Object[]{this, success, pojo, mtopTask, mtopException});
                        return;
                    }
                    if (success && pojo != null && pojo.getResult() != null) {
                        InteractionManager.this.setStarNumber(pojo.getResult().totalCoin);
                    }
                }
            });
        }
    }

    public void setDailyTasks(List<DailyTaskDTO> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11158")) {
            change.ipc$dispatch("11158", new Object[]{this, list});
        } else if (!ListUtil.isEmpty(list)) {
            this.dailyTasks = new HashMap<>();
            for (DailyTaskDTO next : list) {
                this.dailyTasks.put(next.taskId, next);
            }
        }
    }

    public List<DailyTaskDTO> getDailyTasks() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11142")) {
            return (List) change.ipc$dispatch("11142", new Object[]{this});
        }
        HashMap<Long, DailyTaskDTO> tasks = this.dailyTasks;
        // Returns null rather than an empty list when nothing is stored, and the order follows the
        // HashMap, not the order that setDailyTasks received.
        if (tasks == null || tasks.size() <= 0) {
            return null;
        }
        List<DailyTaskDTO> list = new ArrayList<>();
        for (Map.Entry<Long, DailyTaskDTO> entry : this.dailyTasks.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    public void updateTaskStatus(DailyTaskDTO dailyTaskDTO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11162")) {
            change.ipc$dispatch("11162", new Object[]{this, dailyTaskDTO});
            return;
        }
        HashMap<Long, DailyTaskDTO> tasks = this.dailyTasks;
        // Only a task already known by its id is replaced; an unknown id is dropped rather than
        // added.
        if (tasks != null && tasks.size() > 0 && this.dailyTasks.containsKey(dailyTaskDTO.taskId)) {
            this.dailyTasks.put(dailyTaskDTO.taskId, dailyTaskDTO);
        }
    }

    public void setStarNumber(int starNumber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11157")) {
            change.ipc$dispatch("11157", new Object[]{this, starNumber});
            return;
        }
        this.starNumber = starNumber;
        // The field is stored first, so a listener that reads getStarNumber during update sees the
        // new value.
        getInstance().notifyStarNumberUpdaters(starNumber);
    }

    public int getStarNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11103")) {
            return ((Integer) change.ipc$dispatch("11103", new Object[]{this})).intValue();
        }
        return this.starNumber;
    }

    public void showTaskResultPage(Activity activity, RewardResultParam rewardResultParam, IInteractionResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11159")) {
            change.ipc$dispatch("11159", new Object[]{this, activity, rewardResultParam, result});
        } else {
            new InteractionResultDialog(activity, rewardResultParam, result).show();
        }
    }

    public void showTaskResultPage(Activity activity, RewardResultParam rewardResultParam, JSCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11160")) {
            change.ipc$dispatch("11160", new Object[]{this, activity, rewardResultParam, callback});
        } else if (activity != null && !activity.isFinishing()) {
            new InteractionResultDialog(activity, rewardResultParam, callback).show();
        }
    }

    public DailyTaskDTO getTaskDetail(long taskId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11107")) {
            return (DailyTaskDTO) change.ipc$dispatch("11107", new Object[]{this, taskId});
        }
        HashMap<Long, DailyTaskDTO> tasks = this.dailyTasks;
        // Null when no tasks are stored or when the id is not among them.
        if (tasks == null || tasks.size() <= 0) {
            return null;
        }
        return this.dailyTasks.get(Long.valueOf(taskId));
    }

    public void notifyStarNumberUpdaters(int starNumber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11150")) {
            change.ipc$dispatch("11150", new Object[]{this, starNumber});
        } else if (!ListUtil.isEmpty(this.starNumberUpdaters)) {
            // Updaters are called in list order on the caller's thread, and each gets the same
            // count.
            Iterator<IStarNumberUpdater> it = this.starNumberUpdaters.iterator();
            while (it.hasNext()) {
                it.next().update(starNumber);
            }
        }
    }
}
