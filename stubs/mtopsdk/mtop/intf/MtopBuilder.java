// Stand-in for the MTOP gateway client's request builder (outside code, not served by any registry): no
// gateway is reached, so every call ends as a network-error MtopResponse delivered to the listeners.
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class MtopBuilder {

    private static final String TAG = "mtopsdk.MtopBuilder";

    protected final Mtop mtopInstance;
    public final MtopRequest request;
    protected final List<MtopListener> listeners = new ArrayList<MtopListener>();
    protected final Map<String, String> requestHeaders = new HashMap<String, String>();
    protected String ttid;
    protected MethodEnum method = MethodEnum.GET;
    protected ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    protected Object reqContext;
    protected Handler handler;
    protected int bizId;
    protected int retryTimes;
    protected int connTimeout;
    protected int socketTimeout;
    protected String customDomain;

    public MtopBuilder(Mtop mtopInstance, MtopRequest request, String ttid) {
        this.mtopInstance = mtopInstance;
        this.request = request;
        this.ttid = ttid;
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    public MtopRequest getMtopRequest() {
        return request;
    }

    public MtopBuilder addListener(MtopListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            this.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder reqContext(Object reqContext) {
        this.reqContext = reqContext;
        return this;
    }

    /** Listeners are called on this handler's thread; without one, on a worker thread. */
    public MtopBuilder handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder ttid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public MtopBuilder setBizId(int bizId) {
        this.bizId = bizId;
        return this;
    }

    public MtopBuilder retryTime(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        this.connTimeout = timeout;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        this.socketTimeout = timeout;
        return this;
    }

    /** Sends to this host instead of the instance's gateway. */
    public MtopBuilder setCustomDomain(String domain) {
        this.customDomain = domain;
        return this;
    }

    public MtopBuilder useWua() {
        return this;
    }

    /** Sends the request and waits for its answer. */
    public MtopResponse syncRequest() {
        MtopRequest r = request;
        Log.i(TAG, "request " + (r == null ? null : r.getKey()) + " " + method + ": no gateway, network error");
        MtopResponse response = r == null ? new MtopResponse() : new MtopResponse(r.getApiName(), r.getVersion(),
                null, null);
        response.setRetCode(ErrorConstant.ERRCODE_NETWORK_ERROR);
        response.setRetMsg(ErrorConstant.ERRMSG_NETWORK_ERROR);
        response.setResponseCode(-1);
        return response;
    }

    /** Sends the request on a worker thread; the answer goes to the listeners added before. */
    public ApiID asyncRequest() {
        final List<MtopListener> targets = new ArrayList<MtopListener>(listeners);
        final ApiID apiId = new ApiID(null, this);
        Future<?> future = MtopSDKThreadPoolExecutorFactory.submitRequestTask(new Runnable() {
            @Override
            public void run() {
                final MtopFinishEvent event = new MtopFinishEvent(syncRequest());
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        Future<?> call = apiId.getCall();
                        if (call != null && call.isCancelled()) {
                            return;
                        }
                        for (MtopListener listener : targets) {
                            if (listener instanceof MtopCallback.MtopFinishListener) {
                                ((MtopCallback.MtopFinishListener) listener).onFinished(event, reqContext);
                            }
                        }
                    }
                };
                if (handler != null) {
                    handler.post(deliver);
                } else {
                    deliver.run();
                }
            }
        });
        apiId.setCall(future);
        return apiId;
    }
}
