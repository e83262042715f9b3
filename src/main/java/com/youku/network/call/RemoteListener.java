/*
 * Listener for MtopBusiness requests that does what MtopListener2 does, split across the
 * IRemoteListener success and error hooks. Both hooks convert the mtop response, set the server
 * trace id on the span and end it when a span was given, then deliver through onFinish. A null
 * handler means the callback runs on the thread that invoked the hook.
 */
package com.youku.network.call;

import android.os.Handler;

import com.taobao.tao.remotebusiness.IRemoteListener;
import com.youku.network.Callback;
import com.youku.network.NetworkResponse;
import com.youku.network.converter.Converter;
import com.youku.network.util.NetworkUtils2;
import com.youku.phone.clue.ChildSpan;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RemoteListener implements IRemoteListener {
    private Callback callback;

    private Handler handler;

    private NetworkResponse ykResponse;

    private com.youku.network.converter.MtopConverter converter;

    private ChildSpan span;

    public RemoteListener(Callback callback, Converter converter, ChildSpan span) {
        this(callback, null, converter, span);
    }

    public RemoteListener(Callback callback, Handler handler, Converter converter, ChildSpan span) {
        this.callback = callback;
        this.handler = handler;
        this.converter = (com.youku.network.converter.MtopConverter) converter;
        this.span = span;
    }

    /**
     * With the main-looper handler the callback runs on the main thread; the Runnable reads
     * ykResponse when it runs, not when it is posted.
     */
    private void onFinish() {
        if (callback != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(ykResponse);
                    }
                });
            } else
                callback.onFinish(ykResponse);
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo o, Object o1) {
        ykResponse = converter.toResponse(mtopResponse);
        if (span != null) {
            span.setServerTraceId(NetworkUtils2.getEagleEyeId(mtopResponse));
            span.end();
        }
        onFinish();
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Errors are converted the same way as successes, so the caller receives one
        // NetworkResponse either way and must tell failure from its contents.
        ykResponse = converter.toResponse(mtopResponse);
        if (span != null) {
            span.setServerTraceId(NetworkUtils2.getEagleEyeId(mtopResponse));
            span.end();
        }
        onFinish();
    }
}
