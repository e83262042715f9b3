/*
 * Runs an mtop request built from a NetworkRequest2 and converts the mtop response to a
 * NetworkResponse, optionally tracing it as a span. prepareRequest must run first, since it sets
 * the request, converter and builder that the other methods use. Sync calls end the span
 * themselves; async calls hand the span, converter and, for asyncUICall, the shared main-looper
 * handler to a listener that ends the span and delivers the result. cancel only acts once an async
 * request has started, since apiID is set only by asyncRequest.
 */
package com.youku.network.call;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.MtopBusiness;
import com.youku.network.Callback;
import com.youku.network.NetworkRequest2;
import com.youku.network.NetworkResponse;
import com.youku.network.util.NetworkUtils2;
import com.youku.phone.clue.ChildSpan;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.FakeSpan;
import com.youku.phone.clue.FakeTrace;
import com.youku.phone.clue.RootSpan;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopCall extends BaseCall {

    private MtopBuilder mtopBuilder;

    private ApiID apiID;

    /**
     * 网络监控链路
     */
    private ChildSpan clueSpan = null;
    /**
     * Parent span found by startSpan when tracing hangs off a root span; each startSpan call sets
     * at most one of this and clueSpan, and syncCall copies the server trace id to clueSpan first,
     * else to this.
     */
    private RootSpan mrootSpan = null;

    @Override
    protected void prepareRequest(NetworkRequest2 request) {
        this.request = request;
        // The converter must be an MtopConverter: the builder comes from it here, and both
        // listeners cast it back.
        converter = new com.youku.network.converter.MtopConverter<>();
        mtopBuilder = ((com.youku.network.converter.MtopConverter) converter).createMtopBuilder(request);
    }

    @Override
    public NetworkResponse syncCall() {
        ChildSpan clueLink = startSpan();

        // Blocks until the mtop response arrives; the span stays open across the whole request.
        MtopResponse mtopResponse = mtopBuilder.syncRequest();
        if (clueLink != null) {
            // The server trace id comes from the first x-eagleeye-id header and may be null.
            String serverTraceId = NetworkUtils2.getEagleEyeId(mtopResponse);
            clueLink.setServerTraceId(serverTraceId);
            if (clueSpan != null)
                clueSpan.setServerTraceId(serverTraceId);
            else if (mrootSpan != null)
                mrootSpan.setServerTraceId(serverTraceId);
            clueLink.end();
        }

        return converter.responseConvert(mtopResponse);
    }

    /**
     * Starts a child span only when the request has a sign key, device id or utdid and a lookup
     * finds a real parent, with a non-fake root span taking priority over a non-fake child span.
     * Returns null otherwise, for example when the root is a FakeTrace and the alt span is a
     * FakeSpan. The new span is tagged with the API name and method.
     */
    private ChildSpan startSpan() {
        if (!TextUtils.isEmpty(request.getSignKey())
            || !TextUtils.isEmpty(request.getDeviceId())
            || !TextUtils.isEmpty(request.getUtdid())) {
            RootSpan rootSpan = NetworkUtils2.findSpan(request.getSignKey(),
                                                       request.getDeviceId(),
                                                       request.getUtdid());
            ChildSpan childSpan = NetworkUtils2.findAltSpan(request.getSignKey(),
                                                            request.getDeviceId(),
                                                            request.getUtdid());
            if (rootSpan != null || childSpan != null) {
                ChildSpan allSpan = null;
                /* 开始物理链路追踪*/
                if (rootSpan != null && !(rootSpan instanceof FakeTrace)) {
                    allSpan = ClueTracer.startSpanNow("httpcommunication_mtopcall_span",
                                                                  rootSpan);
                    mrootSpan = rootSpan;
                } else if (childSpan != null && !(childSpan instanceof FakeSpan)) {
                    allSpan = ClueTracer.startSpanNow("httpcommunication_mtopcall_span",
                                                                  childSpan);
                    clueSpan = childSpan;
                } else
                    return null;
                allSpan.addTag("apiName", request.getApiName());
                allSpan.addTag("method", request.getMethod());
                return allSpan;
            }
        }
        return null;
    }

    @Override
    public void asyncCall(Callback callback) {
        // An MtopBusiness builder takes an IRemoteListener, so it gets RemoteListener; any other
        // builder gets MtopListener2. With no handler, the callback runs on whichever thread calls
        // the listener.
        if (mtopBuilder instanceof MtopBusiness)
            ((MtopBusiness) mtopBuilder).registerListener(new RemoteListener(callback,
                                                                                 converter,
                                                                                 startSpan()));
        else
            mtopBuilder.addListener(new MtopListener2(callback, converter, startSpan()));
        // The listener is attached before asyncRequest is sent; the returned id is kept for
        // cancel.
        apiID = mtopBuilder.asyncRequest();
    }

    @Override
    public void asyncUICall(Callback callback) {
        // Same as asyncCall, but the shared main-looper handler makes the listener post the
        // callback to the main thread.
        if (mtopBuilder instanceof MtopBusiness)
            ((MtopBusiness) mtopBuilder).registerListener(new RemoteListener(callback,
                                                                             handler,
                                                                             converter,
                                                                             startSpan()));
        else
            mtopBuilder.addListener(new MtopListener2(callback,
                                                      handler,
                                                      converter,
                                                      startSpan()));
        apiID = mtopBuilder.asyncRequest();
    }

    @Override
    public void cancel() {
        if (apiID != null)
            apiID.cancelApiCall();
    }
}
