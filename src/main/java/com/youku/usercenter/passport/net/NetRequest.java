/*
 * mListener is the only handoff between the calling thread and the worker thread. Each start sets
 * it, stop clears it, and every completion path reads it once before calling it. For a URL request
 * the engine callbacks build the result step by step: response codes and download errors update
 * mErrorCode, data chunks are appended to mBody, and onNetDownloadComplete turns both into one
 * callback. Cookies and post data must be set before start, which applies them.
 */
package com.youku.usercenter.passport.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * One download or API call of the passport screens. A URL runs on its own NetEngine thread; an
 * mtop API name goes through the mtop client on a worker thread. The callback is called on that
 * thread: onSuccess with the response headers and body, or onFailure with the HTTP code (or -1).
 */
public class NetRequest implements NetEngine.INetEngineListener {

    public interface IRequestCallback {
        void onSuccess(Map<String, List<String>> headers, byte[] body);

        void onFailure(int errorCode);
    }

    private final Context mContext;
    /**
     * Copied into each task when it starts; addCookie ignores a null name or value.
     */
    private final Map<String, String> mCookies = new HashMap<>();
    private byte[] mPostData;
    /**
     * Volatile because the caller's thread writes it and the engine or mtop worker thread reads
     * it.
     */
    private volatile IRequestCallback mListener;
    private NetEngine mEngine;
    private ByteArrayOutputStream mBody;
    /**
     * Stays -1 when no response code and no nonzero error code arrived, for example when the
     * connection failed before any HTTP status.
     */
    private int mErrorCode = -1;

    public NetRequest(Context context) {
        mContext = context;
    }

    public void addCookie(String name, String value) {
        if (name != null && value != null) {
            mCookies.put(name, value);
        }
    }

    public void setPostData(byte[] postData) {
        mPostData = postData;
    }

    public void setPostData(String postData) {
        // Null clears the post data, so the next URL request is a GET and the next mtop call sends
        // "{}".
        mPostData = postData == null ? null : postData.getBytes(StandardCharsets.UTF_8);
    }

    public void setListener(IRequestCallback listener) {
        mListener = listener;
    }

    /** Downloads url (POST when post data is set). */
    public void startRequest(String url, IRequestCallback callback) {
        mListener = callback;
        NetTask task = new NetTask(url);
        // putAll copies the entries into the task's own map, so later addCookie calls do not reach
        // a task already started.
        task.getCookies().putAll(mCookies);
        // With no post data the task keeps NetTask's default GET.
        if (mPostData != null) {
            task.setMethod(Net.HttpMethod.METHOD_POST);
            task.setContent(mPostData);
        }
        // Reset for every request so that a reused NetRequest does not carry over an earlier body
        // or error code.
        mBody = new ByteArrayOutputStream();
        mErrorCode = -1;
        mEngine = new NetEngine();
        // Registers this object, so the engine's callbacks below fill mBody and mErrorCode.
        mEngine.setEventListener(this);
        mEngine.startDownload(task);
    }

    /** Calls the API: by its mtop name when useMtop, else api is the URL the post data goes to. */
    public void startRequest(final String api, boolean useMtop, IRequestCallback callback) {
        if (!useMtop) {
            startRequest(api, callback);
            return;
        }
        mListener = callback;
        final MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        // The post data is sent as the mtop data string; without it an empty JSON object is sent.
        request.setData(mPostData == null ? "{}" : new String(mPostData, StandardCharsets.UTF_8));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // syncRequest blocks this new thread until the response arrives, so each mtop call
                // costs one thread.
                MtopResponse response = Mtop.instance(mContext).build(request, null)
                        .reqMethod(MethodEnum.POST).syncRequest();
                // Read once into a local, so a concurrent stop either silences the whole result or
                // none of it.
                IRequestCallback listener = mListener;
                if (listener == null) {
                    return;
                }
                if (response != null && response.isApiSuccess()) {
                    listener.onSuccess(response.getHeaderFields(), response.getBytedata());
                } else {
                    // A null response gives -1; otherwise the HTTP code is passed even when only
                    // the API failed, so a 200 response with a failed API gives onFailure(200).
                    listener.onFailure(response == null ? -1 : response.getResponseCode());
                }
            }
        }, "NetRequest").start();
    }

    /**
     * For an mtop call there is no engine; clearing the listener is what makes that thread drop
     * its result.
     */
    public void stop() {
        mListener = null;
        if (mEngine != null) {
            mEngine.stopDownload();
            mEngine = null;
        }
    }

    @Override
    public void onNetDownloadStart(NetEngine downloader, NetTask task) {
    }

    @Override
    public void onNetStateChanged(NetEngine downloader, NetTask task, Net.NetState state, int data) {
    }

    @Override
    public void onNetResponseCode(NetEngine downloader, NetTask task, int code) {
        // The last code wins; a 404 response followed by a failed download gives onFailure(404).
        mErrorCode = code;
    }

    @Override
    public boolean onNetRedirect(NetEngine downloader, NetTask task, int code) {
        return true;
    }

    @Override
    public void onNetReceiveHeaders(NetEngine downloader, NetTask task) {
    }

    @Override
    public void onNetReceiveData(NetEngine downloader, NetTask task, byte[] data, int len) {
        // Chunks are appended in arrival order, and only the first len bytes of data are used.
        mBody.write(data, 0, len);
    }

    @Override
    public void onNetUploadData(NetEngine downloader, NetTask task, int len, int total) {
    }

    @Override
    public void onNetDownloadError(NetEngine downloader, NetTask task, Net.NetError error, int code) {
        // A code of 0 keeps the earlier response code, so a 500 response followed by an error with
        // code 0 still reports 500.
        if (code != 0) {
            mErrorCode = code;
        }
    }

    @Override
    public void onNetUploadComplete(NetEngine downloader, NetTask task) {
    }

    @Override
    public NetTask onNetDownloadComplete(NetEngine downloader, NetTask task, boolean succeed) {
        IRequestCallback listener = mListener;
        if (listener != null) {
            if (succeed) {
                HttpURLConnection connection = task.getConnection();
                // Without a connection an empty map is passed instead of null.
                listener.onSuccess(connection == null ? new HashMap<String, List<String>>()
                        : connection.getHeaderFields(), mBody.toByteArray());
            } else {
                listener.onFailure(mErrorCode);
            }
        }
        return null;
    }
}
