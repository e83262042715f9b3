/*
 * Runs app start-up as two task projects built from an IBootConfig: a blocking project first, then
 * a non-blocking one once the blocking project finishes, both handed to the shared alphaEngine.
 * One process-wide instance from getInstance holds the current Stage, a waitable released when the
 * blocking project ends, and a map of named waitables that onTaskFinish releases by task name.
 * initialize must run before start, startNonBlockProject, isBlockFinished, getHomePreloadTask or
 * the listener setters, since they use the engine and projects it creates. Route listeners set
 * before the blocking project ends are called when it ends; listeners set after that are called at
 * once.
 */
package com.dalroria.android.init.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.alpha.ITaskCreator;
import com.alibaba.android.alpha.g_2;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.module.appstatus.UTAppStatusMonitor;
import com.yc.foundation.framework.thread.Waitable;
import com.yc.foundation.util.AppInfo2;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.bbk.BBKRouteLisenter;
import com.dalroria.android.boot.BootDataManager;
import com.dalroria.android.channel_router.ChannelRouterListener;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.init.LaunchTracker;
import com.dalroria.android.init.task.AnalyticsInitTask;
import com.dalroria.android.resource.ResourceManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppInitializer {

    private Set<String> taskNames = new HashSet<>();

    private Handler mainHandler;
    private IBootConfig bootConfig;
    //并发Map表
    private ConcurrentHashMap<String, Waitable> waitableMap = new ConcurrentHashMap<>();
    private BootDataManager bootDataManager = new BootDataManager();
    private BaseProject nonBlockProject;
    private BaseProject blockProject;

    /**
     * Moves from IDLE to START in start, then to BLOCK_FINISH and NON_BLOCK_FINISH from the
     * project finish listeners; start does its work only while the stage is IDLE.
     */
    private Stage stage = Stage.IDLE;
    /**
     * Finished by the blocking project's finish listener registered in initialize, and handed out
     * by getInitSignal.
     */
    private Waitable blockWaitable = new LogWaitable("block");
    private LaunchTracker initTimer;

    private com.alibaba.android.alpha.c_2 alphaEngine;
    public BBKRouteLisenter bbkRouteListener;
    public ChannelRouterListener channelRouterListener;

    /**
     * Set from outside to request runDeferredInit's work; runDeferredInit clears it, so the work
     * runs once each time it is set.
     */
    public boolean needsDeferredInit;

    public BaseProject getNonBlockProject() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24108")) {
            return (BaseProject) ipChange$.ipc$dispatch("24108", new Object[]{this});
        }
        return nonBlockProject;
    }

    public BaseProject getBlockProject() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24057")) {
            return (BaseProject) ipChange$.ipc$dispatch("24057", new Object[]{this});
        }
        return blockProject;
    }

    /**
     * Private, so the only instance comes from getInstance; the timer is created here but starts
     * only in startInitTimer.
     */
    private AppInitializer() {
        initTimer = new LaunchTracker();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void addWaitable(String task) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24157")) {
            ipChange$.ipc$dispatch("24157", new Object[]{this, task});
            return;
        }
        // A second call with the same name replaces the earlier waitable, so code already holding
        // the old one is not released by onTaskFinish.
        waitableMap.put(task, new LogWaitable(task));
    }

    public BootDataManager getBootDataManager() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24066")) {
            return (BootDataManager) ipChange$.ipc$dispatch("24066", new Object[]{this});
        }
        return bootDataManager;
    }

    public void onTaskFinish(String task) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24151")) {
            ipChange$.ipc$dispatch("24151", new Object[]{this, task});
            return;
        }
        // Names never passed to addWaitable are ignored, so finishing such a task does nothing.
        Waitable waitable = waitableMap.get(task);
        if (waitable != null) {
            waitable.finish();
        }
    }

    public LaunchTracker getInitTimer() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24081")) {
            return (LaunchTracker) ipChange$.ipc$dispatch("24081", new Object[]{this});
        }
        return initTimer;
    }

    /**
     * The waitable that the block project's finish releases.
     */
    public Waitable getInitSignal() {
        return blockWaitable;
    }

    public Waitable getUpdateInitWaitable() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24110")) {
            return (Waitable) ipChange$.ipc$dispatch("24110", new Object[]{this});
        }
        // This getter and the two below it return null unless addWaitable was called with the
        // matching name.
        return waitableMap.get("UpdateInitTask");
    }

    public Waitable getVideoPrepareWaitable() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24114")) {
            return (Waitable) ipChange$.ipc$dispatch("24114", new Object[]{this});
        }
        return waitableMap.get("VideoPrepareTask");
    }

    public Waitable getHomeLoadRemoteWaitable() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24077")) {
            return (Waitable) ipChange$.ipc$dispatch("24077", new Object[]{this});
        }
        return waitableMap.get("HOME_LOAD_REMOTE_TASK");
    }

    public void notifyWaitable(String task) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24176")) {
            ipChange$.ipc$dispatch("24176", new Object[]{this, task});
            return;
        }
        // Calls awaitAndLog on the named waitable; names never added are ignored.
        Waitable waitable = waitableMap.get(task);
        if (waitable != null) {
            waitable.awaitAndLog();
        }
    }

    public static AppInitializer getInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24083")) {
            return (AppInitializer) ipChange$.ipc$dispatch("24083", new Object[0]);
        }
        // Double-checked locking: instance is volatile, so a thread that sees it non-null outside
        // the lock also sees the fully constructed object.
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    public void initialize(IBootConfig config) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24043")) {
            ipChange$.ipc$dispatch("24043", new Object[]{this, config});
            return;
        }
        // The engine is set up before the projects exist because runProject calls into it;
        // bootConfig is stored before the projects are built because their configureBuilder
        // overrides read it.
        alphaEngine = com.alibaba.android.alpha.c_2.a(DalroRiaApplication.mApp);
        com.alibaba.android.alpha.a_2.a(ExecutorManager.getInstance().getExecutorService());
        com.alibaba.android.alpha.a_2.az(false);
        bootConfig = config;
        // Both projects share this one task creator from the config.
        ITaskCreator taskCreator = bootConfig.newTaskCreator();

        //设置非阻塞bub部分的Project，并设置相应的回调
        nonBlockProject = new BaseProject("OnCreateNonBlockProject", taskCreator) {
            @Override
            protected void configureBuilder(g_2.b_2 builder) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24290")) {
                    ipChange$.ipc$dispatch("24290", new Object[]{this, builder});
                    return;
                }
                bootConfig.configNonBlockProject(builder);
            }
        };
        nonBlockProject.addProjectFinishListener(new BaseProject.OnProjectFinishListenr() {
            @Override
            public void onProjectFinish(String project) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24220")) {
                    ipChange$.ipc$dispatch("24220", new Object[]{this, project});
                    return;
                }
                // The stage reaches NON_BLOCK_FINISH only here, after the non-blocking project
                // that the blocking project's finish started.
                setStage(Stage.NON_BLOCK_FINISH);
                InitMonitor.log("non block project finish");
            }
        });

        //设置阻塞部分的Project，并设置相应的回调
        blockProject = new BaseProject("OnCreateBlockProject", taskCreator) {
            @Override
            protected void configureBuilder(g_2.b_2 builder) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24377")) {
                    ipChange$.ipc$dispatch("24377", new Object[]{this, builder});
                    return;
                }
                bootConfig.configBlockProject(builder);
            }
        };
        blockProject.addProjectFinishListener(new BaseProject.OnProjectFinishListenr() {
            @Override
            public void onProjectFinish(String project) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24226")) {
                    ipChange$.ipc$dispatch("24226", new Object[]{this, project});
                    return;
                }
                setStage(Stage.BLOCK_FINISH);
                // Releases anything waiting on getInitSignal.
                blockWaitable.finish();
                InitMonitor.log("block project finish");
            }
        });
    }

    private void setStage(Stage newStage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24170")) {
            ipChange$.ipc$dispatch("24170", new Object[]{this, newStage});
            return;
        }
        // Calls with the current stage return without writing.
        if (newStage == stage) {
            return;
        }
        stage = newStage;
    }

    public void startNonBlockProject() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24163")) {
            ipChange$.ipc$dispatch("24163", new Object[]{this});
            return;
        }
        runProject(nonBlockProject);
    }

    public void start() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24160")) {
            ipChange$.ipc$dispatch("24160", new Object[]{this});
            return;
        }
        // This guard makes start act once; later calls, including the one from runDeferredInit,
        // return here.
        if (stage != Stage.IDLE) {
            return;
        }
        setStage(Stage.START);
        runProject(blockProject);
        // A second finish listener on the blocking project, next to the one added in initialize;
        // it starts the non-blocking project and then calls the route listeners.
        blockProject.addProjectFinishListener(new BaseProject.OnProjectFinishListenr() {
            @Override
            public void onProjectFinish(String project) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24368")) {
                    ipChange$.ipc$dispatch("24368", new Object[]{this, project});
                    return;
                }
                startNonBlockProject();
                if (bbkRouteListener != null) {
                    bbkRouteListener.onInitBlockProjectFinish();
                }
                if (channelRouterListener != null) {
                    // The channel listener is cleared before it is called, so it fires at most
                    // once; the bbk listener stays set after its call.
                    ChannelRouterListener listener = channelRouterListener;
                    channelRouterListener = null;
                    listener.onInitBlockProjectFinish();
                }
            }
        });

    }

    private void runProject(BaseProject run) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24165")) {
            ipChange$.ipc$dispatch("24165", new Object[]{this, run});
            return;
        }
        // Both projects go to the same engine, and start is called again for each project run.
        alphaEngine.a(run.getProject());
        alphaEngine.start();
    }

     public long getElapsedTime() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24116")) {
            return (Long) ipChange$.ipc$dispatch("24116", new Object[]{this});
        }
        // Milliseconds since startInitTimer, so the result is meaningful only after that call.
        long offset = System.currentTimeMillis() - initTimer.getStartTime();
        return offset;
    }

    public String getWorldTimeStr() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24142")) {
            return (String) ipChange$.ipc$dispatch("24142", new Object[]{this});
        }
        long offset = getElapsedTime();
        // For example, 1234 ms elapsed gives " #1234".
        return  " #" + offset;
    }

    public void startInitTimer() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24154")) {
            ipChange$.ipc$dispatch("24154", new Object[]{this});
            return;
        }
        initTimer.start();
    }

    public boolean isBlockFinished() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24146")) {
            return (Boolean) ipChange$.ipc$dispatch("24146", new Object[]{this});
        }
        // blockProject is null until initialize runs, so this needs initialize first.
        return blockProject.getProject().isFinished();
    }

    public BaseTask getHomePreloadTask() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24075")) {
            return (BaseTask) ipChange$.ipc$dispatch("24075", new Object[]{this});
        }
        // Passes the name UPS_HOME_PRELOAD_TASK to the non-blocking project's a and casts the
        // result to BaseTask.
        return (BaseTask) nonBlockProject.getProject().a("UPS_HOME_PRELOAD_TASK");
    }

    public void runDeferredInit() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24045")) {
            ipChange$.ipc$dispatch("24045", new Object[]{this});
            return;
        }
        // The flag is cleared before the work, so a second call does nothing; start itself does
        // nothing if the stage has already left IDLE.
        if (needsDeferredInit) {
            needsDeferredInit = false;
            getInstance().start();
            AnalyticsInitTask.initAnalytics((DalroRiaApplication)AppInfo2.getApplication(),true);
            UTAppStatusMonitor.getInstance().onActivityStarted(null);
            ResourceManager.getInstance().init();
        }
    }

    public void setBbkRouteListener(BBKRouteLisenter bbkRouteListener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24038")) {
            ipChange$.ipc$dispatch("24038", new Object[]{this, bbkRouteListener});
            return;
        }
        // If the blocking project has already finished, the listener is called now and not kept;
        // otherwise it is stored for the finish callback set up in start.
        if (isBlockFinished()) {
            this.bbkRouteListener = null;
            bbkRouteListener.onInitBlockProjectFinish();
        } else {
            this.bbkRouteListener = bbkRouteListener;
        }
    }

    public void setChannelRouterListener(ChannelRouterListener channelRouterListener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24039")) {
            ipChange$.ipc$dispatch("24039", new Object[]{this, channelRouterListener});
            return;
        }
        // Same rule as setBbkRouteListener, except that a stored channel listener is cleared after
        // its one callback.
        if (isBlockFinished()) {
            this.channelRouterListener = null;
            channelRouterListener.onInitBlockProjectFinish();
        } else {
            this.channelRouterListener = channelRouterListener;
        }
    }
    private volatile static AppInitializer instance;
    /**
     * Checked at the top of most methods: when AndroidInstantRuntime.support accepts the method
     * id, the call goes to ipc$dispatch with this and the arguments, and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
}
