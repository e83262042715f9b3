/*
 * Downloads a Lottie animation packed as a zip over HTTP and plays it in a given view.
 * loadRemoteZip builds a task that opens a GET connection, wraps the response body in a
 * ZipInputStream and hands it to LottieCompositionFactory. The composition listener sets and
 * starts the animation, then closes the streams and the connection. The task is queued in the
 * "LottieRemote" task group that the static block registers.
 */
package com.youku.resource.utils;

import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.AbstractTask;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * Lottie加载远程zip资源
 */
public class LottieRemoteLoader {
    static {
        //注册lottie 业务线程个数 5个
        TaskManager.initTaskGroup("LottieRemote", 5);
    }
    static String TAG = "l";

    /**
     * url must be non-null, since endsWith is called on it directly. Any URL not ending in ".zip"
     * is ignored without a callback.
     */
    public static void loadRemoteZip(final String url, final LottieAnimationView lottieView) {
        if (!url.endsWith(".zip")) {
            return;
        }
        // The task id includes the URL, so each URL gets its own id in the task manager.
        String taskId = "LottieRemote|" + url;
        AbstractTask task = new AbstractTask(taskId) {
            @Override
            public void run() {
                try {
                    URL urlInfo = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlInfo.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    // A non-null error stream means the server answered with an error, so the body
                    // is never read.
                    if (httpURLConnection.getErrorStream() != null) {
                        httpURLConnection.disconnect();
                        return;
                    }
                    // Only a 200 response goes on; redirects and other success codes are dropped.
                    if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        httpURLConnection.disconnect();
                        return;
                    }
                    httpURLConnection.getContentType();
                    final InputStream inputStream = httpURLConnection.getInputStream();
                    final ZipInputStream zipStream = new ZipInputStream(inputStream);
                    // The listener runs once the zip has been parsed into a composition, and only
                    // then are the zip stream, the body stream and the connection closed.
                    LottieCompositionFactory.fromZipStream(zipStream, null).addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition result) {
                            lottieView.setComposition(result);
                            lottieView.playAnimation();
                            try {
                                zipStream.close();
                                inputStream.close();
                                httpURLConnection.disconnect();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IOException e) {
                    // Connection and read failures are logged only in debuggable builds; otherwise
                    // the stack trace is just printed.
                    if (AppInfoProvider2.isDebuggable()) {
                        Log.e(TAG, "getZipFromUrl " + e.toString());
                    }
                    e.printStackTrace();
                }
            }
        };

        // The failure listener is set on the view before the task is queued.
        lottieView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                result.printStackTrace();
                if (AppInfoProvider2.isDebuggable()) {
                    Log.e(TAG, "onResult " + result.toString());
                }
            }
        });

        // Queued as an RPC task with high priority in the group registered by the static block.
        TaskManager.runTask("LottieRemote", taskId, TaskType.RPC, Priority.HIGH, task);
    }
}
