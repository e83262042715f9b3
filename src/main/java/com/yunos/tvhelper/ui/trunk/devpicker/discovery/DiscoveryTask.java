package com.yunos.tvhelper.ui.trunk.devpicker.discovery;

import android.os.Handler;
import android.os.Looper;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

/**
 * One discovery round of DiscoveryMgr: runs on the manager's executor, asks the DLNA devices to
 * search again, and reports start and finish on the main thread (the manager's task map is
 * touched there only). A cleaned task reports nothing more.
 */
public class DiscoveryTask {
    private final String lanip;
    private final DiscoveryMgr.TaskCallback callback;
    private final int taskId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cleaned;

    public DiscoveryTask(String lanip, DiscoveryMgr.TaskCallback callback, int taskId) {
        this.lanip = lanip;
        this.callback = callback;
        this.taskId = taskId;
    }

    public void start() {
        callback.onStart(taskId);
        DiscoveryMgr.getInst().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LogEx.i("", "discovery: " + lanip + ", task: " + taskId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cleaned) {
                            return;
                        }
                        DlnaApiBu.api().devs().search();
                        callback.onProcess(taskId);
                        callback.onFinish(taskId);
                    }
                });
            }
        });
    }

    public void clean() {
        cleaned = true;
        handler.removeCallbacksAndMessages(null);
    }
}
