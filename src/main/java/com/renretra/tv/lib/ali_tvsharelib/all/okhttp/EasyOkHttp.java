/*
 * Runs OkHttp calls and hands each finished request back to its callback on the thread whose
 * Looper built this instance. One shared okhttp3.Callback receives every completion on an OkHttp
 * thread. It finds the matching RequestInfo2 in pendingRequests by Call identity, copies the code,
 * the message and a length-checked body into it, then posts it through MyHandler. deliverResult
 * then takes the request off the pending list and, if it was not canceled, decodes the buffer to
 * suit the callback subtype. pendingRequests and each canceled flag are guarded by lock, and
 * closeObj expects the pending list to be empty.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.okhttp;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.okhttp.HttpCallbacks.BaseCallback;
import com.renretra.tv.lib.ali_tvsharelib.all.okhttp.HttpCallbacks.BytesCallback;
import com.renretra.tv.lib.ali_tvsharelib.all.okhttp.HttpCallbacks.JsonCallback;
import com.renretra.tv.lib.ali_tvsharelib.all.okhttp.HttpCallbacks.TextCallback;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EasyOkHttp
{
    /**
     * Internal struct
     */
    private class RequestInfo2
    {
        EasyOkHttp owner;
        Call call;
        BaseCallback callback;
        /**
         * Stays null on transport failure, a non-2xx code, a missing body, a failed read or a
         * length mismatch, and deliverResult turns null into onError.
         */
        byte[] buf;

        private boolean canceled;

        boolean isCanceled() {
            synchronized (owner.lock) {
                return canceled;
            }
        }
    }

    /**
     * Touched only under lock, because findRequest runs on OkHttp threads while deliverResult runs
     * on the handler thread.
     */
    private List<RequestInfo2> pendingRequests = new LinkedList<>();
    /**
     * Handler's no-argument constructor binds to the Looper of the thread that constructs
     * EasyOkHttp, so that thread must have one.
     */
    private MyHandler handler = new MyHandler(this);
    private final Object lock = new Object();

    private String tag()
    {
        return Logger2.tagOf(this);
    }

    private static EasyOkHttp instance;

    public static void createInst()
    {
        // Only one instance may exist; calling createInst a second time without freeInstIf fails
        // this check.
        Preconditions.check(instance == null);
        instance = new EasyOkHttp(newClientBuilder().build());
    }

    public static void freeInstIf()
    {
        EasyOkHttp o = instance;
        if (o != null)
        {
            // The static is cleared before closing, so a repeated call finds null and does
            // nothing.
            instance = null;
            o.closeObj();
        }
    }

    /**
     * Builder with 20 second timeouts
     */
    public static OkHttpClient.Builder newClientBuilder()
    {
        return new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .cache(null)
                ;
    }

    public EasyOkHttp(OkHttpClient client)
    {
        Preconditions.check(client != null);
        this.client = client;
    }

    public EasyOkHttp()
    {
        client = newClientBuilder().build();
    }

    public void closeObj()
    {
        // Every request must have left the list by now, either delivered or canceled; otherwise
        // the check fails with the given message.
        Preconditions.checkEmpty(pendingRequests.toArray(),
                "should cancel all ok http req");

        // Drops any queued THREAD_SWITCH messages so that no deliverResult runs after close.
        handler.reset();
    }

    /**
     * One callback serves every call, and requests are told apart only by the identity of the Call
     * object in findRequest.
     */
    private okhttp3.Callback callback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e)
        {
            Logger2.w(tag(), "request: " + call.request()
                    + ", exception: " + e.toString());
            // A null response makes deliver skip all body handling, so buf stays null and the
            // caller gets onError.
            deliver(call, null);
        }

        @Override
        public void onResponse(Call call, Response response)
        {
            Logger2.d(tag(), "request: " + call);
            deliver(call, response);
        }

        private void deliver(Call call, @Nullable Response resp)
        {
            // A request no longer in the list gives null here, and nothing is dispatched for it.
            RequestInfo2 req = findRequest(call);
            if (req == null)
            {
                Logger2.e(tag(), "didn't found req info, may be canceled");
            }
            else if (resp != null)
            {
                // Code and message are copied for any response, failing ones included, before the
                // success check.
                req.callback.mMsg = resp.message();
                req.callback.mCode = resp.code();

                if (resp.isSuccessful())
                {
                    ResponseBody body = resp.body();

                    if (body == null)
                    {
                        Logger2.e(tag(), "null body");
                    }
                    else
                    {
                        byte[] content = null;
                        try
                        {
                            content = body.bytes();
                        }
                        catch (IOException e)
                        {
                            Logger2.e(tag(),
                                    "read with io exception: " + e.toString());
                        }

                        boolean readFailed = content == null;
                        if (content == null)
                        {
                            // A failed read becomes an empty buffer and is always rejected, whatever
                            // the declared length. For example, length 512 with a failed read
                            // gives 0 != 512, so buf stays null.
                            content = new byte[0];
                        }

                        long len = body.contentLength();
                        Logger2.d(tag(), "content len: " + len);

                        // unknown length (negative) accepts any buffer
                        boolean valid = !readFailed && (len < 0
                                ? content.length >= 0
                                : content.length == len);
                        // For example, a declared length of 5 with 5 bytes read stores the buffer,
                        // 5 with 4 bytes read is rejected, and -1 for a chunked body stores
                        // whatever arrived.
                        if (!valid)
                        {
                            Logger2.e(tag(),
                                    "invalid buf length: " + content.length);
                        }
                        else
                        {
                            req.buf = content;
                        }
                    }
                }
                else
                {
                    Logger2.e(tag(), "invalid response code: " + resp.code());
                    // A non-2xx body is never read; closing it releases the connection, and buf
                    // stays null.
                    ResponseBody errBody = resp.body();
                    if (errBody != null)
                    {
                        errBody.close();
                    }
                }
            }

            if (req != null)
            {
                // Posting moves delivery off the OkHttp thread, and it is reached for success and
                // failure alike whenever the request was found.
                handler.dispatch(
                        MyHandler.MethodType.THREAD_SWITCH, req);
            }
        }

        @Nullable private RequestInfo2 findRequest(Call call)
        {
            synchronized(lock)
            {
                for (RequestInfo2 i : pendingRequests)
                {
                    if (i.call == call)
                    {
                        // A found request must not be canceled yet; isCanceled re-enters lock
                        // here, which Java monitors allow.
                        Preconditions.check(!i.isCanceled());
                        return i;
                    }
                }

                return null;
            }
        }
    };

    /**
     * Re-checks cancel on the main thread, because a cancel can land after dispatch. The request
     * leaves the pending list here. Empty text gives "", but empty JSON, a failed parse, or
     * checkValid false gives onError.
     */
    @MainThread private void deliverResult(RequestInfo2 req)
    {
        Preconditions.check(req != null);

        synchronized (lock)
        {
            // Removal comes first and under lock, so a canceled request also leaves the list and
            // findRequest can no longer match its Call.
            pendingRequests.remove(req);
        }

        if (!req.isCanceled())
        {
            // The three subtypes are siblings, so at most one branch runs, and a callback of any
            // other BaseCallback subtype gets no call at all.
            if (req.callback instanceof BytesCallback)
            {
                BytesCallback c = (BytesCallback) req.callback;

                if (req.buf == null)
                {
                    c.onError();
                }
                else
                {
                    // An empty body still reaches onBytes as a zero-length array, unlike in the
                    // JSON branch.
                    c.onBytes(req.buf);
                }
            }
            else if (req.callback instanceof TextCallback)
            {
                TextCallback c = (TextCallback) req.callback;

                if (req.buf == null)
                {
                    c.onError();
                }
                else if (req.buf.length == 0)
                {
                    c.onText("");
                }
                else
                {
                    // Decoded with the platform default charset.
                    String s = new String(req.buf);
                    Logger2.d(tag(), "text: " + s);
                    c.onText(s);
                }
            }
            else if (req.callback instanceof JsonCallback<?>)
            {
                JsonCallback c = (JsonCallback) req.callback;

                if (req.buf == null || req.buf.length == 0)
                {
                    c.onError();
                }
                else
                {
                    String s = new String(req.buf);
                    Logger2.d(tag(), "text: " + s);

                    // JsonUtil.parse builds an instance of the callback's data class, and a null
                    // result means the parse failed.
                    IDataObj data = (IDataObj) JsonUtil.parse(new String(req.buf), c.getDataClass());

                    boolean ok = true;

                    if (data == null)
                    {
                        Logger2.e(tag(), "parse json failed: "
                                + c.getDataClass().getName());
                        ok = false;
                    }
                    else if (!data.checkValid())
                    {
                        Logger2.e(tag(), "invalid data obj");
                        ok = false;
                    }
                    else
                    {
                        Logger2.d(tag(),
                                "resp do: " + JSON.toJSONString(data));
                    }

                    if (ok)
                    {
                        c.onSuccess(data);
                    }
                    else
                    {
                        c.onError();
                    }
                }
            }
        }
    }

    private final OkHttpClient client;

    /**
     * Turns dispatch calls into messages that run on its Looper: msg.what carries the MethodType
     * ordinal and msg.obj carries the argument array.
     */
    private static class MyHandler extends Handler {
        enum MethodType {
            THREAD_SWITCH,
        }

        private EasyOkHttp owner;

        MyHandler(EasyOkHttp o) {
            Preconditions.check(o != null);
            owner = o;
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Object [] objs = (Object[]) msg.obj;
            // values()[msg.what] maps the ordinal set in dispatch back to the enum.
            MethodType t = MethodType.values()[msg.what];

            switch (t) {
                case THREAD_SWITCH:
                    // objs[0] is the RequestInfo2 that deliver passed to dispatch.
                    owner.deliverResult((RequestInfo2) objs[0]);
                    break;
            }
        }

        void dispatch(MethodType t, Object... objs) {
            // The varargs array itself becomes msg.obj, which handleMessage casts back to
            // Object[].
            sendMessage(obtainMessage(t.ordinal(), objs));
        }

        void reset() {
            for (MethodType t : MethodType.values()) {
                // Removing by each ordinal clears every kind of message that dispatch can post.
                removeMessages(t.ordinal());
            }
        }
    }
}
