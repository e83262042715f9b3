/*
 * Downloads subtitle text and subtitle files through one XcdnEngine that is created on first use
 * and shared by a text path and a file path. Each start call builds engine options, including a
 * timeout read from remote config, starts a download into a local path and stores the returned
 * handle. A negative handle is reported as an error at once; otherwise the outcome arrives in the
 * engine callback on its finish event. The text path reads the saved file back and passes its
 * bytes to the data callback, while the file path passes the saved path and size to the file
 * callback. Stop calls cancel by stored handle and may drop the engine so the next start creates a
 * new one; all four public methods synchronize on the downloader.
 */
package com.youku.android.downloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.android.utils.ApsConfigUtils;
import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.OprLogUtils;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class XcdnDownloader extends OprDownloaderBase {
    /**
     * Error code used for failures found after the engine reports success: a downloaded file that
     * cannot be read, reads as empty text, or is missing.
     */
    private final int errorCode = 2160;
    private XcdnEngine xcdnEngine = null;
    /**
     * Handles returned by startDownload: 0 until a start call and negative when the engine refused
     * to start. Only positive values are passed to cancelDownload.
     */
    private long dataHandle = 0;
    private long fileHandle = 0;

    @Override
    public synchronized void startDownloadData(String url, final OPRDownloaderDataCallback dataCallback) {
        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "StartDownloadData, url: " + url);
        // Timeout in ms as a string from remote config, default "15000", passed unchanged as the
        // engine's cdn_timeout_ms option.
        final String config = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle", "key_subtitle_download_timeout", "15000");
        Context context = OPRUtils.getContext();
        // The engine is shared with startDownloadFile; a stop call may have cleared it, in which
        // case a new one is built here.
        if (this.xcdnEngine == null) {
            this.xcdnEngine = new XcdnEngine(context);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("use_p2p", "0");
        hashMap.put("without_range", "1");
        hashMap.put("retry_count", "0");
        hashMap.put("cdn_timeout_ms", config);
        hashMap.put("dwn_prio", "2");
        hashMap.put("biz_id", "49");
        hashMap.put("support_http", "1");
        hashMap.put("without_cache", "0");
        final String cachePath = context.getCacheDir().getAbsolutePath() + "/subtitle/" + url.substring(url.lastIndexOf("/") + 1);
        Log.d("OPRDownloaderXcdn", "xcdn StartDownloadData");
        this.dataHandle = this.xcdnEngine.startDownload(url, cachePath, hashMap, new XcdnEngine.Callback() {
            @Override
            public void onEvent(long handle, int event, int status, String info) {
                // Only the finish event is acted on; other events are ignored.
                if (event == XcdnEngine.EVENT_FINISH) {
                    if (status == XcdnEngine.STATUS_SUCCESS) {
                        Log.d("OPRDownloaderXcdn", "xcdn startDownload XCDN_DOWNLOAD_SUCCESS");
                        // The saved file is read back line by line and each line is ended with
                        // "\n", so "a\r\nb" arrives as "a\nb\n".
                        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(cachePath))) {
                            StringBuilder sb = new StringBuilder();
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine != null) {
                                    sb.append(readLine);
                                    sb.append("\n");
                                } else {
                                    String text = sb.toString();
                                    if (dataCallback == null) {
                                        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onData mCallback is null, should not be here");
                                        break;
                                    } else if (!TextUtils.isEmpty(text)) {
                                        // With no argument, getBytes uses the platform default
                                        // charset.
                                        dataCallback.OnOPRDownloaderDataReady(text.getBytes());
                                        break;
                                    } else {
                                        // An empty file counts as a failure even though the engine
                                        // reported success.
                                        dataCallback.OnOPRDownloaderDataError(XcdnDownloader.this.errorCode, "xcdn download data failed");
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // Any read failure, such as an absent file, is reported with errorCode
                            // instead of the engine status.
                            th.printStackTrace();
                            if (dataCallback != null) {
                                dataCallback.OnOPRDownloaderDataError(XcdnDownloader.this.errorCode, "xcdn download data failed");
                            }
                        }
                    } else {
                        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "OnOPRDownloaderDataError code: " + status);
                        if (dataCallback != null) {
                            // The engine's failure status is passed through as the error code.
                            dataCallback.OnOPRDownloaderDataError(status, "xcdn download data failed");
                        }
                    }
                }
            }
        });
        // A negative handle marks a failed start; the error is reported at once, with the handle
        // value as the code.
        if (this.dataHandle < 0) {
            OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onData mHandle: " + this.dataHandle);
            if (dataCallback != null) {
                dataCallback.OnOPRDownloaderDataError((int) this.dataHandle, "xcdn download data failed");
            }
        }
    }

    @Override
    public synchronized void stopDownloadData() {
        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "StopDownloadData mDataHandle: " + this.dataHandle);
        // Only the data download is cancelled here. The engine reference is kept while a file
        // download may still need it; otherwise it is cleared, so the next start call creates a new engine.
        if (this.xcdnEngine != null && this.dataHandle > 0) {
            this.xcdnEngine.cancelDownload(this.dataHandle);
        }
        if (this.fileHandle <= 0) {
            this.xcdnEngine = null;
        }
    }

    @Override
    public synchronized void startDownloadFile(String url, String dir, final OPRDownloaderFileCallback callback) {
        Log.e("OPRDownloaderXcdn", "StartDownloadFile url: " + url);
        final String config = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle", "key_subtitle_download_timeout", "15000");
        String[] split = url.split("/");
        final String filePath = dir.endsWith("/") ? dir + split[split.length - 1] : dir + "/" + split[split.length - 1];
        Context context = OPRUtils.getContext();
        if (this.xcdnEngine == null) {
            this.xcdnEngine = new XcdnEngine(context);
        }
        // Same options as the text path, except there is no dwn_prio entry and biz_id is 50
        // instead of 49.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("use_p2p", "0");
        hashMap.put("without_range", "1");
        hashMap.put("retry_count", "0");
        hashMap.put("cdn_timeout_ms", config);
        hashMap.put("biz_id", "50");
        hashMap.put("support_http", "1");
        hashMap.put("without_cache", "0");
        Log.d("OPRDownloaderXcdn", "xcdn StartDownloadFile");
        this.fileHandle = this.xcdnEngine.startDownload(url, filePath, hashMap, new XcdnEngine.Callback() {
            @Override
            public void onEvent(long handle, int event, int status, String info) {
                if (event == XcdnEngine.EVENT_FINISH) {
                    if (status != XcdnEngine.STATUS_SUCCESS) {
                        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "OnOPRDownloaderFileError code: " + status);
                        if (callback != null) {
                            callback.OnOPRDownloaderFileError(status, "xcdn download file failed");
                            return;
                        }
                        return;
                    }
                    Log.d("OPRDownloaderXcdn", "xcdn startDownload file XCDN_DOWNLOAD_SUCCESS");
                    if (callback != null) {
                        try {
                            // On engine success the file must exist at filePath; the callback then
                            // gets the path and its length in bytes, otherwise errorCode.
                            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                                callback.OnOPRDownloaderFileReady(filePath, (int) new File(filePath).length());
                                return;
                            }
                            callback.OnOPRDownloaderFileError(XcdnDownloader.this.errorCode, "xcdn download file failed");
                        } catch (Throwable th) {
                            th.printStackTrace();
                            callback.OnOPRDownloaderFileError(XcdnDownloader.this.errorCode, "xcdn download file failed");
                        }
                    } else {
                        // Without a callback the result is only logged.
                        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onData mCallback is null, should not be here");
                    }
                }
            }
        });
        // As on the text path, a negative handle is reported at once, with the handle as the error
        // code.
        if (this.fileHandle < 0) {
            OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onFile mFileHandle: " + this.fileHandle);
            if (callback != null) {
                callback.OnOPRDownloaderFileError((int) this.fileHandle, "xcdn download file failed");
            } else {
                OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onFile mCallback is null, should not be here");
            }
        }
    }

    @Override
    public synchronized void stopDownloadFile(String url) {
        Log.e("OPRDownloaderXcdn", "StopDownloadFile mFileHandle: " + this.fileHandle);
        if (this.xcdnEngine != null && this.fileHandle > 0) {
            this.xcdnEngine.cancelDownload(this.fileHandle);
        }
        // Unlike stopDownloadData, this always drops the engine reference, even while a text
        // download holds a positive handle.
        this.xcdnEngine = null;
    }
}
