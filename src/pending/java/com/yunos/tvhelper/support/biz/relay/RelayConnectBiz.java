/*
 * Runs one relay connection attempt to a number as a state machine: verify the number, ask whether
 * the peer is online, start a conference, then give one result code to the listener. The number
 * check answers on another thread and is posted through a Handler to the thread that built the
 * object. RA client callbacks and network changes feed the same stat-gated logic. Call start once
 * after construction, and call closeObj to unregister the callbacks the constructor added.
 * notifyResultIf reports at most once, because it clears the listener before calling it.
 */
package com.yunos.tvhelper.support.biz.relay;

import ali.mmpc.interfaces.ConferenceException;
import ali.mmpc.ra.IRaClientNativeCallback;
import ali.mmpc.ra.RaConferenceStatus;
import ali.mmpc.session.p2p.P2PSessionNativeSettings;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.renretra.tv.lib.ali_tvidclib.mmp.MmpRa;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr.ConnectivityType;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr.IConnectivityListener;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.account.api.AcctApiBu;
import com.yunos.tvhelper.support.api.RelayPublic;
import com.yunos.tvhelper.support.biz.relay.RelayDef.IRelayConnectBizListener;
import com.yunos.tvhelper.utils.cfg.AppCfgs;
import com.yunos.videochat.number.business.NumberManager;
import com.yunos.videochat.number.business.NumberManager.INumVerifyListener;
import com.yunos.videochat.number.business.NumberManager.VerifyResult;

class RelayConnectBiz {

    private String mNumber;
    /**
     * Each callback acts only when this matches the step it expects, so callbacks that come late,
     * after DONE, change nothing.
     */
    private Stat mStat = Stat.IDLE;
    /**
     * Cleared when the result is sent or in closeObj, so a null here also means no further result
     * will be reported.
     */
    private IRelayConnectBizListener mListener;
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * object, and posted results run there.
     */
    private ThreadSwitchHandler mHandler = new ThreadSwitchHandler(this);

    private IConnectivityListener mConnListener = new IConnectivityListener() {
        @Override public void onConnectivityChanged(ConnectivityType type) {
            // Losing the network at any step before the result fails the attempt. After the result
            // the listener is null, so this does nothing.
            if (ConnectivityType.NONE == type) {
                notifyResultIf(RelayPublic.RelayConnectErrCode.FAILED_NETWORK_ERR);
            }
        }
    };

    private IRaClientNativeCallback mRaCb = new IRaClientNativeCallback() {
        @Override public void onIncomingCall(P2PSessionNativeSettings settings) {
            // 不处理
        }

        @Override public void onUserOnline() {
            // 不处理
        }

        // An accept counts as success only while CONNECTING, that is, after startConference was
        // issued.
        @Override public void onPeerAcceptCall() {
            LogEx.i(tag(), "hit, stat: " + mStat);
            if (Stat.CONNECTING == mStat) {
                notifyResultIf(RelayPublic.RelayConnectErrCode.SUCC);
            }
        }

        @Override public void onPeerBusy() {
            LogEx.i(tag(), "hit, stat: " + mStat);
            if (Stat.CONNECTING == mStat) {
                notifyResultIf(RelayPublic.RelayConnectErrCode.FAILED_BUSY);
            }
        }

        @Override public void onCallerCancelTheCall() {
            // 不处理
        }

        @Override public void onDropCallRequest() {
            LogEx.i(tag(), "hit, stat: " + mStat);
            if (Stat.CONNECTING == mStat) {
                notifyResultIf(RelayPublic.RelayConnectErrCode.FAILED_HANGUP);
            }
        }

        @Override public void onStopProjectionRequest() {
            // 不处理
        }

        @Override public void onConferenceStatus(RaConferenceStatus status) {
            // Not gated by mStat: a disconnect in any step reports a network error, unless a
            // result was already sent.
            if (RaConferenceStatus.CS_DISCONNECTED == status) {
                notifyResultIf(RelayPublic.RelayConnectErrCode.FAILED_NETWORK_ERR);
            }
        }

        @Override public void onRemoteAssistRawData(byte[] data, int size) {
            // 不处理
        }

        // Answers the queryClientStatus issued in onVerifyNumResult. A status of 1 moves on to the
        // conference, and any other value reports FAILED_OFFLINE.
        @Override public void onQueryClientStatus(String number, int status) {
            LogEx.i(tag(), "hit, number: " + number + ", stat: " + mStat);
            if (Stat.CHECK_ONLINE == mStat) {
                LogEx.i(tag(), "check online result: " + status);
                if (1 == status) {
                    // The state is switched before startConference, so accept, busy and drop
                    // callbacks, which act only in CONNECTING, are honored if they arrive during
                    // or right after the call.
                    switchStat(Stat.CONNECTING);
                    try {
                        MmpRa.getInst().getRaClient().startConference(mNumber, true, generateIncomingCallInfo());
                    } catch (ConferenceException e) {
                        LogEx.e(tag(), "ConferenceException: " + e.toString());
                        notifyResultIf(RelayPublic.RelayConnectErrCode.FAILED_OFFLINE);
                    }
                } else {
                    notifyResultIf(RelayPublic.RelayConnectErrCode.FAILED_OFFLINE);
                }
            }
        }
    };

