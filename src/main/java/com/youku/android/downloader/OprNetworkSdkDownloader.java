/*
 * Downloads data or files through the HttpRequests client, and a remote config switch can make it
 * use the network SDK call type. A start method resets the cancel flag and retry count, stores the
 * callback and schedules executeDownload on the "OPR" task group. executeDownload builds an
 * asynchronous GET whose onFinish either delivers the bytes or passes the failure to
 * handleDownloadError, which schedules another attempt or reports the error. The stop methods set
 * the cancelled flag, cancel the request in flight and drop both callbacks; results that arrive
 * later are only logged.
 */
package com.youku.android.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.youku.android.utils.ApsConfigUtils;
import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.OprLogUtils;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.network.Callback;
import com.youku.network.HttpRequests;
import com.youku.network.NetworkResponse;
import com.youku.network.config.YKNetworkConfig;

import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 字幕走networksdk通道
 */
public class OprNetworkSdkDownloader extends OprDownloaderBase {
    private OPRDownloaderDataCallback dataCallback = null;
    private OPRDownloaderFileCallback fileCallback = null;
    /**
     * Counts consecutive failures handled by handleDownloadError. It is reset to 0 at each start,
     * after a success or after the final error.
     */
    private int mRetryCount = 0;
    /**
     * Handle to the latest request only; each scheduled attempt overwrites it, so a stop cancels
     * whichever attempt is current.
     */
    private HttpRequests call = null;
    /**
     * Set by the stop methods and cleared by the start methods; checked in onFinish and before any
     * retry is scheduled.
     */
    private boolean cancelled = false;

    @Override
    public synchronized void startDownloadData(String url, OPRDownloaderDataCallback callback) {
        super.startDownloadData(url, callback);
        Log.d("OPR_v3_NetworkSDK", "StartDownloadData");
        cancelled = false;
        mRetryCount = 0;
        dataCallback = callback;
        // The timeout is read from config once per start and reused unchanged by every retry of
        // this download.
        scheduleDownload(url, "", getTimeout());
    }

    @Override
    public synchronized void stopDownloadData() {
        super.stopDownloadData();
        Log.e("OPR_v3_NetworkSDK", "StopDownloadData");
        cancelled = true;
        if (call != null) {
            call.cancel();
            call = null;
        }
        // Both callbacks are cleared whichever kind of download was running, so stopping either
        // kind also silences the other.
        dataCallback = null;
        fileCallback = null;
    }

    @Override
    public synchronized void startDownloadFile(String url, String path, OPRDownloaderFileCallback callback) {
        super.startDownloadFile(url, path, callback);
        Log.d("OPR_v3_NetworkSDK", "StartDownloadFile");
        cancelled = false;
        mRetryCount = 0;
        fileCallback = callback;
        String[] tmp = url.split("/");
        String filePath;
        if (path.endsWith("/")) {
            filePath = path + tmp[tmp.length - 1];
        } else {
            filePath = path + "/" + tmp[tmp.length - 1];
        }
        scheduleDownload(url, filePath, getTimeout());
    }

    @Override
    public synchronized void stopDownloadFile(String url) {
        super.stopDownloadFile(url);
        Log.e("OPR_v3_NetworkSDK", "StopDownloadFile, url: " + url);
        cancelled = true;
        if (call != null) {
            call.cancel();
            call = null;
        }
        dataCallback = null;
        fileCallback = null;
    }

