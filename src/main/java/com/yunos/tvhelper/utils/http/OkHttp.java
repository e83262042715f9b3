/*
 * Wraps a single OkHttp 2 client and tracks each pending request in a map keyed by its Request
 * object, guarded by mLocker. request() stores a per-request record holding the callback, the
 * attachment, a Handler bound to the calling thread and a state, then enqueues the call. When
 * OkHttp finishes on its own thread, handleResponse either calls a worker-thread callback directly
 * or reads the whole body into memory and posts a message to that record's Handler. The handler
 * then removes the entry on the requesting thread and converts the bytes to whatever the callback
 * type expects. cancel() marks the entry as canceling and drops any posted result, and state moves
 * from SCHEDULING to INFLIGHTING or to INFLIGHT_CANCELING.
 */
package com.yunos.tvhelper.utils.http;

import android.os.Handler;
import android.os.Message;
import android.os.NetworkOnMainThreadException;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ReflectUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtil;
import com.yunos.tvhelper.utils.http.OkHttpDef.IOkHttpCb;
import com.yunos.tvhelper.utils.http.OkHttpDef.IOkHttpCb.IOkHttpBytesCb;
import com.yunos.tvhelper.utils.http.OkHttpDef.IOkHttpCb.IOkHttpFastJsonCb;
import com.yunos.tvhelper.utils.http.OkHttpDef.IOkHttpCb.IOkHttpJsonCb;
import com.yunos.tvhelper.utils.http.OkHttpDef.IOkHttpCb.IOkHttpStringCb;
import com.yunos.tvhelper.utils.http.OkHttpDef.IOkHttpCb.IOkHttpWorkerThreadCb;
import com.yunos.tvhelper.utils.http.OkHttpDef.IOkHttpDo;
import com.yunos.tvhelper.utils.http.OkHttpDef.OkHttpReqStat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttp {

    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * Only message code used, for handing a finished request from the OkHttp thread to the thread
     * that issued it.
     */
    private static final int HANDLER_WHAT_THREAD_SWITCH = 1;

    /**
     * The instance is built only when the OkHttp class is on the classpath; otherwise mInst stays
     * null, haveInst() returns false and getInst() fails its assertion.
     */
    public static void createInst() {
        AssertEx.check(null == mInst);
        if (ReflectUtil.isClassExist("com.squareup.okhttp.OkHttpClient")) {
            mInst = new OkHttp();
        }
    }

    public static void freeInstIf() {
        if (null != mInst) {
            // mInst is cleared before closeObj runs, so getInst() already fails during teardown.
            OkHttp inst = mInst;
            mInst = null;
            inst.closeObj();
        }
    }

    public static OkHttp getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return null != mInst;
    }

    private static OkHttp mInst;

    private com.squareup.okhttp.OkHttpClient mOkHttp = new com.squareup.okhttp.OkHttpClient();
    private HashMap<Request, OkReqInfo> mReqs = new HashMap<Request, OkReqInfo>();

    private OkHttp() {
        // Connect, read and write each time out after HTTP_TIMEOUT, which is 10 seconds.
        mOkHttp.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
        mOkHttp.setReadTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
        mOkHttp.setWriteTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
    }

    private final static int HTTP_TIMEOUT = 10;

    /**
     * Drops every remaining entry after logging it, so any later OkHttp callback finds no entry
     * and does nothing; the assertion holds only if every leftover request had already been
     * canceled.
     */
    private void closeObj() {
        synchronized (mLocker) {

            if (!mReqs.isEmpty()) {
                boolean all_canceling = true;
                Iterator<Entry<Request, OkReqInfo>> itr = mReqs.entrySet().iterator();
                while (itr.hasNext()) {
                    Entry<Request, OkReqInfo> entry = itr.next();
                    LogEx.d(tag()
                            , "remain http req: " + entry.getKey()
                                + ", cb: " + entry.getValue().mCb
                                + ", stat: " + entry.getValue().getReqStat());
                    // A single entry that is not canceling turns the flag false for good.
                    all_canceling = entry.getValue().getReqStat().isCanceling() ? all_canceling : false;
                }
                mReqs.clear();

                AssertEx.checkMsg("should cancel all http request", all_canceling);
            }
        }
    }

    /**
     * Registers the request under its own Request object and starts it asynchronously; the
     * callback later gets the same key and the attachment unchanged.
     */
    public void request(com.squareup.okhttp.Request key, IOkHttpCb cb, Object attachment) {
        AssertEx.check(null != key);
        // With no explicit tag, OkHttp 2 uses the Request itself as its tag, which lets the
        // callbacks recover the registered key from tag() and lets cancel-by-tag find this call.
        AssertEx.checkMsg("don't set tag to Request.Builder", key == key.tag());
        AssertEx.check(null != cb);

        synchronized (mLocker) {
            // Registering the same Request object twice before its first result is delivered fails
            // here.
            AssertEx.checkMsg("duplicated request",  !mReqs.containsKey(key));
            // The record, and with it its Handler, is created on the calling thread, so results
            // for non-worker callbacks are delivered on this thread, which needs a Looper.
            mReqs.put(key, new OkReqInfo(cb, attachment));
        }

        // The call is enqueued only after the entry is in the map, so the OkHttp callback always
        // finds it unless it has been cleared in between.
        com.squareup.okhttp.Call call = mOkHttp.newCall(key);
        call.enqueue(mOkCallback);
    }

    /**
     * Does nothing for an unknown key or one already canceling; otherwise it must be called on the
     * same thread that issued the request.
     */
    public void cancel(com.squareup.okhttp.Request key) {
        AssertEx.check(null != key);

        synchronized (mLocker) {
            OkReqInfo reqInfo = mReqs.get(key);
            if (null != reqInfo && !reqInfo.getReqStat().isCanceling()) {

                AssertEx.checkMsg("cancel should be is same thread as request", reqInfo.mSameThreadUtil.isSameThread());

                // 清除业务回调
                reqInfo.mHandler.removeMessages(HANDLER_WHAT_THREAD_SWITCH);

                // 设置为 cancel 状态
                reqInfo.setReqStat(OkHttpReqStat.INFLIGHT_CANCELING);

                try {
                    // If the OkHttp cancel throws NetworkOnMainThreadException, it is only logged,
                    // and the canceling state set above still suppresses the callback.
                    mOkHttp.cancel(key);
                } catch (NetworkOnMainThreadException e) {
                    LogEx.d(tag(), e.toString());
                }
            }
        }
    }

    /**
     * Cancels every entry whose callback is this exact instance; the nested cancel locks mLocker
     * again, which Java's reentrant monitors allow, and it does not remove entries, so the
     * iterator stays valid.
     */
    public void cancel(IOkHttpCb cb) {
        AssertEx.check(null != cb);

        synchronized (mLocker) {
            Iterator<Entry<Request, OkReqInfo>> itr = mReqs.entrySet().iterator();
            while (itr.hasNext()) {
                Entry<Request, OkReqInfo> entry = itr.next();
                if (entry.getValue().mCb == cb) {
                    cancel(entry.getKey());
                }
            }
        }
    }

    /**
     * The key must still be registered; for an unknown key, get returns null and the call throws
     * NullPointerException.
     */
    public OkHttpReqStat getReqStat(Request key) {
        synchronized (mLocker) {
            return mReqs.get(key).getReqStat();
        }
    }

    /**
     * Returns null when no entry uses this callback, and asserts if more than one request shares
     * it, since one state could not describe them all.
     */
    public OkHttpReqStat getReqStat(IOkHttpCb cb) {
        AssertEx.check(null != cb);

        OkHttpReqStat stat = null;

        synchronized (mLocker) {
            boolean have_black_list = false;

            Iterator<Entry<Request, OkReqInfo>> itr = mReqs.entrySet().iterator();
            while (itr.hasNext()) {
                Entry<Request, OkReqInfo> entry = itr.next();
                if (entry.getValue().mCb == cb) {
                    AssertEx.checkMsg(cb + " have multiple req, should not get stat by callback", !have_black_list);

                    stat = getReqStat(entry.getKey());
                    have_black_list = true;
                }
            }
        }

        return stat;
    }

    /**
     * Per-request record; mBytes is filled on the OkHttp thread before the result message is
     * posted and is read on the handler thread afterwards.
     */
    private class OkReqInfo {

        public IOkHttpCb mCb;
        public Object mAtt;
        public Handler mHandler = new OkHttpHandler(OkHttp.this);
        /**
         * Records the creating thread so that cancel can assert it runs on the same thread.
         */
        public ThreadUtil.SameThreadUtil mSameThreadUtil = ThreadUtil.newChecker();
        /**
         * The state is read and written under the outer mLocker because the OkHttp thread and the
         * requesting thread both touch it.
         */
        private OkHttpDef.OkHttpReqStat _mReqStat = OkHttpDef.OkHttpReqStat.SCHEDULING;

        public byte[] mBytes;

        public OkReqInfo(IOkHttpCb cb, Object attachment) {
            AssertEx.check(null != cb);
            mCb = cb;
            mAtt = attachment;
        }

        public void setReqStat(OkHttpReqStat stat) {
            AssertEx.check(null != stat);
            synchronized (mLocker) {
                _mReqStat = stat;
            }
        }

        public OkHttpReqStat getReqStat() {
            synchronized (mLocker) {
                return _mReqStat;
            }
        }
    }

    /**
     * Static handler that holds the outer object explicitly and runs on the Looper of the thread
     * that created the request record.
     */
    private static class OkHttpHandler extends Handler {

        private OkHttp mThis;

        public OkHttpHandler(OkHttp me) {
            mThis = me;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AssertEx.check(null != msg);
            AssertEx.check(HANDLER_WHAT_THREAD_SWITCH == msg.what);

            Request reqKey = (Request) msg.obj;
            OkReqInfo reqInfo = null;
            synchronized (mThis.mLocker) {
                // Delivery removes the entry, which ends its life; a later cancel with this key
                // then finds nothing.
                reqInfo = mThis.mReqs.remove(reqKey);
                AssertEx.check(null != reqInfo);
                // Canceled entries never reach here because cancel removes the posted message and
                // handleResponse does not post once the state is canceling.
                AssertEx.check(OkHttpReqStat.INFLIGHTING == reqInfo.getReqStat());
            }

            // Callback types are tested in this order, so a callback implementing several of these
            // interfaces only gets the first matching form.
            if (reqInfo.mCb instanceof IOkHttpBytesCb) {
                IOkHttpBytesCb cb = (IOkHttpBytesCb) reqInfo.mCb;
                cb.onHttpResp(reqKey, reqInfo.mBytes, reqInfo.mAtt);

            } else if (reqInfo.mCb instanceof IOkHttpStringCb) {
                IOkHttpStringCb cb = (IOkHttpStringCb) reqInfo.mCb;
                // mBytes is null after a network failure or a read error, and the callback then
                // receives null.
                String data = null != reqInfo.mBytes ? new String(reqInfo.mBytes) : null;
                cb.onHttpResp(reqKey, data, reqInfo.mAtt);

            } else if (reqInfo.mCb instanceof IOkHttpJsonCb) {

                // Stays null when there was no body or the body is not a valid JSON object; the
                // callback is called in both cases.
                JSONObject json = null;

                if (null != reqInfo.mBytes) {
                    try {
                        json = new JSONObject(new String(reqInfo.mBytes));
                    } catch (JSONException e) {
                        LogEx.e(mThis.tag(), "failed to parse json, data: " + new String(reqInfo.mBytes));
                    }
                }

                IOkHttpJsonCb cb = (IOkHttpJsonCb) reqInfo.mCb;
                cb.onHttpResp(reqKey, json, reqInfo.mAtt);

            } else if (reqInfo.mCb instanceof IOkHttpFastJsonCb) {

                IOkHttpFastJsonCb cb = (IOkHttpFastJsonCb) reqInfo.mCb;
                IOkHttpDo outer_json = null;

                if (null != reqInfo.mBytes) {
                    try {

                        // fastjson parses into the class the callback names; a result that is null
                        // or fails checkValid is logged and delivered as null.
                        IOkHttpDo jobj = (IOkHttpDo) JSON.parseObject(new String(reqInfo.mBytes), cb.getRespCls());

                        if (null == jobj || !jobj.checkValid()) {
                            LogEx.e(mThis.tag(), "check valid for " + cb.getRespCls() + " failed");
                        } else {
                            outer_json = jobj;
                        }

                    } catch (com.alibaba.fastjson.JSONException e) {
                        LogEx.e(mThis.tag(), "failed to parse fast json, data: " + new String(reqInfo.mBytes));
                    } catch (VerifyError e) {
                        LogEx.e(mThis.tag(), "verify error: " + e.toString());
                    }
                }

                cb.onHttpResp(reqKey, outer_json, reqInfo.mAtt);
            } else {
                // Reached for a callback of none of the four main-thread types.
                AssertEx.check(false);
            }
        }
    }

    /**
     * Guards mReqs and every record's state.
     */
    private final Object mLocker = new Object();

    /**
     * Both methods run on OkHttp's dispatcher threads, never on the requesting thread.
     */
    private com.squareup.okhttp.Callback mOkCallback = new com.squareup.okhttp.Callback() {

        @Override
        public void onFailure(com.squareup.okhttp.Request req, IOException e) {
            LogEx.d(tag(), "request: " + req + ", exception: " + e.toString());
            // On failure, a null response tells handleResponse there is no body, so the eventual
            // callback gets null data.
            handleResponse((com.squareup.okhttp.Request) req.tag(), null);
        }

        @Override
        public void onResponse(com.squareup.okhttp.Response resp) throws IOException {
            AssertEx.check(null != resp);
            // The key is taken from tag() so that the lookup uses the object registered in
            // request().
            handleResponse((com.squareup.okhttp.Request) resp.request().tag(), resp);
        }

        // An entry missing from the map means it was already removed, for example by closeObj, and
        // the response is then ignored.
        private void handleResponse(Request reqKey, Response resp) {
            AssertEx.check(null != reqKey);
            OkReqInfo reqInfo = null;

            synchronized (mLocker) {
                reqInfo = mReqs.get(reqKey);
                if (null != reqInfo) {
                    AssertEx.check(null != reqInfo.mCb);
                    AssertEx.check(!reqInfo.mHandler.hasMessages(HANDLER_WHAT_THREAD_SWITCH));
                    AssertEx.check(null == reqInfo.mBytes);

                    // Only SCHEDULING moves to INFLIGHTING; a request already marked canceling
                    // keeps that state.
                    if (OkHttpReqStat.SCHEDULING == reqInfo.getReqStat()) {
                        reqInfo.setReqStat(OkHttpReqStat.INFLIGHTING);
                    }
                }
            }

            if (null != reqInfo) {
                // Worker-thread callbacks get the raw Response, or null on failure, on the OkHttp
                // thread and must read the body themselves; the entry is removed here, since no
                // message is posted.
                if (reqInfo.mCb instanceof IOkHttpWorkerThreadCb) {
                    if (!reqInfo.getReqStat().isCanceling()) {
                        IOkHttpWorkerThreadCb cb = (IOkHttpWorkerThreadCb) reqInfo.mCb;
                        cb.onHttpResp(reqKey, resp, reqInfo.mAtt);
                    }

                    synchronized (mLocker) {
                        mReqs.remove(reqKey);
                    }
                } else {
                    // 阻塞 recv 所有数据
                    if (null != resp) {
                        if (!reqInfo.getReqStat().isCanceling()) {
                            // The whole body is read into memory here, off the main thread, before
                            // any hand-off.
                            recvAll(resp, reqInfo);
                        }
                        try {
                            // The body stream is closed whether the body was read or skipped
                            // because of a cancel.
                            resp.body().byteStream().close();
                        } catch (IOException e) {
                            LogEx.e(tag(), e.toString());
                        }
                    }

                    // cancel 时机存在
                    synchronized (mLocker) {
                        // This check runs under the same lock as cancel, so a cancel either comes
                        // first and the entry is dropped here, or comes after the send and
                        // removeMessages discards the message.
                        if (reqInfo.getReqStat().isCanceling()) {
                            mReqs.remove(reqKey);
                        } else {
                            // 切换线程
                            Message msg = Message.obtain(reqInfo.mHandler);
                            msg.what = HANDLER_WHAT_THREAD_SWITCH;
                            msg.obj = reqKey;
                            reqInfo.mHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }

        // 接收read阻塞直至全部都收到
        private void recvAll(Response resp, OkReqInfo reqInfo) {
            AssertEx.check(null != resp);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bs = new byte[4096];

            try {
                while (! reqInfo.getReqStat().isCanceling()) {

                    int rc = resp.body().byteStream().read(bs);

                    if (-1 == rc) { // data recv done
                        reqInfo.mBytes = baos.toByteArray();
                        return;

                    } else { // have data
                        baos.write(bs, 0, rc);

                    }
                }

                LogEx.i(tag(), "has been canceled, " + reqInfo.mCb);

            } catch (IOException e) {
                LogEx.e(tag(), e.toString());
            }
        }
    };

}
