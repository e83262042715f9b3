/*
 * Runs a list of speed tests one at a time on an executor, one SpeedTestRequest per entry of
 * cmdInfo.config. Each request reports back through onFinish. onFinish adds run data from taskInfo
 * to the result, passes it to the callback, stores it and schedules the next entry. cancel ends
 * the chain, whether called directly or after the last entry. taskInfo, index and mExecutor must
 * be set and mStop cleared before the first executeNext.
 */
package com.draralor.utils.speedtest;

import com.alibaba.fastjson.JSON;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.log.YoukuInitializer;

import java.util.concurrent.ExecutorService;

public class SpeedTestManager implements SpeedTestRequest.IOnFinishListener {
    public static class TaskInfo {
        public long delayMs;
        public SpeedTestParams env;
        public CmdInfo cmdInfo;
    }

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static SpeedTestManager instance = new SpeedTestManager();
    /**
     * Starts true, so onFinish drops results until a run clears it; volatile so a cancel on one
     * thread is seen by onFinish on another.
     */
    private volatile boolean mStop = true;
    private TaskInfo taskInfo;
    private int index;
    private ISpeedTestCallback callback;
    private ExecutorService mExecutor;
    private ISpeedTestProcCallback procCallback;
    private SpeedTestRequest request;

    private SpeedTestManager() {
    }

    // Runs the next configured test on the executor, or finishes once all have run.
    private void executeNext() {
        mExecutor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // With three config entries, indexes 0, 1 and 2 each start a request, and the
                // fourth call falls through to cancel.
                if (SpeedTestManager.this.index < SpeedTestManager.this.taskInfo.cmdInfo.config.length) {
                    YoukuInitializer.d("SpeedTest", "exec task: index=" + SpeedTestManager.this.index);
                    AdapterForTLog.loge("SpeedTest", "exec task: index=" + SpeedTestManager.this.index);
                    SpeedTestManager.this.request = new SpeedTestRequest(SpeedTestManager.this.taskInfo.env.appContext, SpeedTestManager.this.taskInfo.cmdInfo, SpeedTestManager.this.taskInfo.cmdInfo.config[SpeedTestManager.this.index], SpeedTestManager.this.index, SpeedTestManager.this.taskInfo.cmdInfo.config.length);
                    SpeedTestManager.this.request.setOnFinishListener(SpeedTestManager.this);
                    // Advanced before start, so the next executeNext picks the following entry
                    // even if the request finishes at once.
                    SpeedTestManager.this.index++;
                    SpeedTestManager.this.request.start();
                    return;
                }
                // A finished sequence and an explicit cancel both reach onFinishAll this way.
                SpeedTestManager.this.cancel();
            }
        });
    }
    public void cancel() {
        YoukuInitializer.d("SpeedTest", "cancel!");
        AdapterForTLog.loge("SpeedTest", "cancel!");
        this.mStop = true;
        if (this.request != null && this.request.isRunning()) {
            this.request.cancel();
        }
        if (this.procCallback != null) {
            this.procCallback.onFinishAll();
        }
        if (this.mExecutor != null) {
            // After shutdown the executor rejects new tasks, so later runs need a fresh one.
            this.mExecutor.shutdown();
        }
    }
    @Override
    public void onFinish(ResInfo info) {
        if (this.mStop) {
            return;
        }
        // Filled first so the callback and the store both see the added run fields.
        fillInfo(info);
        if (this.callback != null) {
            this.callback.handleResult(info);
        }
        ResultStore.store(info);
        YoukuInitializer.d("SpeedTest", JSON.toJSONString(info));
        executeNext();
    }

    /**
     * Leaves info unchanged when taskInfo or its env is null; connectionTime takes the task's
     * delayMs.
     */
    private void fillInfo(ResInfo info) {
        if (this.taskInfo != null && this.taskInfo.env != null) {
            info.psid = this.taskInfo.env.psid;
            info.impairmentOrder = this.taskInfo.env.impairmentOrder;
            info.vvId = this.taskInfo.env.vvId;
            info.triggerType = this.taskInfo.env.triggerType;
            info.videoFormat = this.taskInfo.env.videoFormat;
            info.connectionTime = this.taskInfo.delayMs;
        }
    }
}