    private INumVerifyListener mNumVerifyListener = new INumVerifyListener() {
        // Runs on the thread NumberManager calls back on. The varargs arrive as [num, result],
        // which is why handleMessage reads the result from index 1.
        @Override public boolean onRequestDone(String num, VerifyResult result) {
            mHandler.threadSwitchCall(ThreadSwitchHandler.MethodType.VERIFY_NUM, num, result);
            return false;
        }
    };

    /**
     * The number must be non-empty and the listener non-null. Registration happens here, not in
     * start, so closeObj is needed even if start is never called.
     */
    public RelayConnectBiz(String number, IRelayConnectBizListener listener) {
        AssertEx.check(StrUtil.isNotEmpty(number));
        AssertEx.check(listener != null);
        LogEx.i(tag(), "hit, number: " + number);
        mNumber = number;
        mListener = listener;

        ConnectivityMgr.getInstance().addConnectivityListener(mConnListener);
        MmpRa.getInst().registerCallback(mRaCb);
    }

    /**
     * cancelIf runs first, setting DONE and dropping queued verify messages before the callbacks
     * are unregistered.
     */
    public void closeObj() {
        LogEx.i(tag(), "hit");
        cancelIf();

        MmpRa.getInst().unregisterCallback(mRaCb);
        ConnectivityMgr.getInstance().removeConnectivityListener(mConnListener);

        mListener = null;
        mNumber = null;
    }

    /**
     * Valid only from IDLE. Every path ends in DONE and nothing returns to IDLE, so each object
     * makes one attempt.
     */
    public void start() {
        AssertEx.check(Stat.IDLE == mStat);
        LogEx.i(tag(), "hit");

        switchStat(Stat.VERIFY_NUMBER);
        NumberManager.getInstance().verifyNum(mNumber, mNumVerifyListener);
    }

