/*
 * Downloads theme packages one at a time on the Looper passed in: each message with what 1 and a
 * ThemeInfo as obj runs downloadTheme to the end before the next message is handled. The package
 * at url_for_aphone is streamed into storagePath/.theme/<last URL segment>. Progress and failure
 * go out as app-wide broadcasts carrying the theme's title and id. The stream fields, progress and
 * currentTheme are rewritten on every download and are only meant to be touched from that looper
 * thread; cancelled is volatile so the copy loop sees it.
 */
package com.dalroria.android.theme;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.DalroRiaApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 线性下载主题包
 */
public class ThemeSerialExecutor extends Handler {

    private File themeFile;
    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * Theme being downloaded. It is cleared on errors and on the early cancel path, but after a
     * successful download it keeps pointing at the finished theme.
     */
    private ThemeInfo currentTheme;
    private volatile boolean cancelled = false;
    private int progress = 0;

    public ThemeInfo getCurrentTheme() {
        return currentTheme;
    }

    public ThemeSerialExecutor(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // Any other what value is ignored.
            case 1:
                downloadTheme((ThemeInfo) msg.obj);
                break;
        }
    }

    private void downloadTheme(ThemeInfo theme){
        boolean downloadSuccess = false;
        currentTheme = theme;
        progress = 0;

        // Without a network, or if cancelled is already set, the method returns with no broadcast
        // and currentTheme still set to this theme.
        if (!cancelled && Util.isNetworkAvailable()) {
            String url = theme.url_for_aphone;
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            Logger.log("ThemeDebug", "fileName = " + fileName);

            //先确认目录
            ensureThemeDir();

            //取得文件
            themeFile = new File(DalroRiaApplication.storagePath + File.separator + ".theme" + File.separator + fileName);

            // Cancellation is checked again after the directory work. The flag is reset here so it
            // does not cancel the next queued download.
            if (cancelled) {
                cancelled = false;
                currentTheme = null;
            } else {
                //out
                outputStream = null;
                try {
                    Logger.log("ThemeDebug", "file: " + themeFile.getAbsolutePath());
                    //先尝试创建
                    if (!themeFile.exists()) {
                        Logger.log("ThemeDebug", "file !exists.");
                        themeFile.createNewFile();
                    } else {
                        Logger.log("ThemeDebug", "file exists.");
                        themeFile.delete();
                        themeFile.createNewFile();
                    }
                    outputStream = new FileOutputStream(themeFile);
                    // At this point downloadSuccess means only that the output file is open; the
                    // HTTP step below can still set it back to false.
                    downloadSuccess = true;
                } catch (IOException e) {
                    downloadSuccess = false;
                    Logger.log("ThemeDebug", "IO exception");
                    e.printStackTrace();
                }
                //in
                inputStream = null;
                int contentLength = 0;
                try {
                    // Fresh connection per download, with a 10 s connect timeout and a 20 s read
                    // timeout.
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(theme.url_for_aphone).openConnection();
                    urlConnection.setConnectTimeout(10000);//10秒
                    urlConnection.setReadTimeout(20000);//20秒
                    urlConnection.connect();
                    contentLength = urlConnection.getContentLength();
                    inputStream = urlConnection.getInputStream();
                } catch (Exception e) {
                    downloadSuccess = false;
                    Logger.log("ThemeDebug", "HTTP exception");
                    // Makes a second request that does not follow redirects, purely to log the
                    // response headers.
                    fetchRedirectInfo(theme.url_for_aphone);
                    e.printStackTrace();
                }
                // Copying starts only if both streams opened and neither step failed; otherwise
                // the else branch broadcasts an error.
                if (inputStream != null && outputStream != null && downloadSuccess) {
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    try {
                        int length = 0;
                        int transferSize = 0;
                        Logger.log("ThemeDebug","start:" + System.currentTimeMillis());

                        long notifyTime = 0;
                        // Ends at end of stream or when cancelled is seen; cancellation is checked
                        // after each read, so that last buffer is never written.
                        while (((length = inputStream.read(buffer)) > 0) && (!cancelled)) {
                            outputStream.write(buffer, 0, length);
                            transferSize += length;
                            // Percentage of the declared length, e.g. 512 of 2048 bytes gives (512
                            // / 2048) * 100 = 25.
                            progress = (int) ((float) transferSize / contentLength * 100);
                            long nowTime = System.currentTimeMillis();
                            // Throttles broadcasts to at most one per 100 ms; because notifyTime
                            // starts at 0, the first chunk always broadcasts.
                            if (nowTime - notifyTime > 100) {
                                Logger.log("ThemeDebug", "percent:" + progress + "; transferSize = " + transferSize + ";contentLength = " + contentLength);
                                notifyProgress(theme, progress);
                                notifyTime = nowTime;
                            }
                        }
                        Logger.log("ThemeDebug","finish:" + System.currentTimeMillis());
                        // A cancelled download deletes the partial file, resets the flag and
                        // returns without an error broadcast; finally still closes both streams.
                        if (cancelled) {
                            Logger.log("ThemeDebug","SerialExecutorcancel");
                            try {
                                themeFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cancelled = false;
                            return;
                        }
                        // Completion always sends a final 100 regardless of the throttle. The
                        // return still runs finally, which closes again quietly and nulls the
                        // stream fields.
                        progress = 100;
                        notifyProgress(theme, progress);
                        inputStream.close();
                        outputStream.close();
                        return;
                    } catch (IOException e) {
                        downloadSuccess = false;
                        Logger.log("ThemeDebug", "download theme package threw a exception.");
                        // A failed copy removes the partial file (only if it has bytes) and
                        // broadcasts an error, which also clears currentTheme.
                        if (themeFile.exists() && themeFile.length() > 0) {
                            themeFile.delete();
                        }
                        currentTheme = null;
                        notifyDownloadError(theme);
                        e.printStackTrace();
                    } finally {
                        closeQuietly(inputStream);
                        closeQuietly(outputStream);
                        inputStream = null;
                        outputStream = null;
                    }
                } else {
                    // Broadcasts the error first, then logs which condition failed and closes
                    // whichever stream did open.
                    notifyDownloadError(theme);
                    if (inputStream == null) {
                        Logger.log("ThemeDebug", "in == null");
                    }
                    if (outputStream == null) {
                        Logger.log("ThemeDebug", "out == null");
                    }
                    if (!downloadSuccess) {
                        Logger.log("ThemeDebug", "!downloadSuccess");
                    }
                    Logger.log("ThemeDebug", "download error.");
                    closeQuietly(inputStream);
                    closeQuietly(outputStream);
                }
            }
        }
    }

    /**
     * Broadcast through the application context; listeners match on the action string and read
     * theme_name, theme_id and theme_progress.
     */
    private void notifyProgress(ThemeInfo theme, int progress) {
        Intent intent = new Intent("action_theme_update_progress");
        intent.putExtra("theme_name", theme.title);
        intent.putExtra("theme_id", theme.id);
        intent.putExtra("theme_progress", progress);
        DalroRiaApplication.mApp.sendBroadcast(intent);
    }

    private void notifyDownloadError(ThemeInfo theme) {
        // Clearing currentTheme here makes getCurrentTheme return null after any reported failure.
        currentTheme = null;
        Intent intentError = new Intent("action_theme_download_error");
        intentError.putExtra("theme_name", theme.title);
        intentError.putExtra("theme_id", theme.id);
        DalroRiaApplication.mApp.sendBroadcast(intentError);
    }

    /**
     * 当网络连接错误时，尝试去获取302错误头已提供线索
     */
    private void fetchRedirectInfo(String url) {
        HttpURLConnection urlConnection = null;

        try {
            Logger.log("ThemeDebug","SerialExecutordown load failed ,try to get 302 header");
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(20000);
            //不要自动重定向
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.connect();
            logHeaders(urlConnection);
        } catch (Exception e){
            Logger.log("ThemeDebug", "SerialExecutorget error log failded!" + e.getMessage());
        } finally {
            // The connection is disconnected whether or not the request or the header logging
            // threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * 日志输出所有的响应头
     */
    private void logHeaders(HttpURLConnection urlConnection) {
        // For HttpURLConnection, the status line appears under a null key, so the first logged key
        // may be "null".
        Map<String, List<String>> headers = urlConnection.getHeaderFields();
        for(Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            Logger.log("ThemeDebug", "SerialExecutorheader:" + key);
            List<String> contents = entry.getValue();
            for (String content : contents) {
                Logger.log("ThemeDebug", "SerialExecutorcontent:" + content);
            }
        }
    }

    /**
     * Accepts null and only prints an IOException from close, so cleanup cannot throw.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void ensureThemeDir() {
        //确认一下目录是否OK？
        File themeDir = new File(DalroRiaApplication.storagePath + File.separator + ".theme");
        if (!themeDir.exists()) {
            themeDir.mkdirs();
        } else {
            // A plain file at the directory path is deleted so the directory can be created in its
            // place. mkdirs results are not checked; if the directory is still missing,
            // createNewFile throws, and that is reported as a download error.
            if (!themeDir.isDirectory()) {
                themeDir.delete();
                themeDir.mkdirs();
            }
        }
        Logger.log("ThemeDebug", themeDir.getAbsolutePath());
    }
}
