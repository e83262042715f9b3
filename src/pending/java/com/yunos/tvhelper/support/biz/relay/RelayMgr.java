/*
 * Runs a single relay link to one peer over the MmpRa remote-assist client, moving through the
 * Stat values IDLE, GET_NUMBER, INITED, CONNECTING and ESTABLISHED. Once the phone-state
 * permission is granted, the constructor's listener starts number retrieval; when the number
 * arrives, the RA client is initialised and event listeners are told the number is ready. A relay
 * socket's connect request registers a helper listener that calls connect once the number is
 * known, and a RelayConnectBiz result then moves the link to ESTABLISHED or records an error code.
 * Connectivity loss, RA drop and disconnect callbacks, and socket disconnects all go through
 * disconnectIf, which returns to INITED and notifies listeners. mStat, mSock, mConnectBiz and
 * mConnectErrCode are shared by all these callbacks.
 */
package com.yunos.tvhelper.support.biz.relay;

import ali.mmpc.interfaces.ConferenceClientType;
import ali.mmpc.interfaces.ConferenceException;
import ali.mmpc.interfaces.VideoRender;
import ali.mmpc.ra.IRaClientNativeCallback;
import ali.mmpc.ra.RaConferenceStatus;
import ali.mmpc.session.AppInfo;
import ali.mmpc.session.p2p.P2PSessionNativeSettings;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renretra.tv.lib.ali_tvidclib.conn.IdcRelaySock;
import com.renretra.tv.lib.ali_tvidclib.mmp.MmpDef;
import com.renretra.tv.lib.ali_tvidclib.mmp.MmpNumberBiz;
import com.renretra.tv.lib.ali_tvidclib.mmp.MmpRa;
import com.renretra.tv.lib.ali_tvsharelib.all.permission.PermissionDef;
import com.renretra.tv.lib.ali_tvsharelib.all.permission.PermissionObserver;
import com.renretra.tv.lib.ali_tvsharelib.all.permission.PermissionUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.RelayPublic;
import com.yunos.tvhelper.utils.cfg.AppCfgs;
import com.yunos.videochat.number.business.NumberManager;
import com.yunos.videochat.number.businessdata.ClientDevType;

import java.util.LinkedList;

public class RelayMgr implements RelayPublic.IRelay {
    @SuppressLint("StaticFieldLeak")
    private static RelayMgr mInst;

    /**
     * Starts as IDLE, but the constructor moves it to GET_NUMBER at once, so a live instance is
     * never observed in IDLE.
     */
    private Stat mStat = Stat.IDLE;
    /**
     * Kept in registration order; every notification loop iterates over an array copy, so a
     * listener may unregister itself from inside a callback.
     */
    private LinkedList<RelayPublic.IRelayEvtListener> mEvtListeners = new LinkedList<>();
    /**
     * Set only by connect and cleared only by disconnectIf; the asserts elsewhere rely on it being
     * non-null in CONNECTING and ESTABLISHED.
     */
    private IdcRelaySock mSock;
    private RelayConnectBiz mConnectBiz;
    private String mNumber;
    /**
     * Holds a failed connect result until disconnectIf takes it and reports it to listeners.
     */
    private RelayPublic.RelayConnectErrCode mConnectErrCode;
    /**
     * Set together with mRaProjDisplayView by startRaProjection and cleared together by
     * stopRaProjectionIf.
     */
    private RelayPublic.IRaProjEvtListener mRaProjEvtListener;
    private FrameLayout mRaProjDisplayView;

    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * An instance is created only when initCfg.mNeedInit is set; otherwise haveInst stays false
     * and getInst fails its assert.
     */
    public static void createInst() {
        AssertEx.check(null == mInst);
        if (LegoApp.getAppCfg().initCfg.mNeedInit) {
            mInst = new RelayMgr();
        }
    }

    public static void freeInstIf() {
        if (null != mInst) {
            // The static field is cleared before closeObj runs, so haveInst already returns false
            // during teardown.
            final RelayMgr tmp = mInst;
            mInst = null;
            tmp.closeObj();
        }
    }

