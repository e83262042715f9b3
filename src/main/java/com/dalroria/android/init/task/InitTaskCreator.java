/*
 * Turns a task name into a new startup task instance for ITaskCreator. createTask matches the name
 * exactly against a fixed set of strings, builds the matching task class with that same string as
 * its name, and returns it. A name with no matching case returns null. Many keys differ from their
 * class names; for example, EmasInitTask gives HaInitTask.
 */
package com.dalroria.android.init.task;

import com.alibaba.android.alpha.ITaskCreator;
import com.alibaba.android.alpha.Task;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 初始化任务创建器
 */

public class InitTaskCreator implements ITaskCreator {
    private static transient IpChange $ipChange;

    @Override
    public Task createTask(String task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24987")) {
            return (Task) ipChange.ipc$dispatch("24987", new Object[]{this, task});
        }

        // Stays null when no case matches, and that null is returned, so an unknown name does not
        // throw.
        Task baseTask = null;

        // Java matches String cases with equals, so keys are case-sensitive: "clue_task" returns
        // null, and a null task throws NullPointerException here.
        switch (task) {
            case "EmasInitTask":
                // EmasInitTask builds HaInitTask and keeps the key as the task's name.
                baseTask = new HaInitTask("EmasInitTask");
                break;
            case "MtopInitTask":
                // The int and boolean arguments here and in the other multi-argument cases go to
                // those classes' own constructors; ApmTask alone passes -1, and
                // UPS_HOME_PRELOAD_TASK alone passes false, false.
                baseTask = new MtopInitTask("MtopInitTask",
                        0, true, true);
                break;
            case "NetworkInitTask":
                baseTask = new NetworkInitTask("NetworkInitTask");
                break;
            case "OrangeInitTask":
                baseTask = new OrangeConfigTask("OrangeInitTask");
                break;
            case "PhenixInitTask":
                baseTask = new ImageLoaderInitTask("PhenixInitTask");
                break;
            case "SharepreferenceInitTask":
                baseTask = new SdkInitTask("SharepreferenceInitTask");
                break;
            case "UpdateInitTask":
                baseTask = new UpdateInitTask("UpdateInitTask");
                break;
            case "UserManagerInitTask":
                baseTask = new UserManagerInitTask("UserManagerInitTask",
                        0, true);
                break;
            case "YKDeviceInitTask":
                // YKDeviceInitTask yields DeviceInfoInitTask, whose run makes the AnalyticsSetup.l
                // call.
                baseTask = new DeviceInfoInitTask("YKDeviceInitTask");
                break;
            case "SecurityGuardInitTask":
                baseTask = new SecurityGuardInitTask("SecurityGuardInitTask");
                break;
            case "TagInitTask":
                baseTask = new TagInitTask("TagInitTask");
                break;
            case "WindVaneInitTask":
                baseTask = new WebViewInitTask("WindVaneInitTask");
                break;
            case "ApmTask":
                baseTask = new ApmInitTask("ApmTask",
                        -1, true, true);
                break;
            case "pushTask":
                baseTask = new PushInitTask("pushTask");
                break;
            case "DownloadManagerTask":
                // DownloadManagerTask yields DownloadInitTask, which initializes the IDownloadBuss
                // service.
                baseTask = new DownloadInitTask("DownloadManagerTask");
                break;
            case "PreloadResBitmapTask":
                baseTask = new ResourceDownloadTask("PreloadResBitmapTask");
                break;
            case "FontManagerTask":
                // FontManagerTask only calls FontManager.getInstance through ManagerInitTask,
                // while FONT_DOWNLOADED_TASK below downloads fonts and then calls initFonts.
                baseTask = new ManagerInitTask(("FontManagerTask"));
                break;
            case "HOME_LOAD_REMOTE_TASK":
                baseTask = new HomeDataLoaderTask("HOME_LOAD_REMOTE_TASK",
                        0, true, true);
                break;
            case "HOME_LOAD_LOCAL_TASK":
                baseTask = new HomeLoadTask("HOME_LOAD_LOCAL_TASK",
                        0, true, true);
                break;
            case "playerTask":
                baseTask = new OprInitTask("playerTask");
                break;
            case "DEVICE_SCORE_TASK":
                // DEVICE_SCORE_TASK starts device scoring through DeviceEvaluateTask.
                baseTask = new DeviceEvaluateTask("DEVICE_SCORE_TASK");
                break;
            case "UPS_HOME_PRELOAD_TASK":
                baseTask = new UpsHomePreloadTask("UPS_HOME_PRELOAD_TASK",
                        0, false, false);
                break;
            case "SLIM_LADY_INIT_TASK":
                // The only case whose class is outside this package, so it is written with its
                // full name.
                baseTask = new com.dalroria.android.slimlady.SlimLadyInitTask("SLIM_LADY_INIT_TASK");
                break;
            case "FONT_DOWNLOADED_TASK":
                baseTask = new FontDownloadTask("FONT_DOWNLOADED_TASK");
                break;
            case "FLUTTER_LOCAL_UNCOMPRESS_TASK":
                baseTask = new SoLoaderTask("FLUTTER_LOCAL_UNCOMPRESS_TASK");
                break;
            case "SOLID_START_TASK":
                baseTask = new SolidStartTask("SOLID_START_TASK");
                break;
            case "LOCAL_UNCOMPRESS_TIME_UT":
                baseTask = new SoUncompressReportTask("LOCAL_UNCOMPRESS_TIME_UT");
                break;
            case "GAIAX_TASK":
                baseTask = new GaiaXInitTask("GAIAX_TASK");
                break;
            case "YK_GOD_VIEW_TRACKER":
                baseTask = new GodViewTrackerTask("YK_GOD_VIEW_TRACKER");
                break;
            case "GLOBAL_CONFIG_TASK":
                baseTask = new GlobalConfigTask("GLOBAL_CONFIG_TASK");
                break;
            case "CLUE_TASK":
                // CLUE_TASK builds ClueInitTask, which connects the clue component to TaskManager;
                // CLUE_CONFIG_TASK is a separate task.
                baseTask = new ClueInitTask("CLUE_TASK");
                break;
            case "CLUE_CONFIG_TASK":
                baseTask = new ClueConfigTask("CLUE_CONFIG_TASK");
                break;
        }

        return baseTask;
    }

}
