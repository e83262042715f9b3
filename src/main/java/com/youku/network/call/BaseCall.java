/*
 * Shared base for network calls whose Call methods do nothing here (syncCall returns null), so
 * subclasses override prepareRequest and the call methods. It holds the request and converter that
 * prepareRequest sets, plus one handler bound to the main looper that subclasses pass to listeners
 * for main-thread delivery.
 */
package com.youku.network.call;

import android.os.Handler;
import android.os.Looper;

import com.youku.network.Callback;
import com.youku.network.NetworkRequest2;
import com.youku.network.NetworkResponse;
import com.youku.network.converter.Converter;

public class BaseCall implements Call {
    protected static Handler handler;

    public static boolean enabled = true;

    protected NetworkRequest2 request;

    protected Converter converter;

    static {
        // Built once at class load, so every instance posts to the same main-thread queue.
        handler = new Handler(Looper.getMainLooper());
    }

    public NetworkRequest2 getRequest() {
        return request;
    }

    protected void prepareRequest(NetworkRequest2 request) {
    }

    @Override
    public NetworkResponse syncCall() {
        return null;
    }

    @Override
    public void asyncCall(Callback callback) {

    }

    @Override
    public void asyncUICall(Callback callback) {

    }

    @Override
    public void cancel() {

    }

    /**
     * Posts onFinish to the given handler's thread when one is given, otherwise calls it on the
     * current thread; a null callback drops the response.
     */
    public void deliverResult(Handler handler, Callback callback, final NetworkResponse response) {
        if (callback != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(response);
                    }
                });
            } else {
                callback.onFinish(response);
            }
        }
    }
}
