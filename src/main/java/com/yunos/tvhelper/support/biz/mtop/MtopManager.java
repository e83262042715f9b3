/*
 * Sends MTOP requests through one singleton and delivers their results as callbacks on the thread
 * that owns the handler. sendReq records a request under a new sequence number and then runs the
 * connectivity listener with the current network type. Whenever the type is not NONE, that
 * listener starts every recorded request that has no call yet. The SDK finish listener parses the
 * response into the caller's data class or an error, then posts a message whose what is the
 * sequence number. The handler removes the record before calling the listener. mRequests and
 * mReqSeq are guarded by mLock. Cancelling removes the record, cancels any live call and drops any
 * queued delivery.
 */
package com.yunos.tvhelper.support.biz.mtop;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtils;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.MtopPublic;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopManager implements MtopPublic.IMtoper {

    private static MtopManager sInstance;

    /**
     * 创建单例
     */
    public static void createInst() {
        // Creating twice fails. When the mtop module is unavailable no instance is made, and
        // getInstance then fails its check.
        Preconditions.checkArgument(sInstance == null);
        if (LegoApp.getModStat("mtop").mAvailable) {
            sInstance = new MtopManager();
        }
    }

    public static void freeInstIf() {
        // The field is cleared before closeObj, so getInstance fails during and after teardown.
        MtopManager inst = sInstance;

        if (null != inst) {
            sInstance = null;
            inst.closeObj();
        }
    }

    /**
     * 获得单例
     *
     * @return 单例对象
     */
    public static MtopManager getInstance() {
        Preconditions.checkArgument(sInstance != null);
        return sInstance;
    }

    /**
     * Pre-incremented in sendReq, so the first number handed out is 1.
     */
    private int mReqSeq;
    /**
     * Holds each request from sendReq until it is cancelled or its result is delivered, keyed by
     * sequence number.
     */
    private SparseArray<MtopRequest2> mRequests = new SparseArray<>();
    /**
     * Messages carry the request as obj and its sequence number as what, which lets cancelReqIf
     * remove them with removeMessages(seq).
     */
    private Handler mHandler = new MtopHandler(this);

    /////////////////////////////////////////////////////////
    // tool

    private static class MtopHandler extends Handler {

        private MtopManager owner;

        MtopHandler(MtopManager owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The checker was created with the request in sendReq on the main thread, so delivery
            // must happen on that same thread.
            MtopRequest2 r = (MtopRequest2) msg.obj;
            Preconditions.checkArgument(r.threadChecker.isCurrentThread());

            synchronized (this.owner.mLock) {
                // A delivered message implies the record is still present, because cancelling also
                // removes the queued message. Removing it here means the listener already sees
                // isPendingReq return false. The nested lock in cancelReqIf is re-entrant.
                Preconditions.checkArgument(this.owner.mRequests.get(r.mReqSeq) == r);
                this.owner.cancelReqIf(r.mReqSeq);
            }

            // A null error means the finish listener parsed a valid, non-null result, so the cast
            // is safe.
            if (null == r.error) {
                r.listener.onMtopSucc(r.request, r.doClass.cast(r.result),
                        MtopPublic.MtopDataSource.NETWORK);

            } else {
                r.listener.onMtopFailed(r.request, r.error);
            }
        }
    } // class MtopHandler

    /////////////////////////////////////////////////////////
    // implementation

    private String tag() {
        return Logger2.tagOf(this);
    }

    private MtopManager() {
        // reg network connect listener
        ConnectivityMgr.getInstance().addConnectivityListener(this.mConnListener);
    }

    /**
     * Any request still recorded is logged by listener and fails the state check. Callers must
     * cancel all requests before freeing the instance.
     */
    private void closeObj() {
        synchronized (this.mLock) {
            if (this.mRequests.size() > 0) {
                for (int i = 0; i < this.mRequests.size(); i ++) {
                    Logger2.error(tag(), "remain mtop listener: " + this.mRequests.valueAt(i).listener);
                }

                Preconditions.checkState("should cancel all mtop req", false);
            }
        }

        // unreg network connect listener
        ConnectivityMgr.getInstance().removeConnectivityListener(this.mConnListener);
    }

    /**
     * Main thread only. It reuses the connectivity listener with the current type, so the call
     * starts immediately when a network is available. Otherwise it waits for the next connectivity
     * change. The returned number is the handle for cancelReqIf and isPendingReq.
     */
    @Override
    public int sendReq(MtopPublic.MtopBaseReq req, Class<? extends MtopPublic.IMtopDo> cls, MtopPublic.IMtopListener listener) {
        Preconditions.checkArgument(ThreadUtils.isMainThread());
        Preconditions.checkArgument(null != req);
        Preconditions.checkArgument(cls != null);
        Preconditions.checkArgument(null != listener);
        Logger2.debug(this.tag(), "send req: " + req._getApiName());

        int reqSeq;

        MtopRequest2 r = new MtopRequest2();
        synchronized (this.mLock) {
            // make valid request
            reqSeq = ++ this.mReqSeq;
            r.request = req;
            r.mReqSeq = reqSeq;
            r.doClass = cls;
            r.listener = listener;
            // A null apiId marks the request as not yet started, which is what the connectivity
            // listener looks for.
            r.apiId = null;

            // cache request
            this.mRequests.put(reqSeq, r);
        }

        // do actual send
        this.mConnListener.onConnectivityChanged(ConnectivityMgr.getInstance().getConnectivityType());

        return reqSeq;
    }

    @Override
    public void cancelReqIf(MtopPublic.IMtopListener listener) {
        Preconditions.checkArgument(ThreadUtils.isMainThread());
        Preconditions.checkArgument(null != listener);

        // Sequence numbers are collected first because cancelReqIf removes entries from the
        // SparseArray, which would shift the indices of a live loop.
        List<Integer> cancelReqSeqs = new ArrayList<>();

        synchronized (this.mLock) {
            for (int i = 0; i < this.mRequests.size(); i ++) {
                if (this.mRequests.valueAt(i).listener == listener) {
                    cancelReqSeqs.add(this.mRequests.keyAt(i));
                }
            }

            for (Integer seq : cancelReqSeqs) {
                this.cancelReqIf(seq.intValue());
            }
        }
    }

    @Override
    public void cancelReqIf(int reqSeq) {
        Preconditions.checkArgument(ThreadUtils.isMainThread());

        synchronized (this.mLock) {
            MtopRequest2 r = this.mRequests.get(reqSeq);

            // Unknown or already finished sequence numbers do nothing. Otherwise it drops the
            // record, cancels a call still in flight and removes any queued delivery with this
            // sequence number, so a finished but undelivered result is discarded.
            if (null != r) {
                Preconditions.checkArgument(r.mReqSeq == reqSeq);

                // remove record if has
                this.mRequests.remove(reqSeq);

                // really cancel request
                if (null != r.apiId) {
                    r.apiId.cancelApiCall();
                    r.apiId = null;
                }

                // remove pending callback (if has yet)
                this.mHandler.removeMessages(r.mReqSeq);
            }
        }
    }

    @Override
    public boolean isPendingReq(MtopPublic.IMtopListener listener) {
        // Matches listeners by identity; true if any recorded request uses this listener.
        boolean pending = false;

        Preconditions.checkArgument(null != listener);
        synchronized (this.mLock) {
            for (int i = 0; i < this.mRequests.size(); i ++) {
                MtopRequest2 r = this.mRequests.valueAt(i);

                if (r.listener == listener) {
                    pending = true;
                    break;
                }
            }
        }

        return pending;
    }

    @Override
    public boolean isPendingReq(int reqSeq) {
        synchronized (this.mLock) {
            return this.mRequests.indexOfKey(reqSeq) >= 0;
        }
    }

    /**
     * Guards mRequests, mReqSeq and the request fields written from the SDK finish callback.
     */
    private final Object mLock = new Object();

    /**
     * Holds one request's state: the caller's inputs, the live call handle, and the parse outcome
     * that the handler reads.
     */
    private class MtopRequest2 {

        public int mReqSeq;

        public MtopPublic.MtopBaseReq request;
        public Class<? extends MtopPublic.IMtopDo> doClass;
        public MtopPublic.IMtopListener listener;

        /**
         * Non-null only while an SDK call is in flight.
         */
        public ApiID apiId;

        public MtopPublic.IMtopDo result;
        public MtopPublic.MtopErr error;
        /**
         * Kept so a validation failure can log the raw response.
         */
        public String rawJson;
        /**
         * Captures the creating thread; the handler asserts delivery happens on it.
         */
        public ThreadUtils.ThreadChecker threadChecker = ThreadUtils.createChecker();
    }

    /**
     * For type NONE it does nothing. Otherwise it starts each request without a call, passing the
     * sequence number as request context so the finish callback can find the record. Requests
     * queued while offline therefore go out on the next non-NONE change.
     */
    private ConnectivityMgr.IConnectivityListener mConnListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType type) {
            Logger2.info(tag(), "conn type: " + type + ", caller: " + Logger2.getCaller());

            if (type != ConnectivityMgr.ConnectivityType.NONE) {
                synchronized (mLock) {
                    for (int i = 0; i < mRequests.size(); i ++) {
                        MtopRequest2 r = mRequests.valueAt(i);

                        if (null == r.apiId) {
                            r.apiId = Mtop.instance("INNER", LegoApp.getApplication())
                                    .build(r.request, LegoApp.getTtid())
                                    .reqContext(r.mReqSeq)
                                    .addListener(mFinishListener)
                                    .asyncRequest();
                        }
                    }
                }
            }
        }
    };

    /**
     * ctx is the sequence number set via reqContext. If the record is gone because it was
     * cancelled, the response is ignored.
     */
    private MtopListener mFinishListener = new MtopCallback.MtopFinishListener() {

        @Override
        public void onFinished(MtopFinishEvent event, Object ctx) {
            synchronized (mLock) {
                int seq = (Integer) ctx;
                MtopRequest2 r = mRequests.get(seq);
                if (null != r) {
                    // The call is finished, so a later cancel will not try to cancel it.
                    r.apiId = null;

                    MtopResponse resp = event.getMtopResponse();

                    // The do/while(false) lets each failure break out past the remaining steps.
                    // Success and failure both fall through to the message send.
                    do {
                        if (!resp.isApiSuccess()) {
                            r.error = toMtopErr(resp);
                            if (null != resp.getBytedata() && resp.getBytedata().length > 0) {
                                Logger2.warn(tag(), "error mtop resp [" + new String(resp.getBytedata())
                                    + "], err: " + r.error);
                            } else {
                                Logger2.warn(tag(), "error mtop resp with empty data, err: " + r.error);
                            }
                            break;
                        }

                        // retrieve json
                        r.rawJson = resp.getDataJsonObject().toString();

                        // parse json to do
                        try {
                            // A parse exception leaves result null, which the next check turns
                            // into ERR_TVH_INVALID_RESP.
                            r.result = JSON.parseObject(r.rawJson, r.doClass);
                        } catch (JSONException ex) {
                            Logger2.error(tag(), "cls: " + r.doClass + ", parse json failed: " + ex.toString());
                            r.result = null;
                        }

                        // The data object validates itself. A null or invalid result becomes an
                        // error even though the API call succeeded.
                        if (null == r.result || !r.result.checkValidMtopDo()) {
                            r.error = MtopPublic.MtopErr.ERR_TVH_INVALID_RESP;
                            Logger2.warn(tag(), "check valid mtop data object failed: " + r.doClass + ", raw: " + r.rawJson);
                            break;
                        }
                    } while (false);


                    // deliver result through handler
                    mHandler.sendMessage(mHandler.obtainMessage(r.mReqSeq, r));
                }
            }
        }

        @NonNull
        private MtopPublic.MtopErr toMtopErr(MtopResponse resp) {
            Preconditions.checkArgument(null != resp);
            // The first matching check wins. For example, a response that is both a network error
            // and a no-network result maps to ERR_MTOP_NETWORK. When nothing matches, the result
            // is ERR_MTOP_UNDEFINE.
            return resp.is41XResult() ? MtopPublic.MtopErr.ERR_MTOP_41X
                    : resp.isApiLockedResult() ? MtopPublic.MtopErr.ERR_MTOP_API_LOCKED
                    : resp.isExpiredRequest() ? MtopPublic.MtopErr.ERR_MTOP_EXPIRED
                    : resp.isNetworkError() ? MtopPublic.MtopErr.ERR_MTOP_NETWORK
                    : resp.isNoNetwork() ? MtopPublic.MtopErr.ERR_MTOP_NONETWORK
                    : resp.isMtopSdkError() ? MtopPublic.MtopErr.ERR_MTOP_SDK
                    : resp.isSessionInvalid() ? MtopPublic.MtopErr.ERR_MTOP_SESSSION_INVALID
                    : resp.isMtopServerError() ? MtopPublic.MtopErr.ERR_MTOP_SERVER
                    : MtopPublic.MtopErr.ERR_MTOP_UNDEFINE;
        }
    };
}
