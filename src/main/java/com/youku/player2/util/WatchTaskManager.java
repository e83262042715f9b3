/*
 * Runs daily watch tasks taken from server config. parseTaskData extracts task entries, and
 * bindTasks keeps those that are valid and not yet marked for today. onPlayTimeChanged compares
 * the play time with each task's threshold. handleTask then removes the task, marks it for today
 * and schedules a finish request on a worker-looper handler after a random delay. Throughout, a
 * sticky event on the player event bus tells listeners whether local play-time counting should
 * stay enabled.
 */
package com.youku.player2.util;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayerbase.util.TaskThreadUtils;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.arch.mtop.MtopRequestImpl;
import com.youku.player2.data.WatchTaskData;
import com.youku.playerservice.util.NetworkUtil2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.usercenter.passport.api.Passport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每日任务
 *
 */
public class WatchTaskManager {

    private final static String TAG = "watch_task";
    /**
     * getInstance uses volatile with double-checked locking, so only one instance is created and
     * other threads see it fully built.
     */
    private static volatile WatchTaskManager sInstance;
    private ArrayList<WatchTaskData> mTasks = new ArrayList<>();//任务列表
    /**
     * Delayed finish requests run on the worker looper, not on the caller's thread.
     */
    private Handler mHandler = new Handler(TaskThreadUtils.getWorkerLooper());