    public static RelayMgr getInst() {
        AssertEx.check(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return null != mInst;
    }

    private RelayMgr() {
        LogEx.info(this.tag(), "hit");

        switchStat(Stat.GET_NUMBER);

        MmpRa.init();
        MmpNumberBiz.init(ClientDevType.ANDROID_PHONE);

        // Number retrieval does not start here; it starts from mPermissionChangeListener once
        // READ_PHONE_STATE is granted.
        PermissionObserver.getInstance().register(mPermissionChangeListener);
    }

    private void closeObj() {
        LogEx.info(this.tag(), "hit");

        // Every listener should be unregistered before teardown; any that remain are logged,
        // dropped, and then trip the assert.
        if (!mEvtListeners.isEmpty()) {
            for (final RelayPublic.IRelayEvtListener listener : mEvtListeners) {
                LogEx.warn(this.tag(), "remain relay evt listener: " + listener);
            }
            mEvtListeners.clear();
            AssertEx.check(false); // make sure all listeners are unregistered !!!
        }

        ConnectivityMgr.getInstance().removeConnectivityListener(mConnListener);
        // The connectivity listener is removed first, then called directly with NONE, so
        // disconnectIf runs and the state is reset to INITED.
        mConnListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE); // force disconnect

        PermissionObserver.getInstance().unregister(mPermissionChangeListener);
        MmpNumberBiz.release();
        MmpRa.getInstance().unregisterCallback(mRaCb);
        MmpRa.release();
    }

    /**
     * Replays the current state to a new listener. For example, registering while ESTABLISHED
     * delivers onRelayNumberReady, then onStartRelayConnect with the socket's peer, then
     * onRelayConnectResult(SUCC). Registering in GET_NUMBER delivers nothing.
     */
    @Override
    public void registerEvtListener(RelayPublic.IRelayEvtListener listener) {
        AssertEx.check(null != listener);

        LogEx.info(this.tag(), "register: " + listener + ", stat: " + mStat);

        AssertEx.checkMsg("duplicated registered", !mEvtListeners.contains(listener));
        mEvtListeners.add(listener);

        // The state is read once, because the number-ready callback can itself call connect and
        // switch mStat to CONNECTING.
        final Stat stat = mStat;

        if (stat.isRelayInited()) {
            listener.onRelayNumberReady(mNumber);
        }

        if (Stat.CONNECTING == stat) {
            AssertEx.check(null != mSock);
            listener.onStartRelayConnect(mSock.getPeer());
        } else if (Stat.ESTABLISHED == stat) {
            AssertEx.check(null != mSock);
            listener.onStartRelayConnect(mSock.getPeer());
            listener.onRelayConnectResult(RelayPublic.RelayConnectErrCode.SUCC);
        }
    }

    @Override
    public void unregisterEvtListenerIf(RelayPublic.IRelayEvtListener listener) {
        AssertEx.check(null != listener);

        mEvtListeners.remove(listener);
    }

    @Override
    public IdcRelaySock createRelaySock(String peer) {
        // Every socket shares mRelayPlugin, so connects, sends and disconnects from any socket go
        // through this manager's single link.
        return new IdcRelaySock(mRelayPlugin, peer, false);
    }

    @Override
    public void startRaProjection(FrameLayout displayView, RelayPublic.IRaProjEvtListener listener) {
        AssertEx.check(null != displayView);
        AssertEx.checkMsg("should have no child view", 0 == displayView.getChildCount());
        AssertEx.check(null != listener);

        LogEx.info(this.tag(), "hit");

        // The view and listener are stored before the ESTABLISHED check below.
        AssertEx.checkMsg("duplicated called", null == mRaProjDisplayView && null == mRaProjEvtListener);
        mRaProjDisplayView = displayView;
        mRaProjEvtListener = listener;

        AssertEx.checkMsg("check stat failed, make sure relay connection is established",
                Stat.ESTABLISHED == mStat);

        // A render SurfaceView is created, made to fill the caller's empty container, and handed
        // to the RA client for remote projection.
        final SurfaceView view = VideoRender.createRemoteRenderSW_RA(LegoApp.getApplication());
        mRaProjDisplayView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        MmpRa.getInstance().getRaClient().startRemoteProjection(view);
    }

    @Override
    public void stopRaProjectionIf() {
        LogEx.info(this.tag(), "hit");

        // This does nothing when no projection is running, which lets disconnectIf call it
        // unconditionally.
        if (null == mRaProjDisplayView) {
            return;
        }

        // The container must hold only the render view added by startRaProjection, because that
        // view is removed by index 0.
        AssertEx.checkMsg("don't modify display view during running",
                1 == mRaProjDisplayView.getChildCount());

        // remove it first
        mRaProjDisplayView.removeViewAt(0);
        mRaProjDisplayView = null;
        mRaProjEvtListener = null;

        MmpRa.getInstance().getRaClient().stopRemoteProjection();
    }

    public String myNumber() {
        // Valid only after onMmpNumberReady has stored the number.
        AssertEx.check(StrUtil.isNotEmpty(mNumber));
        return mNumber;
    }

