/*
 * Downloads a URL with HttpURLConnection on the handler returned by GlobalHandler, then either
 * hands the bytes to a data callback or writes them into a folder and reports the file path. Each
 * start method posts one runnable that loops over connection attempts, retrying only when an
 * exception is thrown. It then reports an error through the callback unless the last status was
 * HTTP 200. The retry counter and status code are instance fields, so runnables from overlapping
 * starts share them. The stop methods only clear the stored handler reference.
 */
package com.youku.android.downloader;

import android.os.Handler;
import android.util.Log;

import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.OprLogUtils;
import com.youku.monitor.handler.GlobalHandler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过HttpURLConnection下载
 */
public class OprHttpDownloader extends OprDownloaderBase {
    /**
     * Fetched again from GlobalHandler on every start; when it is null the request is not posted
     * and no callback ever fires.
     */
    private Handler mHandler = null;
    /**
     * This counter is checked and then decremented after each failed attempt, and the loop ends
     * once the value checked is -1. Each download therefore gets up to 7 attempts.
     */
    private int mRetryTimes = 5; // download loop retries
    /**
     * Status of the most recent attempt, or -1 when no response code was read; its final value
     * decides whether an error is reported and forms the error code.
     */
    private int statusCode = -1;

    @Override
    public synchronized void startDownloadData(final String url, final OPRDownloaderDataCallback callback) {
        super.startDownloadData(url, callback);
        Log.d("OPR_v3_OPRDownloaderHttp", "StartDownloadData");
        mHandler = GlobalHandler.getHandler();
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    HttpURLConnection conn;
                    // Reset inside the runnable, so each posted download starts with the full
                    // retry budget even if an earlier one used it up.
                    mRetryTimes = 5;
                    while (true) {
                        Log.e("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp loop for " + mRetryTimes + " times");
                        conn = null;
                        // Reset per attempt so that an exception thrown before getResponseCode
                        // leaves -1 rather than a status left over from a previous try.
                        statusCode = -1;
                        try {
                            URL u = new URL(url);
                            conn = (HttpURLConnection) u.openConnection();
                            // Only the connect timeout is set here; reading the body uses the
                            // connection's default read timeout.
                            conn.setConnectTimeout(20000);
                            // getInputStream runs before getResponseCode, and for error statuses
                            // HttpURLConnection throws here, so such attempts go to the retry path
                            // with statusCode still -1.
                            InputStream in = conn.getInputStream();
                            statusCode = conn.getResponseCode();
                            // A non-200 status that does not throw, such as 204, skips the
                            // callback and still breaks out, so it is reported once as an error
                            // without a retry.
                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                byte[] data = OPRUtils.convertInputStreamToByteArray(in);
                                Log.e("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp ass url: " + url + ", md5: " + OPRUtils.generateMD5(data));
                                callback.OnOPRDownloaderDataReady(data);
                            }
                            // a request that completed without exception is not retried
                            break;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        if (mRetryTimes-- < 0) {
                            break;
                        }
                    }

                    // Error codes are the last status plus 3000: running out of attempts on
                    // exceptions gives -1 + 3000 = 2999, and a 204 response gives 3204.
                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        OprLogUtils.TLogPrintWithLogcat("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp download error: " + (statusCode + 3000) + " ass url: " + url);
                        callback.OnOPRDownloaderDataError((statusCode + 3000), "http download error");
                    }
                }
            });
        }
    }

    @Override
    public synchronized void stopDownloadData() {
        super.stopDownloadData();
        Log.d("OPR_v3_OPRDownloaderHttp", "StopDownloadData");
        mHandler = null;
    }

    @Override
    public synchronized void startDownloadFile(final String url, final String destPath,
                                               final OPRDownloaderFileCallback callback) {
        super.startDownloadFile(url, destPath, callback);
        Log.d("OPR_v3_OPRDownloaderHttp", "StartDownloadFile url: " + url + ", folder: " + destPath);
        // Same flow as startDownloadData, except that the body is written to a file before the
        // callback is called.
        mHandler = GlobalHandler.getHandler();
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn;
                    mRetryTimes = 5;
                    while (true) {
                        Log.e("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp loop for " + mRetryTimes + " times");
                        conn = null;
                        statusCode = -1;
                        try {
                            URL u = new URL(url);
                            conn = (HttpURLConnection) u.openConnection();
                            conn.setConnectTimeout(20000);
                            InputStream in = conn.getInputStream();
                            statusCode = conn.getResponseCode();
                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                byte[] data = OPRUtils.convertInputStreamToByteArray(in);
                                Log.e("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp ass url: " + url + ", md5: " + OPRUtils.generateMD5(data));

                                String[] tmp = url.split("/");
                                String filePath;
                                if (destPath.endsWith("/")) {
                                    filePath = destPath + tmp[tmp.length - 1];
                                } else {
                                    filePath = destPath + "/" + tmp[tmp.length - 1];
                                }
                                // A failure opening or writing the file lands in the catch below
                                // and retries the whole download, not just the write.
                                final FileOutputStream fos = new FileOutputStream(filePath);
                                try {
                                    fos.write(data);
                                } finally {
                                    fos.close();
                                }
                                // The reported size is the number of bytes downloaded, which is
                                // what was written, since the whole array goes out in one write.
                                callback.OnOPRDownloaderFileReady(filePath, data.length);
                            }
                            // a request that completed without exception is not retried
                            break;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        if (mRetryTimes-- < 0) {
                            break;
                        }
                    }

                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        OprLogUtils.TLogPrintWithLogcat("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp download error: " + (statusCode + 3000) + " ass url: " + url);
                        callback.OnOPRDownloaderFileError((statusCode + 3000), "http download error");
                    }
                }
            });
        }
    }

    @Override
    public synchronized void stopDownloadFile(String url) {
        super.stopDownloadFile(url);
        Log.d("OPR_v3_OPRDownloaderHttp", "StopDownloadFile");
        mHandler = null;
    }

}
