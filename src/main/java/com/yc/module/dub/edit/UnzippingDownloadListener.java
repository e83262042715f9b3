/*
 * Wraps another DownloadListener and, for a zip download, unpacks the finished archive into the
 * target folder before passing the finish on. Progress and error calls are forwarded as they come.
 * A failed unpack is reported as an error with code -1 and recorded, so the later onFinish reports
 * failure even when the download itself succeeded. Each method first asks
 * AndroidInstantRuntime.support about its id and, when supported, hands the call to $ipChange
 * instead of running its own body. The wrapped listener may be null, in which case nothing is
 * forwarded.
 */
package com.yc.module.dub.edit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public final class UnzippingDownloadListener extends SimpleDownloadListener {
    private static transient IpChange $ipChange;
    final DownloadListener defaultDownloadListener;
    final String filePath;
    final boolean isZip;
    /**
     * Set only in onDownloadFinish and read in onFinish, so it changes the result only when the
     * finish callback for the download came first.
     */
    private boolean unzipFailed;

    /**
     * filePath is the folder the archive is extracted into; with isZip false every finish passes
     * through unchanged.
     */
    UnzippingDownloadListener(DownloadListener downloadListener, boolean isZip, String filePath) {
        this.defaultDownloadListener = downloadListener;
        this.isZip = isZip;
        this.filePath = filePath;
    }

    @Override
    public void onDownloadProgress(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17201")) {
            ipChange.ipc$dispatch("17201", new Object[]{this, Integer.valueOf(progress)});
        } else if (this.defaultDownloadListener != null) {
            this.defaultDownloadListener.onDownloadProgress(progress);
        }
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17189")) {
            ipChange.ipc$dispatch("17189", new Object[]{this, url, Integer.valueOf(errorCode), msg});
            return;
        }
        Logger2.d("onDownloadError: " + url + "  " + msg + " " + errorCode);
        if (this.defaultDownloadListener != null) {
            this.defaultDownloadListener.onDownloadError(url, errorCode, msg);
        }
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17190")) {
            ipChange.ipc$dispatch("17190", new Object[]{this, url, filePath});
            return;
        }
        Logger2.d(filePath);
        // Here the parameter filePath is the downloaded file, while this.filePath is the
        // extraction folder.
        if (this.isZip) {
            try {
                Logger2.d("onDownloadFinish: " + url + "  " + filePath + "  " + this.filePath);
                // When the downloaded file is missing, nothing is unpacked and the finish is still
                // forwarded below as a normal finish.
                if (new File(filePath).exists()) {
                    // unpack into the target path, then drop the downloaded archive
                    new ZipFile(filePath).extractAll(this.filePath);
                    // The archive is deleted only after extraction succeeded; on a ZipException it
                    // stays on disk.
                    FileUtils2.deleteFile(filePath);
                    Logger2.d("onDownloadFinish: unzip finish");
                }
            } catch (ZipException e) {
                e.printStackTrace();
                unzipFailed = true;
                // The error replaces the finish: the return below skips the onDownloadFinish
                // forward.
                if (this.defaultDownloadListener != null) {
                    this.defaultDownloadListener.onDownloadError(url, -1, e.getMessage());
                }
                return;
            }
        }
        // For a zip the path passed on is the archive's, deleted above; the unpacked files are
        // under this.filePath.
        if (this.defaultDownloadListener != null) {
            this.defaultDownloadListener.onDownloadFinish(url, filePath);
        }
    }

    @Override
    public void onFinish(boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17204")) {
            ipChange.ipc$dispatch("17204", new Object[]{this, Boolean.valueOf(isSuccess)});
        } else if (this.defaultDownloadListener != null) {
            // Example: the download succeeded (true) but unzipping failed, so the wrapped listener
            // gets false.
            this.defaultDownloadListener.onFinish(isSuccess && !unzipFailed);
        }
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
        // State changes are not forwarded to the wrapped listener.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17203")) {
            ipChange.ipc$dispatch("17203", new Object[]{this, url, Boolean.valueOf(isDownloading)});
        }
    }

    @Override
    public void onNetworkLimit(int i, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17206")) {
            ipChange.ipc$dispatch("17206", new Object[]{this, Integer.valueOf(i), param, networkLimitCallback});
        }
    }
}
