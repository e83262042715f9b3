/*
 * Sends asynchronous mtop requests from the main thread and hands each parsed result back to its
 * listener on the thread that created the request record. sendReq gives each request an increasing
 * sequence number, stores a record under it in mReqs, and passes the number to the SDK as request
 * context. The SDK finish listener finds the record by that number, then either classifies the
 * error or parses the JSON body into the response class, caching valid raw bodies. It then posts
 * the record to a handler, which drops it from mReqs and calls onMtopSucc or onMtopFailed.
 * Cancelling removes the record, cancels the SDK call and removes any queued handler message, so
 * the listener hears nothing; mReqs is shared with the finish listener and guarded by mLocker.
 */
package com.yunos.tvhelper.support.biz.mtop;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ta.utdid2.device.UTUtdid;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtil;
import com.yunos.lego.LegoApp;
import com.yunos.lego.LegoAppDef;
import com.yunos.tvhelper.support.api.MtopPublic;

import java.util.ArrayList;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class Mtoper implements MtopPublic.IMtoper {

    /**
     * Singleton; it stays null after createInst when the app config does not ask for mtop init, so
     * callers must check haveInst before getInst.
     */
    private static Mtoper mInst;

    private String tag() {
        return LogEx.tag(this);
    }

    public static void createInst() {
        // createInst must not be called again until freeInstIf has cleared the instance.
        AssertEx.check(null == mInst);
        if (LegoApp.getAppCfg().mMtop.mNeedInit) {
            mInst = new Mtoper();
        }
    }

    public static void freeInstIf() {
        if (null != mInst) {
            Mtoper inst = mInst;
            // The field is cleared before closeObj runs, so haveInst already reports false during
            // teardown.
            mInst = null;
            inst.closeObj();
        }
    }

    public static Mtoper getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return null != mInst;
    }

    /**
     * The cache is created before the SDK is set up, and closeObj releases them in the reverse
     * order.
     */
    private Mtoper() {
        MtopCache.createInst();
        mtopsdk_init();
    }

    private void closeObj() {
        synchronized (mLocker) {
            // Any record still here at close belongs to a listener that never cancelled. Every one
            // is logged. Once a non-exempt listener is seen, shouldCancel stays true and the
            // assertion fires. If all of them are exempt, the map is simply cleared.
            if (mReqs.size() > 0) {
                boolean shouldCancel = false;
                for (int i = 0; i < mReqs.size(); i++) {
                    LogEx.e(tag(), "remain mtop listener: " + mReqs.valueAt(i).mListener);
                    shouldCancel = shouldCancel
                            ? shouldCancel // 有遗漏未 unregister 的 listener：一般是代码 BUG
                            : !isExemptMtopListener(mReqs.valueAt(i).mListener);
                }
                if (shouldCancel) { // bug
                    AssertEx.checkMsg("should cancel all mtop req", false);
                } else {
                    mReqs.clear();
                }
            }
        }
        // The SDK is released only after the pending map has been dealt with.
        mtopsdk_free();
        MtopCache.freeInstIf();
    }

    private boolean isExemptMtopListener(MtopPublic.IMtopListener<?> listener) {
        // The exemption is decided by a substring match on the listener's toString text.
        return listener.toString().contains("com.yunos.tvhelper.push.biz.ProcessThirdParty");
    }

    @Override
    public int sendReq(final MtopPublic.MtopBaseReq req, final Class<? extends MtopPublic.IMtopDo> respDoCls,
            final MtopPublic.IMtopListener listener) {
        AssertEx.check(ThreadUtil.isMainThread());
        AssertEx.check(null != req);
        AssertEx.check(null != respDoCls);
        AssertEx.check(null != listener);

        // The record is built outside the lock and filled in under it.
        final MtopReqInfo reqInfo = new MtopReqInfo();

        synchronized (mLocker) {
            // Pre-increment makes the first number 1, then 2, and so on. The same number is the
            // map key, the SDK request context and the Handler message "what".
            final int outerReqSeq = ++mReqSeq;

            reqInfo.mReq = req;
            reqInfo.mReqSeq = outerReqSeq;
            reqInfo.mRespDoCls = respDoCls;
            reqInfo.mListener = listener;
            // The returned ApiID is kept so cancelReqIf can cancel the call. mMtopListener later
            // receives the finish event with outerReqSeq as its context object.
            reqInfo.mApiID = Mtop.a(LegoApp.getApplication()).a(req, "")
                    .reqContext(outerReqSeq).addListener(mMtopListener).asyncRequest();

            // The record is stored while mLocker is still held, so a finish callback on another
            // thread waits on the lock until the lookup can succeed.
            mReqs.put(outerReqSeq, reqInfo);

            return outerReqSeq;
        }
    }

    @Override
    public void cancelReqIf(MtopPublic.IMtopListener listener) {
        AssertEx.check(ThreadUtil.isMainThread());
        AssertEx.check(listener != null);

        // Numbers are collected first because cancelReqIf(int) removes entries from mReqs, which
        // would shift the indexes of a scan still in progress.
        final ArrayList<Integer> reqSeqs = new ArrayList<>();

        synchronized (mLocker) {
            // Listeners are matched by identity, not equals, so all requests sent with this exact
            // object are cancelled.
            for (int i = 0; i < mReqs.size(); i++)
                if (mReqs.valueAt(i).mListener == listener) {
                    reqSeqs.add(mReqs.keyAt(i));
                }

            for (int req : reqSeqs)
                cancelReqIf(req);
        }
    }

    @Override
    public void cancelReqIf(int reqSeq) {
        AssertEx.check(ThreadUtil.isMainThread());

        synchronized (mLocker) {
            // An unknown or already delivered number finds no record and is ignored, so repeated
            // cancels do nothing.
            final MtopReqInfo reqInfo = mReqs.get(reqSeq);
            if (null != reqInfo) {

                // removed from the pending list so that a late response is ignored in onFinished()
                AssertEx.check(reqInfo.mReqSeq == reqSeq);
                mReqs.remove(reqSeq);

                if (null != reqInfo.mApiID) {
                    // mApiID is already null once onFinished has run; then only a queued delivery
                    // message may remain to be dropped.
                    reqInfo.mApiID.cancelApiCall();
                    reqInfo.mApiID = null;
                }

                // Message "what" equals the sequence number, so this removes a finished response
                // that was posted but not yet delivered.
                mThreadSwitchHandler.removeMessages(reqInfo.mReqSeq);
            }
        }
    }

    @Override
    public boolean isPendingReq(MtopPublic.IMtopListener listener) {
        AssertEx.check(listener != null);

        synchronized (mLocker) {
            for (int i = 0; i < mReqs.size(); i++)
                if (mReqs.valueAt(i).mListener == listener)
                    return true;
            return false;
        }
    }

    @Override
    public boolean isPendingReq(int reqSeq) {
        synchronized (mLocker) {
            // A request counts as pending until the handler delivers it, even after the SDK has
            // finished.
            return mReqs.indexOfKey(reqSeq) >= 0;
        }
    }

    @Nullable
    @Override
    public <T extends MtopPublic.IMtopDo> T tryGetCachedResp(MtopPublic.MtopBaseReq req
            , Class<T> respDoCls, @Nullable MtopPublic.IMtopListener<T> listener) {
        AssertEx.check(ThreadUtil.isMainThread());
        AssertEx.check(null != req);
        AssertEx.check(null != respDoCls);

        // The lookup is synchronous. On a hit the listener, if given, is told with source CACHE
        // before the value is returned. On a miss it returns null and the listener is not called.
        MtopPublic.IMtopDo cache = MtopCache.getInst().get(req, respDoCls);
        if (null != cache && null != listener)
            ((MtopPublic.IMtopListener) listener).onMtopSucc(req, cache, MtopPublic.MtopDataSource.CACHE);
        return (T) cache;
    }

    /**
     * Pending requests keyed by sequence number; added in sendReq and removed only through
     * cancelReqIf(int).
     */
    private SparseArray<MtopReqInfo> mReqs = new SparseArray<>();
    private int mReqSeq;
    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread
     * constructing Mtoper.
     */
    private Handler mThreadSwitchHandler = new ThreadSwitchHandler(this);

    private static class ThreadSwitchHandler extends Handler {
        public ThreadSwitchHandler(Mtoper thiz) {
            mThis = thiz;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MtopReqInfo reqInfo = (MtopReqInfo) (msg.obj);
            // Delivery must happen on the same thread that created the record.
            AssertEx.check(reqInfo.mSameThreadUtil.isSameThread());

            synchronized (mThis.mLocker) {
                // The record must still be the stored one, because cancelling removes queued
                // messages together with the record.
                AssertEx.check(mThis.mReqs.get(reqInfo.mReqSeq) == reqInfo);
                // the request is done: drop it from the pending list
                mThis.cancelReqIf(reqInfo.mReqSeq);
            }

            // A null error means parsing and validation both passed, and mRespDo is cast to the
            // class the caller asked for.
            if (null == reqInfo.mErr) {
                reqInfo.mListener.onMtopSucc(reqInfo.mReq, reqInfo.mRespDoCls.cast(reqInfo.mRespDo)
                        , MtopPublic.MtopDataSource.NETWORK);
            } else {
                reqInfo.mListener.onMtopFailed(reqInfo.mReq, reqInfo.mErr);
            }
        }

        private Mtoper mThis;
    }

    private final Object mLocker = new Object();
    private MtopListener mMtopListener = new MtopCallback.MtopFinishListener() {
        @Override
        public void onFinished(MtopFinishEvent event, Object outerReqSeq) {
            synchronized (mLocker) {
                // The context object is the Integer passed through reqContext. A missing record
                // means the request was already cancelled.
                MtopReqInfo reqInfo = mReqs.get((Integer) outerReqSeq);
                if (null != reqInfo) {
                    // the request has finished, there is nothing left to cancel
                    reqInfo.mApiID = null;

                    MtopResponse mtopResp = event.a();
                    // For failures, the error kind is taken from the response, and the body is
                    // logged only when it is non-empty.
                    if (!mtopResp.isApiSuccess()) {
                        reqInfo.mErr = getErrCode(mtopResp);

                        byte[] data = mtopResp.getBytedata();
                        if(data != null && data.length > 0){
                            LogEx.d(tag(), "error mtop resp [" + new String(mtopResp.getBytedata()) + "], err: " + reqInfo.mErr);
                        }else{
                            LogEx.d(tag(), "error mtop resp with empty data, err: " + reqInfo.mErr);
                        }
                    } else {
                        // The data object is turned back into a string and kept raw, for the
                        // parser, the cache and the log.
                        reqInfo.mRespRawStr = mtopResp.getDataJsonObject().toString();
                        try {
                            // A parse failure leaves mRespDo null, which the check below turns
                            // into ERR_TVH_INVALID_RESP.
                            reqInfo.mRespDo = JSON.parseObject(reqInfo.mRespRawStr, reqInfo.mRespDoCls);
                        } catch (JSONException e) {
                            LogEx.e(tag(), "cls: " + reqInfo.mRespDoCls + ", parse json failed: " + e.toString());
                            reqInfo.mRespDo = null;
                        }

                        // checkValidMtopDo lets the response class reject parsed content; only
                        // responses that pass are saved to the cache here.
                        if (null == reqInfo.mRespDo
                                || !reqInfo.mRespDo.checkValidMtopDo()) {
                            // 解析返回数据失败，或返回数据不合法
                            reqInfo.mErr = MtopPublic.MtopErr.ERR_TVH_INVALID_RESP;
                            LogEx.d(tag(), "check valid mtop data object failed: " + reqInfo.mRespDoCls
                                    + ", raw: " + reqInfo.mRespRawStr);
                        } else {
                            MtopCache.getInst().save(reqInfo.mReq, reqInfo.mRespRawStr);
                        }
                    }

                    reqInfo.mApi = mtopResp.getApi();
                    // The record travels as msg.obj with the sequence number as "what", so
                    // cancelReqIf can remove it before delivery.
                    mThreadSwitchHandler.sendMessage(mThreadSwitchHandler.obtainMessage(reqInfo.mReqSeq, reqInfo));
                } else {
                    LogEx.d(tag(), "the mtop request has been canceled but the response arrived, bug of mtop sdk");
                }
            }
        }

        @NonNull
        private MtopPublic.MtopErr getErrCode(MtopResponse resp) {

            AssertEx.check(null != resp);

            // Checks run in a fixed order and the first match wins. A response matching none of
            // them maps to ERR_MTOP_UNDEFINE.
            if (resp.is41XResult())
                return MtopPublic.MtopErr.ERR_MTOP_41X;
            else if (resp.isApiLockedResult())
                return MtopPublic.MtopErr.ERR_MTOP_API_LOCKED;
            else if (resp.isExpiredRequest())
                return MtopPublic.MtopErr.ERR_MTOP_EXPIRED;
            else if (resp.isIllegelSign())
                return MtopPublic.MtopErr.ERR_MTOP_ILLEGAL_SIGN;
            else if (resp.isNetworkError())
                return MtopPublic.MtopErr.ERR_MTOP_NETWORK;
            else if (resp.isMtopSdkError())
                return MtopPublic.MtopErr.ERR_MTOP_SDK;
            else if (resp.isSessionInvalid())
                return MtopPublic.MtopErr.ERR_MTOP_SESSSION_INVALID;
            else if (resp.isSystemError())
                return MtopPublic.MtopErr.ERR_MTOP_SYS;
            else
                return MtopPublic.MtopErr.ERR_MTOP_UNDEFINE;
        }
    };

    /**
     * One record per request. mSameThreadUtil captures the creating thread when the record is
     * constructed in sendReq.
     */
    private class MtopReqInfo {
        public MtopPublic.MtopBaseReq mReq;
        public String mRespRawStr;
        public int mReqSeq;
        public Class<? extends MtopPublic.IMtopDo> mRespDoCls;
        public MtopPublic.IMtopDo mRespDo;
        public MtopPublic.IMtopListener mListener;
        public MtopPublic.MtopErr mErr;
        public ApiID mApiID;
        public String mApi;
        public ThreadUtil.SameThreadUtil mSameThreadUtil = ThreadUtil.newChecker();
    } // class MtopReqInfo

    private void mtopsdk_init() {
        LogEx.i(tag(), "hit");

        MtopSetting.a(0, 2);
        EnvModeEnum env;
        // App environments map to SDK modes: DAILY to TEST, PREPARE to PREPARE, ONLINE to ONLINE.
        // Any other value trips the assertion.
        if (LegoAppDef.LegoAppEnv.DAILY == LegoApp.getEnv()) {
            env = EnvModeEnum.TEST;
        } else if (LegoAppDef.LegoAppEnv.PREPARE == LegoApp.getEnv()) {
            env = EnvModeEnum.PREPARE;
        } else if (LegoAppDef.LegoAppEnv.ONLINE == LegoApp.getEnv()) {
            env = EnvModeEnum.ONLINE;
        } else {
            env = null;
            AssertEx.check(false);
        }
        Mtop.a(LegoApp.getApplication()).a(env);
        // The device UTDID value is handed to the SDK instance after the environment.
        Mtop.a(LegoApp.getApplication()).c(UTUtdid.instance(LegoApp.getApplication()).getValue());
    }

    private void mtopsdk_free() {
        LogEx.i(tag(), "hit");

        Mtop.a(LegoApp.getApplication()).unInit();
    }

} // class Mtoper
