/*
 * Runs device scoring through AliHardwareInitializer and handles its results. doInit sets up the
 * initializer with the application, a Handler on the main looper and a listener, then starts it;
 * run only calls doInit. Each time the listener gets a level change, it caches level and score in
 * DeviceLevel, reports them as a UT event and a log line, and stores the score in AppPreferences.
 * Scores above 99 are also sent to the error monitor.
 */
package com.dalroria.android.init.task;

import android.os.Handler;
import android.os.Looper;

import com.ali.alihadeviceevaluator.AliHardwareInitializer;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IKennelErrorMonitorService;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.utils.DeviceLevel;

import java.util.HashMap;

public class DeviceEvaluateTask extends BaseTask {
    private static transient IpChange $ipChange;

    public DeviceEvaluateTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25014")) {
            ipChange.ipc$dispatch("25014", new Object[]{this});
        } else {
            doInit();
        }
    }

    /**
     * Static, so it runs without a task instance; each call builds and starts a new initializer.
     */
    public static void doInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25010")) {
            ipChange.ipc$dispatch("25010", new Object[0]);
            return;
        }

        // 初始化设备评分
        new AliHardwareInitializer().a(AppInfo2.getApplication())
                .a(new Handler(Looper.getMainLooper()))
                .a(new AliHardwareInitializer.HardwareListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onDeviceLevelChanged(int level, float score)
                    {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24722")) {
                            ipChange.ipc$dispatch("24722", new Object[]{this, level, score});
                        } else {
                            // Cached first, so DeviceLevel holds the new values even if a later
                            // reporting step throws.
                            DeviceLevel.cachedLevel = level;
                            DeviceLevel.cachedScore = score;

                            HashMap<String, String> params = new HashMap<>();
                            // Values are sent as text by concatenation, e.g. score 87.5f becomes
                            // "87.5" and level 2 becomes "2".
                            params.put("score", score + "");
                            params.put("level", level + "");
                            SdkServiceLocator.reportUtEvent("device",
                                    "device_evaluate", params);

                            InitMonitor.logWithMillis("level="
                                    + level + " score=" + score, true);

                            // The int cast truncates toward zero, so 87.9 is stored as 87.
                            AppPreferences.setDeviceScoreNew((int) DeviceLevel.cachedScore);

                            // Strictly greater: 99.0 is not reported, 99.5 is.
                            if (score > 99.0f) {
                                IKennelErrorMonitorService kennelErrorMonitorService
                                        = ServiceManager.getService(IKennelErrorMonitorService.class);
                                kennelErrorMonitorService.reportPlayerPageKernelErrorMonitor(
                                        "DeviceEvaluateTask.onDeviceLevelChanged",
                                        "score is more than 99");
                            }
                        }
                    }
                })
                .start();
    }
}
