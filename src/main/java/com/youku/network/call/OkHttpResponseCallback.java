/*
 * Adapts OkHttp's asynchronous outcome into a single NetworkResponse for a client callback. A
 * failure becomes an error response through NetworkErrorMapper, and a success is turned into a
 * response by the OkHttpConverter. Both paths end in onFinish, which the owner may also call
 * directly, for example to report a timeout. Only the first onFinish reaches the client callback,
 * either on the calling thread or posted to the given Handler.
 */
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.NetworkResponse;
import com.youku.network.config.NetworkErrorMapper;
import com.youku.network.converter.Converter;
import com.youku.network.converter.OkHttpConverter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Callback;
import okhttp3.Response;

/**
 * 网络返回回调
 */
public class OkHttpResponseCallback implements Callback {
    /**
     * Starts as an empty response and is replaced by the mapped failure or by the converted
     * success.
     */
    private NetworkResponse ykResponse = NetworkResponse.create();
    private com.youku.network.Callback callback;
    private OkHttpConverter converter;
    /**
     * Once-only guard shared by the network outcome and any external onFinish caller, so whichever
     * arrives first wins.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    private Handler handler;

    public OkHttpResponseCallback(Handler handler, com.youku.network.Callback callback, Converter converter) {
        this.handler = handler;
        this.callback = callback;
        // The cast means the supplied Converter must be an OkHttpConverter, or construction throws
        // ClassCastException.
        this.converter = (OkHttpConverter) converter;
    }

    public OkHttpResponseCallback(com.youku.network.Callback callback, Converter converter) {
        this(null, callback, converter);
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        ykResponse.setException(e);
        // -3004 is the code given to fillError for a transport failure; the exception is set first
        // so it travels with the response.
        ykResponse = NetworkErrorMapper.fillError(ykResponse, e, -3004);
        onFinish(ykResponse);
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        ykResponse = converter.convertResponse(response);
        onFinish(ykResponse);
    }

    public void onFinish(final NetworkResponse response) {
        // compareAndSet lets exactly one caller through even when network completion and a timeout
        // race on different threads; later results are dropped.
        if (finished.compareAndSet(false, true)) {
            if (callback != null) {
                // With no handler, the callback runs on whatever thread called onFinish, such as
                // an OkHttp worker or a scheduler thread.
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

}
