/*
 * Matches asynchronous results back to their callers and delivers them on the Android main thread.
 * put hands out a fresh integer id and records the callback and an optional context under it. A
 * later pop with that id and a result posts a task to a main-looper Handler. That task removes
 * both entries, attaches the stored context to the response and invokes the callback. Each id is
 * therefore delivered at most once, and the caller must pass the id that put returned.
 */
package com.taobao.chargecenter.tools;

import android.os.Handler;
import android.os.Looper;

import com.taobao.chargecenter.AlitelecomCallback;
import com.taobao.chargecenter.base.AlitelecomLogger;
import com.taobao.chargecenter.base.AlitelecomResponse;

import java.util.concurrent.ConcurrentHashMap;

public class RequestPool {
    private Handler mHandler;

    private volatile int nextRequestId = 0;

    private ConcurrentHashMap<Integer, AlitelecomCallback> callbacks =
            new ConcurrentHashMap<>();

    private ConcurrentHashMap<Integer, Object> contexts =
            new ConcurrentHashMap<>();

    public RequestPool() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public synchronized int put(AlitelecomCallback callback, Object context) {
        // Read and increment happen under the method lock, so concurrent callers never share an
        // id; the first put returns 0, the next 1.
        int requestId = nextRequestId;
        nextRequestId++;
        AlitelecomLogger.log("RequestPool put: "+requestId);
        if (callback != null){
            callbacks.put(requestId, callback);
        }
        if (context != null){
            contexts.put(requestId, context);
        }

        return requestId;
    }

    public synchronized void pop(int requestId, AlitelecomResponse results) {
        AlitelecomLogger.log("RequestPool pop: "+requestId);
        mHandler.post(new PopTask(requestId, results));
    }

    private class PopTask implements Runnable {
        private int id;
        private AlitelecomResponse response;

        private PopTask(int requestId, AlitelecomResponse results) {
            id = requestId;
            response = results;
        }

        @Override
        public void run() {
            AlitelecomCallback callback = callbacks.get(id);
            Object context = contexts.get(id);

            callbacks.remove(id);
            contexts.remove(id);

            if (response != null) {
                response.setRequestContext(context);
            }
            if (callback != null){
                callback.onResult(response);
            }
        }
    }
}
