/*
 * Starts the app's performance monitor during launch and turns its launch-stage events into
 * init-log entries and timing records. run loads a native library, sets monitor flags, stamps the
 * init timer's startTime, builds a config map, initializes the monitor and then registers a launch
 * listener. When that listener sees a cold start become interactive, it records attachEndTime and
 * posts two main-thread tasks. After 5 seconds reportApmData reads launch durations and passes
 * them to the init timer and the callback, and after 10 seconds logs are flushed and the idle
 * executor starts.
 */
package com.dalroria.android.init.task;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.getkeepsafe.relinker.ReLinker;
import com.taobao.application.common.Apm;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.init.InitMonitorFacade;
import com.dalroria.android.init.IdleTaskInitializer;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.init.idle.YoukuIdleExecutor;

import java.util.HashMap;
import java.util.Map;

public class ApmInitTask extends BaseTask {
    /**
     * Hook checked at the top of every method: if AndroidInstantRuntime reports a replacement
     * registered under the method's id, the call is forwarded with its arguments and the body
     * below is skipped.
     */
    private static transient IpChange $ipChange;

    public ApmInitTask(String name,
                       int priority,
                       boolean runOnMainThread,
                       boolean financeTask) {
        super(name, priority, runOnMainThread, financeTask);
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "24676")) {
            $ipChange.ipc$dispatch("24676", new Object[]{ApmInitTask.this});
            return;
        }
        InitMonitor.logWithMillis("Apm Init", true);
        // A failure to load the shared C++ library is logged and not rethrown, so the rest of run
        // still executes.
        try {
            ReLinker.loadLibrary(getApp(), "c++_shared");
        } catch (Exception e) {
            Logger2.e("load c++_shared exception:" + e.toString());
        }

        com.taobao.monitor.logger.b_2.setDebug(SimpleBaseFlags.isDebug);
        com.taobao.monitor.impl.common.MonitorSwitches.pD = true;
        com.taobao.monitor.adapter.a.b_2.a = PageVisibleAlgorithm.SHADOW;
        com.taobao.monitor.adapter.a.b_2.pi = false;
        com.taobao.monitor.impl.processor.b.f_2.cU("com.dalroria.android.onearch.modules.home.HomePageActivity");
        com.taobao.monitor.impl.common.MonitorSwitches.px = false;
        // Config handed to the monitor's init: app key, version name, fixed process name, ttid
        // with version, and the raw pid as channel.
        HashMap param2 = new HashMap();
        param2.put("onlineAppKey", "APM_APP_KEY_PLACEHOLDER");
        String versionName = AppInfo2.getVersionName();
        param2.put("appVersion", versionName);
        param2.put("process", "com.dalroria.android");
        param2.put("ttid", com.yc.sdk.base.AppInfo2.getTtidWithVersion());
        param2.put("channel", com.yc.sdk.base.AppInfo2.getRawPid());
        // Stamped immediately before init, so startTime marks when monitoring started.
        AppInitializer.getInstance().getInitTimer().startTime = System.currentTimeMillis();
        // Records the apmInit point in the init monitor just before the monitor is initialized.
        InitMonitorFacade.record("apmInit");
        new OtherAppApmInitiator().init(getApp(), param2);
        com.taobao.monitor.impl.processor.b.f_2.cT("com.dalroria.android.onearch.modules.home.HomePageActivity");
        // The launch listener is registered only after init has returned.
        ApmInitTask.this.registerLaunchListener();
    }


    private void registerLaunchListener() {
        if (AndroidInstantRuntime.support($ipChange, "24670")) {
            $ipChange.ipc$dispatch("24670", new Object[]{ApmInitTask.this});
            return;
        }
        com.taobao.application.common.AppMonitorProxy.addAppLaunchListener(new Apm.OnAppLaunchListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLaunchChanged(int type, int flag) {
                if (AndroidInstantRuntime.support($ipChange, "25031")) {
                    $ipChange.ipc$dispatch("25031", new Object[]{this, type, flag});
                    return;
                }
                // tips is only filled and logged by the flag 4 case.
                String tips = "";
                // flag: launch stage reported by APM; type: 0 cold start, 1 hot start
                switch (flag) {
                    // Launch completion is tagged hot for type 1 and cold for type 0; any other
                    // type leaves the tag empty, so only the prefix and a trailing space are
                    // logged.
                    case 4:
                        String state = "";
                        if (type == 1) {
                            state = "热启动";
                        } else if (type == 0) {
                            state = "冷启动";
                        }
                        tips = "APM启动完成 " + state;
                        InitMonitor.logTimed(tips);
                        break;
                    case 2:
                        InitMonitorFacade.recordAndLogTimed("APM目标页面可交互");

                        // Runs on every interactive report, hot or cold. Only a cold start records
                        // attachEndTime and schedules the delayed report and idle start.
                        IdleTaskInitializer.init();
                        if (type == 0) {
                            AppInitializer.getInstance().getInitTimer().attachEndTime = System.currentTimeMillis();
                            scheduleDelayedTasks();
                        } else {
                            InitMonitor.logTimed("APM热启动");
                        }
                        break;
                    // The visible stage also calls the callback's onVisible, but only when a
                    // callback is set.
                    case 1:
                        InitMonitorFacade.recordAndLogTimed("APM目标页面可视");
                        if (callback != null) {
                            callback.onVisible();
                        }
                        break;
                    // The smooth-interaction stage is only logged, not recorded, unlike stages 0,
                    // 1 and 2.
                    case 3:
                        InitMonitor.logTimed("APM目标页面可流畅交互");
                        break;
                    case 0:
                        InitMonitorFacade.recordAndLogTimed("APM目标页面第一帧上屏");
                        break;
                }
            }
        });
    }

    /**
     * Bound to the main looper, so both delayed runnables in scheduleDelayedTasks run on the main
     * thread whichever thread the listener fires on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads launch measurements only when the launcher procedure and its nested procedure have the
     * expected types; otherwise it returns without logging anything.
     */
    private void reportApmData() {
        if (AndroidInstantRuntime.support($ipChange, "24663")) {
            $ipChange.ipc$dispatch("24663", new Object[]{ApmInitTask.this});
            return;
        }
        IProcedure launchProcedure = com.taobao.monitor.b_2.a_6.getLauncherProcedure();
        if (launchProcedure instanceof com.taobao.monitor.procedure.l) {
            IProcedure activityProcedure = ((com.taobao.monitor.procedure.l) launchProcedure).c();
            if (activityProcedure instanceof ProcedureImpl) {
                Map<String, Object> params = ((ProcedureImpl) activityProcedure).b().P();

                Object launchDuration = params.get("launchDuration");
                // Each value must be a Long or reporting stops. A missing launchDuration or
                // systemInitDuration is logged, but a missing displayDuration silently skips the
                // report.
                if (launchDuration instanceof Long) {
                    Long launchDurationLong = (Long) launchDuration;
                    InitMonitor.logPlain("APM launchDuration " + launchDurationLong);
                    Object systemInitDuration = params.get("systemInitDuration");
                    if (systemInitDuration instanceof Long) {
                        Long systemInitDurationLong = (Long) systemInitDuration;
                        Object displayDuration = params.get("displayDuration");
                        if (displayDuration != null && displayDuration instanceof Long) {
                            Long displayDurationLong = (Long) displayDuration;
                            // A negative display time is clamped to -1, for example -37 becomes
                            // -1.
                            if (displayDurationLong < 0) {
                                displayDurationLong = -1L;
                            }
                            // Arguments are the interactive time, the total time and the visible
                            // time; for example, launchDuration 1200 and systemInitDuration 300
                            // pass 1200, 1500 and the display value.
                            AppInitializer.getInstance().getInitTimer().onLaunchDuration(launchDurationLong, launchDurationLong + systemInitDurationLong, displayDurationLong);
                            if (callback != null) {
                                // The message is built only when a callback is set; it repeats the
                                // three reported values and adds systemInitDuration on its own
                                // line.
                                String msg = "apm数据:\r\n" +
                                        "总启动时间：" + (launchDurationLong + systemInitDurationLong) + "\r\n" +
                                        "系统启动时间：" + systemInitDurationLong + "\r\n" +
                                        "可视时间：" + displayDurationLong + "\r\n" +
                                        "可交互时间：" + launchDurationLong + "\r\n";
                                callback.onApmMsg(msg);
                            }
                        }
                    } else {
                        InitMonitor.logPlain("systemInitDuration 为空");
                    }
                } else {
                    InitMonitor.logPlain("launchDuration为空");
                }
            }
        }
    }

    /**
     * Receives the visible-stage event and the summary text built in reportApmData.
     */
    public interface Callback {
        void onVisible();

        void onApmMsg(String tips);
    }

    private Callback callback;

    /**
     * Posts two one-shot tasks to the main handler, at 5 s and at 10 s after the call. Every call
     * posts a new pair, so each cold-start interactive event schedules its own report and idle
     * start.
     */
    private void scheduleDelayedTasks() {
        if (AndroidInstantRuntime.support($ipChange, "24667")) {
            $ipChange.ipc$dispatch("24667", new Object[]{ApmInitTask.this});
            return;
        }
        handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25069")) {
                    $ipChange.ipc$dispatch("25069", new Object[]{this});
                    return;
                }
                InitMonitor.logPlain("可交互后5秒 可取apm数据 总结");
                reportApmData();
            }
        }, 5 * 1000L);

        handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "24474")) {
                    $ipChange.ipc$dispatch("24474", new Object[]{this});
                    return;
                }
                // Logs are flushed before the idle executor is started.
                InitMonitorFacade.flushLogs();
                InitMonitor.logPlain("可交互后10秒 idle启动");
                YoukuIdleExecutor.instance.start();
            }
        }, 10 * 1000L);
    }
}
