/*
 * Builds activity processors and, before each build, runs two side effects. It records a launch
 * for upload, and it clears the saved launch session when the feature is off. Both steps run even
 * when the apmEnabled switch is off and null is returned in place of a processor.
 */
package com.taobao.monitor.impl.processor.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.monitor.impl.common.ApmEnvironment;
import com.taobao.monitor.impl.common.GlobalConfig2;
import com.taobao.monitor.impl.data.ProcessState;
import com.taobao.monitor.impl.processor.ForegroundUploadTask;
import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.network.UploadStorage;

class ActivityProcessorFactory implements IProcessorFactory {

    @Override
    public IProcessor createProcessor(long nanoTime) {
        return newActivityProcessor(nanoTime);
    }

    public ActivityProcessor newActivityProcessor(long nanoTime) {
        upload();
        clearLastLaunchSession();
        return GlobalConfig2.apmEnabled ? new ActivityProcessor(nanoTime) : null;
    }

    public ActivityProcessor newBlackPageProcessor(String tag, long nanoTime) {
        upload();
        clearLastLaunchSession();
        // A null or empty tag selects the tagless constructor.
        if (TextUtils.isEmpty(tag)) {
            return GlobalConfig2.apmEnabled ? (new BlackPageProcessor(nanoTime)) : null;
        } else {
            return GlobalConfig2.apmEnabled ? (new BlackPageProcessor(tag, nanoTime)) : null;
        }
    }

    private void clearLastLaunchSession() {
        if (!GlobalConfig2.apmEnabled) {// 如果开关关闭了清除上一次打开session
            // Mode 0 opens the private "apm" preferences; apply writes asynchronously, so the
            // empty value may not be on disk when this returns.
            SharedPreferences.Editor editor = ApmEnvironment.getInstance().context().getSharedPreferences("apm", 0).edit();
            editor.putString("last_launch_session", "");
            editor.apply();
        }
    }

    private void upload() {

        // Only the first call after launchState was something other than 1 reports a cold start:
        // e.g. launchState 0 gives reboot true, it is set to 1, and later calls give false.
        boolean reboot = ProcessState.launchState != 1;// 根据前面的状态判断是否冷启动
        ProcessState.launchState = 1;

        // The task is queued and upload is flagged only when uploading is enabled; the launch
        // state update above happens either way.
        if (GlobalConfig2.uploadEnabled) {// 上传
            UploadStorage.getInstance().add(new ForegroundUploadTask(reboot));
            UploadStorage.getInstance().setNeedUpload(true);
        }

    }

}