    /**
     * Bridges IdcRelaySock to the RA client. mConnectHelper allows only one pending connect
     * request at a time.
     */
    private IdcRelaySock.IRelayPlugin mRelayPlugin = new IdcRelaySock.IRelayPlugin() {
        private RelayConnectHelper mConnectHelper;

        @Override
        public void doRelayConnect(IdcRelaySock sock) {
            AssertEx.check(null == mConnectHelper);
            LogEx.info(RelayMgr.this.tag(), "hit");
            mConnectHelper = new RelayConnectHelper(sock);
            // If the number is already ready, registering replays onRelayNumberReady, and the
            // helper calls connect immediately. Otherwise the helper waits for
            // mMmpNumberBizListener to broadcast the number.
            registerEvtListener(mConnectHelper);
        }

        @Override
        public int doRelaySend(byte[] buf, int offset, int count) {
            return MmpRa.getInstance().getRaClient().sendRaRawData(buf, count, offset);
        }

        @Override
        public void doRelayDisconnectIf() {
            LogEx.error(RelayMgr.this.tag(), "hit");
            // The helper is unregistered only after disconnectIf has notified listeners, so it
            // still receives the disconnect or connect-result callback.
            disconnectIf();

            if (null != mConnectHelper) {
                final RelayConnectHelper tmp = mConnectHelper;
                mConnectHelper = null;
                unregisterEvtListenerIf(tmp);
            }
        }
    };

    /**
     * A temporary listener that waits for the local number before starting the connection for its
     * socket.
     */
    private class RelayConnectHelper implements RelayPublic.IRelayEvtListener {
        private IdcRelaySock mSock;

        RelayConnectHelper(IdcRelaySock sock) {
            AssertEx.check(null != sock);
            mSock = sock;
        }

        @Override
        public void onRelayNumberReady(@NonNull String localNumber) {
            LogEx.info(RelayMgr.this.tag(), "hit");
            // connect asserts INITED, so this must arrive while no other link is connecting or
            // established.
            connect(mSock);
        }

        @Override
        public void onStartRelayConnect(String peer) {
        }

        @Override
        public void onRelayConnectResult(RelayPublic.RelayConnectErrCode errCode) {
        }

        @Override
        public void onRelayDisconnectedIf() {
            LogEx.info(RelayMgr.this.tag(), "hit");
            // Only drops its socket reference; removing the helper itself is left to
            // doRelayDisconnectIf.
            mSock = null;
        }
    }

    /**
     * On SUCC, the state becomes ESTABLISHED, the socket is told the connect succeeded, and
     * listeners get the result. On failure, the code is stored, the socket is told, and the state
     * stays CONNECTING; disconnectIf later reports the stored code.
     */
    private RelayDef.IRelayConnectBizListener mConnectBizListener = new RelayDef.IRelayConnectBizListener() {
        @Override
        public void onRelayConnectBizResult(RelayPublic.RelayConnectErrCode errCode) {
            AssertEx.check(null != errCode);
            AssertEx.check(Stat.CONNECTING == mStat);
            AssertEx.check(null != mSock);

            LogEx.info(RelayMgr.this.tag(), "connect err code: " + errCode);

            if (RelayPublic.RelayConnectErrCode.SUCC == errCode) {
                // The state is switched before the socket and listeners are told, so anything they
                // trigger sees ESTABLISHED.
                switchStat(Stat.ESTABLISHED);
                mSock.onConnectDone(true);
                // Copying to an array avoids modifying the LinkedList while iterating it if a
                // listener unregisters during its callback.
                final Object[] arr = mEvtListeners.toArray(); // ensure concurrent access
                for (final Object item : arr) {
                    ((RelayPublic.IRelayEvtListener) item).onRelayConnectResult(errCode);
                }
            } else {
                mConnectErrCode = errCode;
                mSock.onConnectDone(false);
            }
        }
    };

