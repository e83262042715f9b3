/*
 * Submits the app's deferred startup jobs to the shared idle executor, at most once per process
 * because of the isInit guard. init calls one helper per job in a fixed order. Each helper builds
 * an IdleTask with a name, a priority and a Runnable, then passes it to
 * YoukuIdleExecutor.instance, so the work runs when that executor schedules it rather than inside
 * init. Weex loading is left out entirely when the loader asks to skip it, and the boot video task
 * is queued only on API 24 and above.
 */
package com.dalroria.android.init;

import android.os.Build;

import com.yc.buss.picturebook.history2.ReadRecordTransfer;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.config.GlobalHotWords;
import com.yc.sdk.SdkServiceLocator;
import com.youku.gaiax.GaiaX;
import com.youku.gaiax.IStable;
import com.youku.pbplayer.base.download.PbLoaderManager;
import com.dalroria.android.config.GlobalConfigLoader;
import com.dalroria.android.home.bootvideo.BootVideoTask;
import com.dalroria.android.home.launchoperation.LaunchOperationSyncTask;
import com.dalroria.android.init.idle.IdlePriority;
import com.dalroria.android.init.idle.IdleTask;
import com.dalroria.android.init.idle.YoukuIdleExecutor;
import com.dalroria.android.interaction.InteractionManager;
import com.dalroria.android.resource.ResourceUpdateTask;
import com.dalroria.android.solid.SolidBizUtil;

/**
 * 应用初始化入口，将各项后台任务提交到空闲执行器。
 */
public class IdleTaskInitializer {

    private static volatile boolean isInit = false;

    public static void init(){
        if(isInit){
            return;
        }

        // Set before any task is submitted, so a second call returns at once, even while earlier
        // tasks are still pending, and queues no duplicates.
        isInit = true;

        // 1. 图书下载恢复队列
        startPicBookDownloadRecover();
        // 2. 运营资源、资源更新及开机视频任务
        startLaunchTasks();
        // 3. 客户端 weex 初始化
        startWeexInit();
        // 4. 全局配置拉取和 GlobalHotWords
        startGlobalConfigTask();
        // 5. 绘本阅读记录迁移
        startPicBookRecordTransfer();
        // 6. 获取勋章星星数
        startMedalStarTask();
        // 7. GaiaX 启动远程能力
        startGaiaXTask();
    }

    private static void startGaiaXTask() {
        // MIDDLE priority, like the medal star and record transfer tasks; the other jobs use
        // IMPERATIVE.
        IdleTask idleTask = new IdleTask("idleGaiaXTask");
        idleTask.setPriority(IdlePriority.MIDDLE);
        idleTask.setRunnable(new Runnable() {
            @Override
            public void run() {
                IStable stable = GaiaX.a.a().stable();
                // stable() may return null, and in that case the remote launch is simply skipped.
                if (stable != null) {
                    stable.launchRemote();
                }
            }
        });
        YoukuIdleExecutor.instance.execute(idleTask);
    }

    private static void startMedalStarTask() {
        IdleTask idleTask = new IdleTask("getMedalStar");
        idleTask.setPriority(IdlePriority.MIDDLE);
        idleTask.setRunnable(new Runnable() {
            @Override
            public void run() {
                // Login is checked when the task runs, not when it is queued. A user who logs in
                // after init but before execution still gets the refresh.
                if (SdkServiceLocator.isLogin()){
                    InteractionManager.getInstance().refreshStarNumber();
                }
            }
        });
        YoukuIdleExecutor.instance.execute(idleTask);
    }

    private static void startPicBookRecordTransfer() {
        IdleTask idleTask = new IdleTask("picBookRecordTransfer");
        idleTask.setPriority(IdlePriority.MIDDLE);
        idleTask.setRunnable(new Runnable() {
            @Override
            public void run() {
                // Passes the application object from AppInfo2, so the task does not depend on any
                // caller's context.
                ReadRecordTransfer.transferReadRecords(AppInfo2.getApplication());
            }
        });
        YoukuIdleExecutor.instance.execute(idleTask);
    }

    private static void startGlobalConfigTask() {
        IdleTask idleTask = new IdleTask("globalConfig");
        // Both fetches run in sequence inside this one task, the global config before the hot
        // words.
        idleTask.setPriority(IdlePriority.IMPERATIVE);
        idleTask.setRunnable(new Runnable() {
            @Override
            public void run() {
                // 拉取全局配置
                GlobalConfigLoader.fetchGlobalConfig();
                // 拉取全局搜索热词
                GlobalHotWords.getInstance().fetchHotWords(null);
            }
        });
        YoukuIdleExecutor.instance.execute(idleTask);
    }

    private static void startWeexInit() {
        // Checked at init time. When the loader says to skip, no task is created at all.
        if(!SolidBizUtil.loader.shouldSkipWeexInit()){
            IdleTask idleTask = new IdleTask("weexInit");
            idleTask.setPriority(IdlePriority.IMPERATIVE);
            idleTask.setRunnable(new Runnable() {
                @Override
                public void run() {
                    // Both loaders run one after the other inside the same task.
                    SolidBizUtil.loadWeex(AppInfo2.getApplication());
                    SolidBizUtil.loadWeex2(AppInfo2.getApplication());
                }
            });
            YoukuIdleExecutor.instance.execute(idleTask);
        }
    }

    private static void startLaunchTasks() {

        // 2. 执行运营位同步task
        IdleTask task = new IdleTask("launchOperationResInitTask");
        task.setPriority(IdlePriority.IMPERATIVE);
        // LaunchOperationSyncTask, ResourceUpdateTask and BootVideoTask are used directly as the
        // Runnables of their tasks.
        task.setRunnable(new LaunchOperationSyncTask());
        YoukuIdleExecutor.instance.execute(task);

        // 3. 执行资源更新task
        IdleTask task2 =new IdleTask("ResourceUpdateTask");
        task2.setPriority(IdlePriority.IMPERATIVE);
        task2.setRunnable(new ResourceUpdateTask());
        YoukuIdleExecutor.instance.execute(task2);

        // 4. 开机视频预下载 task（仅 Android 7.0+）
        if (Build.VERSION.SDK_INT >= 24) {
            IdleTask bootVideoTask = new IdleTask("bootVideoDownloadTask");
            bootVideoTask.setPriority(IdlePriority.IMPERATIVE);
            bootVideoTask.setRunnable(new BootVideoTask());
            YoukuIdleExecutor.instance.execute(bootVideoTask);
        }
    }


    private static void startPicBookDownloadRecover() {
        // Called first in init, so resuming unfinished downloads is submitted ahead of the other
        // jobs.
        IdleTask task = new IdleTask("picBookDownloadRecover");
        task.setPriority(IdlePriority.IMPERATIVE);
        task.setRunnable(new Runnable() {
            @Override
            public void run() {
                // 初始化下载器，用于在上次未下完的情况下继续去下载
                PbLoaderManager.getInstance(AppInfo2.getApplication()).init();
            }
        });
        YoukuIdleExecutor.instance.execute(task);
    }
}
