/*
 * Moves each entry of an offline data directory on external storage into the app's VideoCache
 * directory on a background thread. It then reports timing and success to IAppMonitor and notifies
 * the listener. startTransfer is the entry point. isTransferring is set under the object's lock
 * and cleared by the worker, which keeps a second transfer from starting while one runs. Calls
 * made during a running transfer return without any callback.
 */
package com.dalroria.android.playback.download;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.sdk.business.service.IAppMonitor;
import com.dalroria.android.playback.download.util.DownloadPathUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileTransfer {
    private static transient IpChange $ipChange;
    private FileTransferListener listener;
    private volatile boolean isTransferring;

    public interface FileTransferListener {
        void onTransferFinish();
    }

    public FileTransfer(FileTransferListener fileTransferListener) {
        this.listener = fileTransferListener;
    }

    public synchronized void startTransfer() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "21970")) {
            // Returns silently while a transfer is in progress; no extra onTransferFinish is
            // delivered for this call.
            if (!this.isTransferring) {
                if (!DownloadPathUtils.isOfflineDataDirExists()) {
                    // Nothing to move, so the listener is notified synchronously on the calling
                    // thread before startTransfer returns.
                    if (this.listener != null) {
                        this.listener.onTransferFinish();
                    }
                    return;
                }
                // Set before queuing so a second call arriving before the worker starts is already
                // rejected.
                this.isTransferring = true;
                ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22014")) {
                            ipChange.ipc$dispatch("22014", new Object[]{this});
                            return;
                        }
                        FileTransfer.this.doTransfer();
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("21970", new Object[]{this});
    }

    private void doTransfer() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "21953")) {
            // If either root is unavailable, the flag is reset so a later startTransfer can run;
            // on this path no report is sent and the listener is not called.
            if (Environment.getExternalStorageDirectory() == null || DownloadPathUtils.getExternalFilesPath() == null) {
                this.isTransferring = false;
                return;
            }
            boolean isAllSuccess = true;
            long currentTimeMillis = System.currentTimeMillis();
            StringBuilder offlineDataBuilder = new StringBuilder();
            offlineDataBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            offlineDataBuilder.append("/childyouku/offlinedata/");
            String offlineDataPath = offlineDataBuilder.toString();
            StringBuilder videoCacheBuilder = new StringBuilder();
            videoCacheBuilder.append(DownloadPathUtils.getExternalFilesPath());
            videoCacheBuilder.append("/VideoCache/");
            String videoCachePath = videoCacheBuilder.toString();
            File videoCacheDir = new File(videoCachePath);
            File offlineDataDir = new File(offlineDataPath);
            if (offlineDataDir.exists()) {
                String[] fileNames = offlineDataDir.list();
                if (fileNames != null) {
                    // Entries are processed from last to first, and each is moved whole to the
                    // same name under VideoCache; a failure only clears isAllSuccess and does not
                    // stop the loop.
                    int index = fileNames.length - 1;
                    while (index >= 0) {
                        String name = fileNames[index];
                        StringBuilder sourceBuilder = new StringBuilder();
                        sourceBuilder.append(offlineDataPath);
                        sourceBuilder.append(name);
                        sourceBuilder.append(File.separator);
                        File source = new File(sourceBuilder.toString());
                        StringBuilder targetBuilder = new StringBuilder();
                        targetBuilder.append(videoCachePath);
                        targetBuilder.append(name);
                        targetBuilder.append(File.separator);
                        File target = new File(targetBuilder.toString());
                        // mkdir creates only the last level, so the external files directory must
                        // already exist.
                        if (!videoCacheDir.exists()) {
                            videoCacheDir.mkdir();
                        }
                        if (!moveFile(source, target)) {
                            isAllSuccess = false;
                        }
                        index--;
                    }
                }
            }
            // Also reported when the offline directory is empty or gone by now, in which case the
            // time is near zero and isAllSuccess stays true.
            reportTransferResult(System.currentTimeMillis() - currentTimeMillis, isAllSuccess);
            this.isTransferring = false;
            if (this.listener != null) {
                this.listener.onTransferFinish();
            }
        } else {
            ipChange.ipc$dispatch("21953", new Object[]{this});
        }
    }

    private void reportTransferResult(long costTime, boolean isAllSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21960")) {
            ipChange.ipc$dispatch("21960", new Object[]{this, Long.valueOf(costTime), Boolean.valueOf(isAllSuccess)});
            return;
        }
        DimensionValueSet dimensions = DimensionValueSet.create();
        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue("transferTime", costTime);
        // Success is sent as 1.0 or 0.0 alongside transferTime in milliseconds, with no dimensions
        // set.
        measures.setValue("isAllSuccess", isAllSuccess ? 1.0d : 0.0d);
        ServiceManager.getService(IAppMonitor.class).report("VIDEO_FILE_TRANSFER", dimensions, measures);
        Log.e("Quentin", "time is " + costTime + " isAllSuccess " + isAllSuccess);
    }

    /**
     * Never overwrites: an existing target, a missing source or a null argument returns false. On
     * API 26 and later Files.move runs without options, so a directory that cannot be moved by a
     * plain rename throws; the exception is printed and counted as a failure. Earlier versions use
     * renameTo, and its result is returned as is.
     */
    private boolean moveFile(File source, File target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21966")) {
            return ((Boolean) ipChange.ipc$dispatch("21966", new Object[]{this, source, target})).booleanValue();
        }
        boolean moved = false;
        if (!(target == null || source == null)) {
            if (target.exists() || !source.exists()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= 26) {
                Path sourcePath = source.toPath();
                Path targetPath = target.toPath();
                try {
                    Files.move(sourcePath, targetPath);
                    moved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    moved = source.renameTo(target);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return moved;
    }
}
