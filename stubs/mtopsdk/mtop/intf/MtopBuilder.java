// Stand-in for the MTOP gateway client's request builder (outside code, not served by any registry): a call
// goes to the gateway that the setting mtop.gateway names (the local server, stubs/server) as
// GATEWAY/API/VERSION/ with the data map in the form field "data"; the JSON answer becomes the MtopResponse
// delivered to the listeners. With no gateway set, or when it can't be reached, the call ends as a network error.
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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

    /**
     * The method is kept but not used by this stub: send always writes the data as a form body,
     * which makes HttpURLConnection send a POST, while the real builder sends a GET request's data
     * in the URL.
     */
    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    /**
     * This stub ignores the protocol and calls the mtop.gateway address as it is given, while the
     * real builder uses the protocol as the scheme of the gateway URL.
     */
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
        // This stub only stores the domain and still calls mtop.gateway, while the real builder
        // sends the call to this host.
        this.customDomain = domain;
        return this;
    }

    public MtopBuilder useWua() {
        return this;
    }

    /** Sends the request and waits for its answer. */
    public MtopResponse syncRequest() {
        MtopRequest r = request;
        MtopResponse response = r == null ? new MtopResponse() : new MtopResponse(r.getApiName(), r.getVersion(),
                null, null);
        String gateway = System.getProperty("mtop.gateway");
        if (r != null && gateway != null && !gateway.isEmpty()) {
            try {
                send(gateway, r, response);
                return response;
            } catch (IOException e) {
                Log.w(TAG, "request " + r.getKey() + ": " + e);
            }
        } else {
            Log.i(TAG, "request " + (r == null ? null : r.getKey()) + " " + method + ": no gateway, network error");
        }
        response.setRetCode(ErrorConstant.ERRCODE_NETWORK_ERROR);
        response.setRetMsg(ErrorConstant.ERRMSG_NETWORK_ERROR);
        response.setResponseCode(-1);
        return response;
    }

    private void send(String gateway, MtopRequest r, MtopResponse response) throws IOException {
        String data = r.getData();
        if ((data == null || data.isEmpty()) && r.getDataParams() != null) {
            data = new JSONObject(r.getDataParams()).toString();
        }
        String form = "data=" + URLEncoder.encode(data == null ? "{}" : data, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(gateway + "/" + r.getApiName() + "/"
                + (r.getVersion() == null ? "1.0" : r.getVersion()) + "/").openConnection();
        c.setConnectTimeout(connTimeout > 0 ? connTimeout : 10000);
        c.setReadTimeout(socketTimeout > 0 ? socketTimeout : 15000);
        for (Map.Entry<String, String> h : requestHeaders.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        response.setResponseCode(c.getResponseCode());
        response.setHeaderFields(c.getHeaderFields());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        response.setBytedata(body.toByteArray());
        response.parseJsonByte();
        Log.i(TAG, "request " + r.getKey() + ": " + response.getRetCode());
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
