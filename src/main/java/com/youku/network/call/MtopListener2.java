/*
 * Receives the finish event of an mtop request whose builder is not an MtopBusiness, converts the
 * response, closes the tracing span if one was started, and hands the result to the caller's
 * callback. The converter must be an MtopConverter, since the constructor casts it. With a handler
 * the callback is posted to that handler's thread; without one it runs on the thread delivering
 * the event.
 */
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.Callback;
import com.youku.network.NetworkResponse;
import com.youku.network.converter.Converter;
import com.youku.network.util.NetworkUtils2;
import com.youku.phone.clue.ChildSpan;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopListener2 implements MtopCallback.MtopFinishListener {

    private Callback callback;

    private Handler handler;

    private NetworkResponse ykResponse;

    private com.youku.network.converter.MtopConverter converter;

    private ChildSpan span;

    public MtopListener2(Callback callback, Converter converter, ChildSpan span) {
        this(callback, null, converter, span);
    }

    public MtopListener2(Callback callback, Handler handler, Converter converter, ChildSpan span) {
        this.callback = callback;
        this.handler = handler;
        this.converter = (com.youku.network.converter.MtopConverter) converter;
        this.span = span;
    }

    @Override
    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
        MtopResponse response = mtopFinishEvent.getMtopResponse();
        // Kept in a field so the posted Runnable can read it later.
        ykResponse = converter.toResponse(response);
        if (span != null) {
            // The server trace id is set before end, so the span is closed with the id attached; a
            // missing header sets null.
            span.setServerTraceId(NetworkUtils2.getEagleEyeId(mtopFinishEvent.getMtopResponse()));
            span.end();
        }
        onFinish();
    }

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
}