    private void scheduleDownload(final String url, final String filePath, final int timeout) {
        // The group is initialized on every schedule, each retry included, before the task is
        // queued.
        TaskManager.initTaskGroup("OPR", 2);
        TaskManager.runTask("OPR", "OPRDownloaderTask",
                TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
                    @Override
                    public void run() {
                        executeDownload(url, filePath, timeout);
                    }
                });
    }

    private synchronized void executeDownload(final String url, final String filePath, final int timeout) {
        HashMap<String, String> headers = new HashMap<>();
        // The same millisecond timeout bounds both connecting and reading, and the client is asked
        // for 3 retries of its own beneath the retry loop in handleDownloadError.
        HttpRequests.RequestBuilder builder = new HttpRequests.RequestBuilder()
                .url(url)
                .connectTimeout(timeout)
                .readTimeout(timeout)
                .method("GET")
                .retryTimes(3)
                .followRedirects(true)
                .headers(headers);
        // The call type is overridden only when the config switch is on; otherwise the builder's
        // default call type is used.
        if (shouldUseNetworkSdk()) {
            Log.d("OPR_v3_NetworkSDK", "ShouldUseNetworkSdk is true");
            builder.callType(YKNetworkConfig.CallType.NETWORKSDK);
        }
        // Stored before asyncCall so that a stop arriving while the request runs can cancel it.
        call = builder.build();
        call.asyncCall(new Callback() {
            @Override
            public void onFinish(NetworkResponse response) {
                // Results that arrive after a stop are logged and dropped, so no callback or retry
                // follows a cancel.
                if (!cancelled) {
                    boolean success = response.isSuccess();
                    if (success) {
                        byte[] data = response.getBytedata();
                        // The MD5 is computed only for the log line; a missing algorithm is
                        // printed and does not block delivery.
                        try {
                            OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "OPRDownloaderNetworkSDK success ass url: " + url
                                    + ", success: " + success + ", timeout: " + timeout + ", retryCount: " + mRetryCount + ", md5: " + OPRUtils.generateMD5(data));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(filePath)) {
                            notifyDataReady(data);
                        } else {
                            try {
                                final FileOutputStream fos = new FileOutputStream(filePath);
                                try {
                                    fos.write(data);
                                } finally {
                                    fos.close();
                                }
                                notifyFileReady(filePath, data.length);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                // A write failure is treated like a network failure with code
                                // 2119, so the whole download is scheduled again while retries
                                // remain.
                                handleDownloadError(url, filePath, timeout, 2119, "yknetwork internal error");
                            }
                        }
                    } else {
                        // Client error codes are translated by mapErrorCode before they are logged
                        // and reported.
                        int errorCode = mapErrorCode(response.getErrorCode());
                        String errorMsg = response.getErrorMsg();
                        OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "OPRDownloaderNetworkSDK failed ass url: " + url + ", success: " + success
                                + ", timeout: " + timeout + ", retryCount: " + mRetryCount + ", errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                        handleDownloadError(url, filePath, timeout, errorCode, errorMsg);
                    }
                } else {
                    OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "ykNetwork has been canceled: " + response.getErrorCode() + ", msg: " + response.getErrorMsg());
                }
            }
        });
    }

    /**
     * A null dataCallback, as after a stop, is only logged, and the data is discarded.
     */
    private synchronized void notifyDataReady(byte[] data) {
        OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "onDownloadDataSucceed");
        if (dataCallback != null)
            dataCallback.OnOPRDownloaderDataReady(data);
        else
            OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "onDownloadDataSucceed mCallback is null, should not be here");
        mRetryCount = 0;
    }

    private synchronized void notifyFileReady(String filePath, int fileSize) {
        OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "onDownloadFileSucceed, file: " + filePath + ", length: " + fileSize);
        if (fileCallback != null)
            fileCallback.OnOPRDownloaderFileReady(filePath, fileSize);
        else
            OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "onDownloadFileSucceed mCallback is null, should not be here");
        mRetryCount = 0;
    }

    /**
     * Counts this failure, then either schedules the same url, path and timeout again or, once the
     * count passes 3 or the download was cancelled, reports code and msg to the matching callback.
     * Trace: failures one to three raise the count to 1, 2 and 3, and each schedules another
     * attempt; the fourth raises it to 4 and reports, so a start makes at most four scheduled
     * attempts.
     */
    private synchronized void handleDownloadError(String url, String filePath, int timeout, int code, String msg) {
        OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "onDownloadFailed: " + url + ", " + filePath + ", " + timeout + ", " + code);

        // A negative count is clamped to 0 before the increment, so the first failure always
        // yields 1.
        mRetryCount = mRetryCount <= 0 ? 0 : mRetryCount;
        mRetryCount++;
        if (!cancelled && mRetryCount <= 3) {
            scheduleDownload(url, filePath, timeout);
        } else {
            // an empty file path means a data download, otherwise a file download
            if (TextUtils.isEmpty(filePath)) {
                if (dataCallback != null)
                    dataCallback.OnOPRDownloaderDataError(code, msg);
                else
                    OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "onDownloadFailed mCallback is null, should not be here");
            } else {
                if (fileCallback != null)
                    fileCallback.OnOPRDownloaderFileError(code, msg);
                else
                    OprLogUtils.TLogPrintWithLogcat("OPR_v3_NetworkSDK", "onDownloadFailed mCallback is null, should not be here");
            }
            mRetryCount = 0;
        }
    }

    /**
     * Returns the request timeout in milliseconds: 5 s by default and 10 s for one specific
     * package name. The config value replaces it when it parses to an integer from 1 to 999. For
     * example "30" gives 30000, while "0", "1500" or a non-numeric string keep the default, the
     * last through the caught parse exception.
     */
    private int getTimeout() {
        int timeout = 5;
        if ("com.youku.international.phone".equals(OPRUtils.getPackageName())) {
            timeout = 10;
        }
        final String timeoutStr = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle", "key_subtitle_download_timeout", String.valueOf(timeout));
        try {
            if (!TextUtils.isEmpty(timeoutStr)) {
                int configInterval = Integer.valueOf(timeoutStr);
                if (configInterval > 0 && configInterval < 1000) {
                    timeout = configInterval;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The value is in seconds up to here and is converted only once, on return.
        return timeout * 1000;
    }

    private boolean shouldUseNetworkSdk() {
        final String switch1 = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle", "key_subtitle_use_networksdk", "1");
        // Only the exact string "1" turns on the network SDK call type.
        return !TextUtils.isEmpty(switch1) && switch1.equals("1");
    }

    /**
     * Maps client codes -3001 through -3018 to 2101 through 2118 at the same offset, so -3005
     * becomes 2105. Any other code, including unlisted negatives, becomes 2100. Code 2119 is not
     * produced here; executeDownload uses it for file write failures.
     */
    private int mapErrorCode(int code) {
        int ret;
        switch (code) {
            case -3018:
                ret = 2118;
                break;
            case -3017:
                ret = 2117;
                break;
            case -3016:
                ret = 2116;
                break;
            case -3015:
                ret = 2115;
                break;
            case -3014:
                ret = 2114;
                break;
            case -3013:
                ret = 2113;
                break;
            case -3012:
                ret = 2112;
                break;
            case -3011:
                ret = 2111;
                break;
            case -3010:
                ret = 2110;
                break;
            case -3009:
                ret = 2109;
                break;
            case -3008:
                ret = 2108;
                break;
            case -3007:
                ret = 2107;
                break;
            case -3006:
                ret = 2106;
                break;
            case -3005:
                ret = 2105;
                break;
            case -3004:
                ret = 2104;
                break;
            case -3003:
                ret = 2103;
                break;
            case -3002:
                ret = 2102;
                break;
            case -3001:
                ret = 2101;
                break;
            default:
                ret = 2100;
                break;
        }
        return ret;
    }
}