    public static WatchTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (WatchTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new WatchTaskManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 使用后台配置任务参数
     */
    public void parseTaskData(PlayerContext playerContext, JSONObject jsonObject) {
        PlayerLog2.loge(TAG, "parse data ");
        ArrayList<WatchTaskData> taskInfo = null;
        try {
            // The path read is data.global.NEWCONFIG_GLOBAL_TASK_CENTER.data. If "data" or
            // "global" is missing, the chained call throws a NullPointerException. The catch below
            // handles it and leaves taskInfo null, which disables local time counting.
            JSONObject NEWCONFIG_GLOBAL_TASK_CENTER = jsonObject.optJSONObject("data")
                    .optJSONObject("global")
                    .optJSONObject("NEWCONFIG_GLOBAL_TASK_CENTER");
            if (NEWCONFIG_GLOBAL_TASK_CENTER != null) {
                JSONArray data = NEWCONFIG_GLOBAL_TASK_CENTER.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    ArrayList<WatchTaskData> parsedTasks = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        // A non-object element gives a null object and throws, so one bad entry
                        // discards the whole list. Fields that are missing default to 0.
                        JSONObject object = data.optJSONObject(i);
                        WatchTaskData task = new WatchTaskData();
                        task.actId = object.optLong("actId", 0);
                        task.time = object.optInt("time", 0);
                        task.taskId = object.optLong("taskId", 0);
                        parsedTasks.add(task);
                    }
                    //全部解析成功才使用
                    taskInfo = parsedTasks;
                }
            }
        } catch (Exception e) {
            PlayerLog2.loge(TAG, "parse error! " + Log.getStackTraceString(e));
        }
        bindTasks(playerContext, taskInfo);
    }

    private void bindTasks(PlayerContext playerContext, ArrayList<WatchTaskData> taskInfo) {
        // The list is cleared before the empty check, so an empty or failed parse also drops
        // previously bound tasks.
        mTasks.clear();
        if (taskInfo == null || taskInfo.size() == 0) {
            notifyLocalTimeEnable(playerContext, false);
            PlayerLog2.loge(TAG, "bindTasks is empty!");
            return;
        }
        PlayerLog2.loge(TAG, "bindTasks- server taskInfo： " + describeTasks(taskInfo));
        ArrayList<WatchTaskData> infoTemp = new ArrayList<>(taskInfo);
        for (WatchTaskData task : infoTemp) {
            // Tasks already marked today are skipped, so rebinding the same config does not
            // schedule a finished task again.
            if (task.isValid() && !task.hasMarkTodayByKey()) {//没标记当前任务，则添加任务
                mTasks.add(task);
            }
        }
        // Requests true only when at least one task survives. notifyLocalTimeEnable may still post
        // true because of an earlier sticky value.
        notifyLocalTimeEnable(playerContext, !(mTasks.size() <= 0));
        PlayerLog2.loge(TAG, "bindTasks- filter end taskInfo： " + describeTasks(mTasks));
    }

    /**
     * 通知刷新时间
     */
    public void onPlayTimeChanged(PlayerContext playerContext, int cTime) {
        // Because this is called on every time update, an empty list re-posts the disable request
        // each time.
        if (!hasTasks()) {
            PlayerLog2.loge(TAG, "refreshTime tasks is Empty");
            notifyLocalTimeEnable(playerContext, false);
            return;
        }
        // Iterates over a copy because handleTask removes tasks from mTasks during the loop.
        ArrayList<WatchTaskData> temptList = new ArrayList<>(mTasks);
        for (WatchTaskData task : temptList) {
            // For example, if getTaskTime() returns 300, any cTime of 300 or more triggers the
            // task.
            if (cTime >= task.getTaskTime()) {
                handleTask(task);
            }
        }
    }

    /**
     * 处理任务
     */
    private void handleTask(WatchTaskData task) {
        boolean isLogin = Passport.isLogin();
        // A task is left in mTasks while the user is logged out, so later time updates retry it.
        if (task == null || !isLogin) {
            PlayerLog2.loge(TAG, "finishTask error isLogin=" + isLogin);
            return;
        }
        // The task is removed before the marked check, so a task marked elsewhere is also dropped
        // for good.
        mTasks.remove(task);//前移下
        boolean hasMarkDay = task.hasMarkTodayByKey();
        if (hasMarkDay) {
            PlayerLog2.loge(TAG, "finishTask hasMarkDay return");
            return;
        }
        //随机请求
        int randomTimeOut = new Random().nextInt(30);//随机时间 30秒内
        mHandler.postDelayed(new FinishTaskRunnable(task), randomTimeOut * 1000);
        PlayerLog2.loge(TAG, "finishTask request--> RandomTime is " + randomTimeOut);
        // The task is marked as soon as it is scheduled, before the request runs. A request that
        // is skipped or fails is therefore not retried today.
        task.markTodayByKey();
    }

    public static class FinishTaskRunnable implements Runnable {

        public WatchTaskData task;

        public FinishTaskRunnable(WatchTaskData task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Connectivity is checked only when the delay ends. With no network the task is
            // dropped, since it is already marked.
            if (task != null && NetworkUtil2.isNetworkConnected(AppInfoProvider2.getAppContext())) {
                requestFinishTask(task);
            }
        }
    }

    /**
     * 向服务器请求完成任务
     */
    private static void requestFinishTask(final WatchTaskData task) {
        MtopRequestImpl.Builder builder = new MtopRequestImpl.Builder();
        builder.setApiName("mtop.youku.ykinfinite.playTaskService.finishTask");
        builder.setMtopListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                // The response is only logged; task state does not change on success or failure.
                MtopResponse mtopResponse = event.getMtopResponse();
                if (mtopResponse != null) {
                    if (!mtopResponse.isApiSuccess()) {
                        PlayerLog2.loge(TAG, "finishTask request errorRes= " + mtopResponse.getDataJsonObject() + " id:" + task.getSpKey());
                    } else {
                        PlayerLog2.loge(TAG, "finishTask request success id:" + task.getSpKey());
                    }
                }
            }
        });

        builder.addParam("taskId", task.taskId);
        builder.addParam("actId", task.actId);
        builder.addParam("platform", "android");
        builder.build().doRequet();
    }

    /**
     * 通知事件
     */
    private void notifyLocalTimeEnable(PlayerContext playerContext, boolean enable) {
        if (playerContext == null || playerContext.getEventBus() == null) {
            return;
        }
        boolean oldEnable = false;
        // The previous "enable" value is read from the last sticky event, and false is assumed if
        // there is none.
        Event stickyEvent = playerContext.getEventBus().getStickyEvent("kubus://playtime/request/enable_local_time_count");
        if (stickyEvent != null) {
            Boolean enableOld = getEventValue(stickyEvent, "enable");
            if (enableOld != null) {
                oldEnable = enableOld;
            }
        }
        //如果新旧都失败，才失败
        PlayerLog2.loge(TAG, "notifyVVCountEnable oldEnable = " + oldEnable + " newEnable=" + enable);
        Event event = new Event("kubus://playtime/request/enable_local_time_count");
        Map<String, Object> data = new HashMap<>();
        // The new value is ORed with the old one, so once true it stays true. For example, an old
        // value of true and a new value of false still posts true.
        data.put("enable", enable ? true : (oldEnable ? true : false));
        event.data = data;
        playerContext.getEventBus().postSticky(event);
    }

    @SuppressWarnings("unchecked")
    private <T> T getEventValue(Event event, String key) {
        T temp = null;
        if (event != null && event.data instanceof Map) {
            if (!TextUtils.isEmpty(key)) {
                Map<String, Object> data = (Map<String, Object>) event.data;
                try {
                    temp = (T) data.get(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return temp;
    }

    /**
     * 描述tasks
     */
    private String describeTasks(ArrayList<WatchTaskData> tasks) {
        // Returns "" for a null or empty list. Otherwise it builds a string such as "task size = 2
        // task:[k1] [k2] ".
        if (tasks != null && tasks.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("task size = " + tasks.size() + " task:");
            ArrayList<WatchTaskData> taskTemp = new ArrayList<>(tasks);
            for (WatchTaskData task : taskTemp) {
                builder.append("[" + task.getSpKey() + "] ");
            }
            return builder.toString();
        }
        return "";
    }

    private boolean hasTasks() {
        return mTasks.size() > 0;
    }
}
