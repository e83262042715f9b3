/*
 * Holds only the static $ipChange hook and a listener interface for download fail, float progress
 * and success.
 */
package com.youku.paysdk.data;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.IpChange;

@SuppressLint("HandlerLeak")
public final class FileDownloader {
    public static transient volatile IpChange $ipChange;

    public interface IDownloadProgress {
        void downloadFail();

        void downloadProgress(float f);

        void downloadSucess();
    }
}
