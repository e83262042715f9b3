/*
 * Wraps one download of a fixed url to a fixed path through the xcdn engine and turns its numeric
 * events into listener calls. start begins the transfer and cancels any earlier one from this
 * instance, and stop cancels the current one. downloadId ties incoming events to the latest
 * transfer.
 */
package com.dalroria.android.game.utils;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.xcdn.api.IXcdnCallback2;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.util.HashMap;

public class DownloadUtil {

    private final XcdnEngine engine;
    private final String url;
    private final String path;
    private final IDownloadListener listener;
    /**
     * Stays -1 until start returns an id; stop does nothing while it is negative.
     */
    private long downloadId = -1;

    public interface IDownloadListener {
        void onSuccess(String url, String distPath);

        void onFail(String url);

        void onProgress(int progress);
    }

    public DownloadUtil(String url, String path, IDownloadListener listener) {
        // The engine is created once per instance from the application context, so repeated start
        // calls reuse it.
        engine = new XcdnEngine(AppInfoProvider2.getAppContext(), false);
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    public void stop() {
        if (engine != null && downloadId >= 0) {
            engine.cancelDownload(downloadId);
        }
    }

    public void start() {
        if (downloadId >= 0) {
            engine.cancelDownload(downloadId);
        }

        // The callback compares each event's id with downloadId, so events still arriving from a
        // cancelled earlier transfer are ignored.
        downloadId = engine.startDownload(url, path, new HashMap<String, String>(), new IXcdnCallback2() {
            @Override
            public void onEvent(long id, int eventtype, int code, String msg) {
                // Event type 8 ends the transfer: code 32 goes to onSuccess with the target path,
                // and every other code goes to onFail.
                if (downloadId == id && 8 == eventtype) {
                    if (32 == code) {
                        if (listener != null) {
                            listener.onSuccess(url, path);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(url);
                        }
                    }
                } else if (downloadId == id && 9 == eventtype ) {
                    if (!TextUtils.isEmpty(msg)) {
                        try {
                            // The total is read between the first ':' and the first ';', and the
                            // downloaded count between the last ':' and the last ';'. For
                            // "a:1000;b:250;" that gives 1000 and 250, so 25 is reported. Only
                            // counts strictly between 0 and total are reported, so 0 and 100 never
                            // reach onProgress, and malformed text is dropped silently.
                            String totalSizeStr = msg.substring(msg.indexOf(':') + 1, msg.indexOf(';'));
                            String downloadedSizeStr = msg.substring(msg.lastIndexOf(':') + 1, msg.lastIndexOf(';'));
                            int total = Integer.parseInt(totalSizeStr);
                            int downloaded = Integer.parseInt(downloadedSizeStr);
                            if (downloaded > 0 && downloaded < total) {
                                int percent = (int)(1.0f * downloaded / total * 100);
                                if (listener != null) {
                                    listener.onProgress(percent);
                                }
                            }
                        } catch (Throwable e) {
                            //do nothing
                        }
                    }
                }
            }

            @Override
            public void onData(long id, byte[] bytes, Object o) {

            }
        });
    }
}
