/*
 * Assembles one NetworkResponse from three asynchronous callbacks: status code and headers, a body
 * stream, and a finish event. It then passes that response to the caller's Callback. The headers
 * arrive first and supply a Content-Length that sizes the body buffer. The body is drained on an
 * mtop request thread while the finish event may come from another thread, and the two meet under
 * this object's monitor. When a stream has arrived, the finish work waits for the body. The finish
 * work runs on the default NetworkExecutors pool and is posted to the Handler when one was given.
 */
package com.youku.network.call;

import android.os.Handler;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.aidl.ParcelableInputStream;

import com.youku.android.antiflow.IAntiFlowManager;
import com.youku.httpcommunication.HttpCacheStore;
import com.youku.network.Callback;
import com.youku.network.NetworkExecutors;
import com.youku.network.NetworkResponse;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.network.util.NetworkUtils;

public class NetworkResponseHandler implements NetworkCallBack.FinishListener, NetworkCallBack.InputStreamListener,
        NetworkCallBack.ResponseCodeListener {
    /**
     * Caps only the initial buffer size at 1 MiB so a large or bogus length doesn't preallocate a
     * huge array; the buffer still grows past it while reading.
     */
    private static final int MAX_INITIAL_CAPACITY = 1024 * 1024;

    private NetworkResponse ykResponse = NetworkResponse.newResponse();
    private int resLength = 0;
    private int statusCode;

    private Map<String, List<String>> headers;
    /**
     * Volatile because it is set on the stream callback thread and read in onFinished.
     */
    private volatile boolean isStreamReceived = false;
    /**
     * Together with isNeedCallFinish, this is the handshake between the body reader and
     * onFinished, guarded by this object's monitor.
     */
    private NetworkEvent.FinishEvent finishEvent = null;
    private boolean isNeedCallFinish = false;

    /**
     * Stays null when no stream arrived or reading failed, and then no byte data is set on the
     * response.
     */
    private ByteArrayOutputStream bos = null;
    private Callback callback;
    private Handler handler;
    private IAntiFlowManager antiFlowManager;

    public NetworkResponseHandler(Handler handler, Callback callback,IAntiFlowManager antiFlowManager2) {
        this.callback = callback;
        this.handler = handler;
        antiFlowManager = antiFlowManager2;
    }
    
    /**
     * Without a Handler, the callback is invoked directly on the pool thread that ran the finish
     * task.
     */
    public NetworkResponseHandler(Callback callback,IAntiFlowManager antiFlowManager2) {
        this(null, callback, antiFlowManager2);
    }

    @Override
    public boolean onResponseCode(int code, Map<String, List<String>> headers, Object meta) {
        this.statusCode = code;
        this.headers = headers;
        // A missing or malformed Content-Length yields 0, which leaves the buffer sizing to the
        // stream's own length.
        resLength = parseContentLength(headers);
        return false;
    }

    @Override
    public void onInputStreamGet(final ParcelableInputStream in, final Object meta) {
        isStreamReceived = true;
        // The stream is drained off the callback thread.
        MtopSDKThreadPoolExecutorFactory.submitRequestTask(new Runnable() {

            @Override
            public void run() {
                try {
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        int read;
                        // Prefer the stream's own length, fall back to the Content-Length header
                        int resLengthInContentLength = in.length();
                        int capacity = resLength;
                        if (resLengthInContentLength > 0) {
                            capacity = resLengthInContentLength;
                        }
                        // For example, a stream length of 0 with Content-Length 5000000 gives
                        // 5000000, clamped to 1048576; a negative value becomes 0.
                        capacity = Math.min(Math.max(capacity, 0), MAX_INITIAL_CAPACITY);
                        bos = new ByteArrayOutputStream(capacity);
                        while ((read = in.read(buf)) != -1) {
                            bos.write(buf, 0, read);
                        }
                    }
                } catch (Exception e) {
                    // A failed read discards any partial body rather than delivering truncated
                    // bytes.
                    bos = null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                    // Closing a ByteArrayOutputStream has no effect, so toByteArray still works in
                    // the finish task.
                    NetworkUtils.closeQuietly(bos);
                }
                // If finish already arrived, finish now; otherwise leave a flag so onFinished does
                // it.
                synchronized (NetworkResponseHandler.this) {
                    if (null != finishEvent) {
                        callFinish(finishEvent, meta);
                    } else {
                        isNeedCallFinish = true;
                    }
                }
            }
        });
    }

    @Override
    public void onFinished(NetworkEvent.FinishEvent event, Object meta) {
        synchronized (this) {
            finishEvent = event;
            // Finish now if the body is already read, or if no stream was ever received so there
            // is no body to wait for.
            if (isNeedCallFinish || (!isStreamReceived)) {
                callFinish(event, meta);
            }
        }
    }

    private void callFinish(NetworkEvent.FinishEvent event, Object meta) {
        final NetworkEvent.FinishEvent finishEvent1 = event;
        final Object meta1 = meta;
        NetworkExecutors.getDefaultThreadPoolExecutor().submit(new Runnable() {

            @Override
            public void run() {
                onFinishTask(finishEvent1, meta1);
            }
        });
    }

    /**
     * With no callback, the anti-flow manager is not notified either.
     */
    private void onFinishTask(NetworkEvent.FinishEvent event, Object meta) {
        if (callback == null) {
            return;
        }
        // The code comes from the finish event, not from the statusCode recorded in
        // onResponseCode.
        ykResponse.setResponseCode(event.getHttpCode());
        ykResponse.setConnHeadFields(headers);
        ykResponse.setDesc(event.getDesc());

        if (null != bos) {
            ykResponse.setBytedata(bos.toByteArray());
        }

        ykResponse.setStatisticData(event.getStatisticData());
        // The anti-flow manager must be non-null here.
        antiFlowManager.afterCall(ykResponse.getResponseCode(), ykResponse.getConnHeadFields());
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onFinish(ykResponse);
                }
            });
        } else {
            callback.onFinish(ykResponse);
        }
    }

    private int parseContentLength(Map<String, List<String>> headers) {
        int contentLength = 0;
        String contentLengthStr = getSingleHeaderFieldByKey(headers,
                "content-length");
        if (StringUtils.isNotBlank(contentLengthStr)) {
            try {
                contentLength = Integer.parseInt(contentLengthStr);
            } catch (Exception e) {
            }
        }
        return contentLength;
    }

    private String getSingleHeaderFieldByKey(Map<String, List<String>> connHeadFields, String key) {
        List<String> values = getHeaderFieldByKey(connHeadFields, key);
        return (values != null && !values.isEmpty()) ? values.get(0) : null;
    }

    /**
     * Matches keys case-insensitively and returns the first match, so "Content-Length" and
     * "content-length" are treated alike.
     */
    private List<String> getHeaderFieldByKey(Map<String, List<String>> connHeadFields, String key) {
        if (null != connHeadFields && !connHeadFields.isEmpty() && !StringUtils.isBlank(key)) {
            Iterator<Entry<String, List<String>>> iterator = connHeadFields.entrySet().iterator();
            while (iterator.hasNext()) {

                Entry<String, List<String>> entry = iterator.next();
                if (key.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