    private ConnectivityMgr.IConnectivityListener mConnListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType type) {
            LogEx.info(RelayMgr.this.tag(), "type: " + type);
            // Only loss of connectivity matters here. This listener is added after the number is
            // ready and removed in closeObj.
            if (ConnectivityMgr.ConnectivityType.NONE == type) {
                disconnectIf();
                switchStat(Stat.INITED);
            }
        }
    };

    private IRaClientNativeCallback mRaCb = new IRaClientNativeCallback() {
        @Override
        public void onIncomingCall(P2PSessionNativeSettings p2PSessionNativeSettings) {
        }

        @Override
        public void onUserOnline() {
        }

        @Override
        public void onPeerAcceptCall() {
        }

        @Override
        public void onPeerBusy() {
        }

        @Override
        public void onCallerCancelTheCall() {
        }

        @Override
        public void onDropCallRequest() {
            LogEx.info(RelayMgr.this.tag(), "hit, stat: " + mStat);

            // A drop request is ignored while CONNECTING; the connect attempt ends through the
            // RelayConnectBiz result instead.
            if (Stat.CONNECTING != mStat) {
                disconnectIf();
            }
        }

        @Override
        public void onStopProjectionRequest() {
            LogEx.info(RelayMgr.this.tag(), "hit, stat: " + mStat);

            if (null != mRaProjEvtListener) {
                // The projection owner decides how to stop; nothing is torn down here.
                mRaProjEvtListener.onStopRaProjReq();
            }
        }

        @Override
        public void onConferenceStatus(RaConferenceStatus raConferenceStatus) {
            LogEx.info(RelayMgr.this.tag(), "hit, conference stat: " + raConferenceStatus
                    + ", stat: " + mStat);

            // When the channel goes idle on an established link, the socket may resume sending.
            if (RaConferenceStatus.CS_CHANNLE_IDLE == raConferenceStatus) {
                if (Stat.ESTABLISHED == mStat) {
                    AssertEx.check(null != mSock);
                    mSock.resumeSend();
                }
            } else if (RaConferenceStatus.CS_DISCONNECTED == raConferenceStatus) {
                if (Stat.CONNECTING != mStat) {
                    disconnectIf();
                }
            }
        }

        @Override
        public void onRemoteAssistRawData(byte[] data, int dataSize) {
            // Incoming raw data is delivered to the socket only when ESTABLISHED; in any other
            // state it is dropped, and an empty array is dropped with a warning.
            if (mStat == Stat.ESTABLISHED) {
                if (0 >= data.length) {
                    LogEx.warn(RelayMgr.this.tag(), "empty bytes");
                } else {
                    AssertEx.check(null != mSock);
                    mSock.onDataReceived(data);
                }
            }
        }

        @Override
        public void onQueryClientStatus(String s, int i) {
        }
    };

    /**
     * Requires INITED and a socket. Listeners hear onStartRelayConnect before mSock is set, then
     * RelayConnectBiz is started, and its result arrives in mConnectBizListener.
     */
    private void connect(IdcRelaySock sock) {
        AssertEx.check(Stat.INITED == mStat);
        AssertEx.check(null != sock);

        LogEx.info(this.tag(), "connect: " + sock.getPeer() + ", local number: " + myNumber());

        switchStat(Stat.CONNECTING);
        final Object[] arr = mEvtListeners.toArray(); // ensure concurrent access
        for (final Object item : arr) {
            ((RelayPublic.IRelayEvtListener) item).onStartRelayConnect(sock.getPeer());
        }

        // after call listener's onStartRelayConnect(), then set association
        AssertEx.check(null == mSock);
        mSock = sock;

        AssertEx.check(null == mConnectBiz);
        mConnectBiz = new RelayConnectBiz(mSock.getPeer(), mConnectBizListener);
        mConnectBiz.start();
    }

    /**
     * Tears down a CONNECTING or ESTABLISHED link and returns early in any other state. A
     * CONNECTING teardown reports the stored error code, or FAILED if none was stored. An
     * ESTABLISHED teardown sends onRelayDisconnectedIf instead.
     */
    private void disconnectIf() {
        LogEx.info(this.tag(), "stat: " + mStat + ", caller: " + LogEx.getCaller());

        if (!mStat.isNeedDisconnect()) {
            return;
        }

        final Stat oldStat = mStat;
        // The state is switched first, so a nested call made during the teardown below stops at
        // the isNeedDisconnect check.
        switchStat(Stat.INITED);

        stopRaProjectionIf(); // ensure rendering display view is removed

        MmpRa.getInstance().getRaClient().stopConference();

        RelayPublic.RelayConnectErrCode errCode = null;
        // mConnectBiz is non-null from connect until here, so a CONNECTING teardown always
        // produces an error code.
        if (null != mConnectBiz) {
            final RelayConnectBiz tmp = mConnectBiz;
            mConnectBiz = null;
            tmp.closeObj();

            errCode = mConnectErrCode;
            mConnectErrCode = null;
            if (null == errCode) {
                // use default error code
                errCode = RelayPublic.RelayConnectErrCode.FAILED;
            }
            LogEx.info(this.tag(), "connect err code: " + errCode);
        }

        // The socket is detached after the RA conference is stopped and the connect logic is
        // closed.
        if (null != mSock) {
            final IdcRelaySock tmp = mSock;
            mSock = null;
            tmp.detach();
        }

        // reset ra resources
        MmpRa.getInstance().resetRa();

        // listeners are notified in reverse order of registration
        final Object[] arr = mEvtListeners.toArray(); // ensure concurrent access
        if (Stat.CONNECTING == oldStat) {
            // Relies on mConnectBiz having been set by connect, which always happens before the
            // state can be CONNECTING.
            AssertEx.check(null != errCode);
            for (int i = arr.length - 1; i >= 0; --i) {
                ((RelayPublic.IRelayEvtListener) arr[i]).onRelayConnectResult(errCode);
            }
        } else {
            for (int i = arr.length - 1; i >= 0; --i) {
                ((RelayPublic.IRelayEvtListener) arr[i]).onRelayDisconnectedIf();
            }
        }
    }

    private PermissionDef.IPermissionChangeListener mPermissionChangeListener = new PermissionDef.IPermissionChangeListener() {
        @Override
        public void onPermissionChanged() {
            // The listener unregisters itself once the permission is granted, so number retrieval
            // starts only once.
            if (PermissionUtil.isGranted("android.permission.READ_PHONE_STATE")) {
                PermissionObserver.getInstance().unregister(this);
                MmpNumberBiz.getInstance().start(mMmpNumberBizListener);
            }
        }
    };

    private MmpDef.IMmpNumberBizListener mMmpNumberBizListener = new MmpDef.IMmpNumberBizListener() {
        @Override
        public void onMmpNumberReady(@NonNull String number) {
            // Requires GET_NUMBER. The number is stored before RA init, and if init throws
            // ConferenceException, the state stays GET_NUMBER and no listener is told the number.
            AssertEx.check(Stat.GET_NUMBER == mStat);

            LogEx.info(RelayMgr.this.tag(), "hit, number: " + number);

            mNumber = number;

            final String uuid = NumberManager.getInstance().getUUID();

            LogEx.info(RelayMgr.this.tag(), "uuid: " + uuid);

            final AppInfo.AppInfoBulider bulider = new AppInfo.AppInfoBulider();
            bulider.setSelfId(mNumber);
            bulider.setToken1(uuid);
            // The second token is a signature that NumberManager computes from the number and the
            // uuid.
            bulider.setToken2(NumberManager.getInstance().getSign(mNumber, uuid));
            bulider.setUuid(uuid);
            bulider.setOsVersion(Build.VERSION.RELEASE);
            bulider.setRtmpAppType("15");
            bulider.setAuthAppType(2);
            bulider.setConferenceClientType(ConferenceClientType.PHONE);
            bulider.setServerInTestEnv(AppCfgs.getInst().getBoolean(AppCfgs.AppCfgKey.MMP_TEST_ENV));

            // The RA callback is registered before the client is initialised, so events raised
            // during or right after init are not missed; closeObj unregisters it.
            MmpRa.getInstance().registerCallback(mRaCb);

            try {
                MmpRa.getInstance().getRaClient().init(LegoApp.getApplication(), bulider.build(),
                        MmpRa.getInstance().getClientParams());
            } catch (ConferenceException e) {
                LogEx.error(RelayMgr.this.tag(), "init ra client failed: " + e.toString());
                return;
            }

            switchStat(Stat.INITED);

            final Object[] arr = mEvtListeners.toArray(); // ensure concurrent access
            for (final Object item : arr) {
                ((RelayPublic.IRelayEvtListener) item).onRelayNumberReady(mNumber);
            }

            // Connectivity is watched only from this point, since disconnects only matter once the
            // relay is initialised.
            ConnectivityMgr.getInstance().addConnectivityListener(mConnListener);
        }
    };

    private void switchStat(Stat stat) {
        AssertEx.check(null != stat);

        // Switching to the current state is ignored, so repeated calls from different teardown
        // paths log nothing.
        if (mStat == stat) {
            return;
        }

        LogEx.info(this.tag(), "switch stat from " + mStat + " to " + stat);

        mStat = stat;
    }

    /**
     * The order of the constants matters. isRelayInited is true for INITED, CONNECTING and
     * ESTABLISHED, and isNeedDisconnect only for CONNECTING and ESTABLISHED, so inserting or
     * reordering constants changes both.
     */
    private enum Stat {
        IDLE,
        GET_NUMBER,
        INITED,
        CONNECTING,
        ESTABLISHED;

        public boolean isRelayInited() {
            return ordinal() >= INITED.ordinal();
        }

        public boolean isNeedDisconnect() {
            return ordinal() > INITED.ordinal();
        }
    }
}