    /**
     * Removing queued messages drops a verify result that was posted but not yet handled. DONE
     * then makes every stat-gated callback a no-op.
     */
    private void cancelIf() {
        LogEx.i(tag(), "hit, stat: " + mStat);
        mHandler.reset();

        switchStat(Stat.DONE);
    }

    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * TV maps to success, PHONE succeeds only in dev mode, ERROR maps to a network error, and
     * NOT_EXIST or any other value maps to an invalid number. For example, PHONE outside dev mode
     * reports FAILED_INVALID_NUMBER and skips the online query.
     */
    private void onVerifyNumResult(VerifyResult result) {
        if (Stat.VERIFY_NUMBER == mStat) {
            LogEx.i(tag(), "verify result: " + result);

            RelayPublic.RelayConnectErrCode code;

            if (VerifyResult.TV == result) {
                code = RelayPublic.RelayConnectErrCode.SUCC;
            } else if (VerifyResult.PHONE == result) {
                if (AppCfgs.getInst().isDevMode()) {
                    code = RelayPublic.RelayConnectErrCode.SUCC;
                } else {
                    code = RelayPublic.RelayConnectErrCode.FAILED_INVALID_NUMBER;
                }
            } else if (VerifyResult.NOT_EXIST == result) {
                code = RelayPublic.RelayConnectErrCode.FAILED_INVALID_NUMBER;
            } else if (VerifyResult.ERROR == result) {
                code = RelayPublic.RelayConnectErrCode.FAILED_NETWORK_ERR;
            } else {
                code = RelayPublic.RelayConnectErrCode.FAILED_INVALID_NUMBER;
            }

            if (RelayPublic.RelayConnectErrCode.SUCC == code) {
                switchStat(Stat.CHECK_ONLINE);
                // The query carries this side's own number from RelayMgr, and the answer comes
                // back in onQueryClientStatus.
                MmpRa.getInst().getRaClient().queryClientStatus(mNumber, RelayMgr.getInst().myNumber());
            } else {
                notifyResultIf(code);
            }
        }
    }

    /**
     * Builds the caller info sent with startConference: a JSON object holding the login nick and
     * avatar link when logged in, otherwise an empty string.
     */
    private String generateIncomingCallInfo() {
        if (AcctApiBu.api().tbLogin().isLogined()) {
            JSONObject object = new JSONObject();
            object.put("acct_name", AcctApiBu.api().tbLogin().getLoginParams().nick);
            object.put("acct_avatar", AcctApiBu.api().tbLogin().getLoginParams().headPicLink);

            return object.toJSONString();
        } else {
            return "";
        }
    }

    private void notifyResultIf(RelayPublic.RelayConnectErrCode code) {
        AssertEx.check(code != null);
        LogEx.i(tag(), "result: " + code);

        if (null != mListener) {
            // The listener is copied and cleared before cancelIf and the callback, so a re-entrant
            // or later callback finds it null and cannot report a second time.
            IRelayConnectBizListener listener = mListener;
            mListener = null;

            cancelIf();
            listener.onRelayConnectBizResult(code);
        }
    }

    private void switchStat(Stat stat) {
        AssertEx.check(stat != null);
        // Switching to the current state does nothing and logs nothing.
        if (mStat != stat) {
            LogEx.i(tag(), "switch stat from " + mStat + " to " + stat);
            mStat = stat;
        }
    }

    /**
     * Forward order is IDLE, VERIFY_NUMBER, CHECK_ONLINE, CONNECTING, and any step can jump to
     * DONE through cancelIf.
     */
    private enum Stat {
        IDLE,
        VERIFY_NUMBER,
        CHECK_ONLINE,
        CONNECTING,
        DONE,
    }

    private static class ThreadSwitchHandler extends Handler {
        /**
         * A strong reference to the owning object, which handleMessage calls back into.
         */
        private RelayConnectBiz mThis;

        public ThreadSwitchHandler(RelayConnectBiz thiz) {
            mThis = thiz;
        }

        public enum MethodType {
            VERIFY_NUM,
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what holds the MethodType ordinal and msg.obj holds the args array, both packed
            // by threadSwitchCall.
            MethodType methodType = ThreadSwitchHandler.MethodType.values()[msg.what];
            Object[] args = (Object[]) msg.obj;

            if (MethodType.VERIFY_NUM == methodType) {
                mThis.onVerifyNumResult((VerifyResult) args[1]);
            }
        }

        public void threadSwitchCall(MethodType method, Object...args) {
            Message msg = obtainMessage(method.ordinal(), args);
            sendMessage(msg);
        }

        /**
         * Removes pending messages for every MethodType, so nothing queued runs after the attempt
         * ends.
         */
        public void reset() {
            for (MethodType type : MethodType.values()) {
                removeMessages(type.ordinal());
            }
        }
    }
}
