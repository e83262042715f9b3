/*
 * Manages one connection to a device, from socket setup through login and heartbeats to teardown,
 * and tells registered listeners about each stage. connect resets any earlier session and opens a
 * TCP socket for LAN addresses or a relay socket otherwise. On success it starts receiving and
 * sends a login request. A valid login response swaps the login listener for the runtime listener,
 * sends the first heartbeat and marks the device info established. Error paths, loss of network
 * and disconnectIf go through reset, which cancels pending callbacks, closes the connection and
 * reports a disconnect only if a connection was established.
 */
package com.yunos.tvhelper.idc.biz.comm;

import com.renretra.tv.lib.ali_tvidclib.conn.IdcConnection;
import com.renretra.tv.lib.ali_tvidclib.conn.IdcSockBase;
import com.renretra.tv.lib.ali_tvidclib.conn.IdcTcpSock;
import com.renretra.tv.lib.ali_tvidclib.packet.BaseIdcPacket;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_HeartBeat;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginReq;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginResp;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcRawPacket_DevInfoUpdate_DevName;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.idc.api.IdcPublic;
import com.yunos.tvhelper.idc.biz.IdcUtils;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.support.api.UtPublic;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedList;

public class IdcComm implements IdcPublic.IIdcComm {

    private static IdcComm mInst;

    public static void createInst() {
        AssertEx.check(mInst == null);
        mInst = new IdcComm();
    }

    /**
     * Clearing the static reference first keeps haveInst false during teardown.
     */
    public static void freeInstIf() {
        if (null != mInst) {
            IdcComm tmp = mInst;
            mInst = null;

            tmp.closeObj();
        }
    }

    public static IdcComm getInst() {
        AssertEx.check(mInst != null);
        return mInst;
    }

    public static boolean haveInst() {
        return (mInst != null);
    }

    ////////////////////////////////////////////////

    private String tag() {
        return LogEx.tag(this);
    }

    ////////////////////////////////////////////////

    private static final int CFG_HEARTBEAT_INTERVAL = 1000 * 20;

    /**
     * Kept in registration order: establishment and packets are delivered in this order,
     * disconnects in reverse.
     */
    private LinkedList<IdcPublic.IIdcCommListener> mListeners = new LinkedList<IdcPublic.IIdcCommListener>();
    /**
     * Set from socket creation until reset; the established state itself lives in mDevInfo.
     */
    private IdcConnection mIdcConn;
    private IdcDevInfoInner mDevInfo;
    /**
     * The sequence expected in the next heartbeat echo; reset puts it back to 0.
     */
    private int mHeartbeatSeq;
    /**
     * True only while reset is notifying listeners, so packets they send then are dropped instead
     * of failing the assertion in sendPacket.
     */
    private boolean mInReset;

    private IdcComm() {
        ConnectivityMgr.getInstance().addConnectivityListener(mConnectivityListener);
    }

    private ConnectivityMgr.IConnectivityListener mConnectivityListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType type) {
            // Only a total loss of network ends the session; other connectivity changes are
            // ignored here.
            if (ConnectivityMgr.ConnectivityType.NONE == type) {
                reset(IdcPublic.IdcCommErr.NO_NETWORK);
            }
        }
    };

    private void closeObj() {
        ConnectivityMgr.getInstance().removeConnectivityListener(mConnectivityListener);

        // This runs before the listener check, so each remaining listener still gets
        // onDisconnected(null) if a connection was up.
        reset(null);

        // Listeners must unregister before the instance is freed; any that remain are logged and
        // dropped, and the assertion fails.
        if (!mListeners.isEmpty()) {
            String itemAll = "";

            for (IdcPublic.IIdcCommListener item : mListeners) {
                LogEx.e(this.tag(), "remain item: " + item);
                itemAll += item + ";";
            }

            mListeners.clear();

            AssertEx.checkMsg("should unregister all comm listener: "
                    + itemAll, false);
        }
    }

    @Override
    public void registerCommListener(IdcPublic.IIdcCommListener l) {
        AssertEx.check(l != null);
        AssertEx.checkMsg("duplicated register", !mListeners.contains(l));

        mListeners.add(l);

        // A listener added after establishment gets onEstablished at once, so it sees the same
        // sequence as one present from the start.
        if (isEstablished()) {
            l.onEstablished();
        }
    }

    @Override
    public void unregisterCommListenerIf(IdcPublic.IIdcCommListener l) {
        AssertEx.check(l != null);

        // Pairs with registerCommListener: a listener that saw onEstablished gets
        // onDisconnected(null) when it leaves. Unknown listeners are ignored.
        if (mListeners.remove(l)) {
            if (isEstablished()) {
                l.onDisconnected(null);
            }
        }
    }

    @Override
    public void connect(String devAddr, IdcPacket_LoginReq.IdcLoginType loginType,
            Object... args) {
        AssertEx.check(StrUtil.isNotEmpty(devAddr));
        AssertEx.check(loginType != null);
        LogEx.i(this.tag(), "dev addr: " + devAddr + ", login type: "
                + loginType);

        // notes: before starting, cleanup old works
        this.reset(null);

        // reset has just cleared the old device info, so this holds on every call.
        AssertEx.check(mDevInfo == null);
        mDevInfo = new IdcDevInfoInner(devAddr);

        mDevInfo.mLoginType = loginType;
        mDevInfo.mArgs = args;

        try {
            IdcSockBase sock = null;
            // The form of the address decides the transport: LAN uses a direct TCP socket to port
            // 13510, and WAN uses a socket from the relay service.
            if (IdcPublic.IdcDevType.LAN == mDevInfo.mDevType) {
                sock = new IdcTcpSock(new InetSocketAddress(
                        mDevInfo.mDevAddr, 13510));
            } else if (IdcPublic.IdcDevType.WAN == mDevInfo.mDevType) {
                sock = SupportApiBu.api().relay().createRelaySock(mDevInfo.mDevAddr);
            } else {
                AssertEx.check(false);
            }

            AssertEx.check(null == mIdcConn);
            mIdcConn = new IdcConnection(sock);

        } catch (IOException e) {
            LogEx.e(this.tag(), e.toString());

            // The failure is reported later on the handler, through the same mOnConnect path as an
            // asynchronous failure, so connect never calls listeners before returning. reset
            // removes this runnable if another connect or reset comes first.
            LegoApp.getHandler().post(mConnErrRunnable);
            mIdcConn = null;
        }

        // After a failure mIdcConn is null here, so no to-connect notice is sent.
        if (null != mIdcConn) {
            notifyToConnectDevInfo(mDevInfo.mDevAddr, mDevInfo.mDevType);
            mIdcConn.connect(mOnConnect);
        }

        LogEx.i(this.tag(), "end of connect: " + mDevInfo.mDevAddr);
    }

    @Override
    public void disconnectIf() {
        LogEx.i(this.tag(), "hit");

        reset(null);
    }

    @Override
    public boolean isEstablished() {
        return (null != mDevInfo) && mDevInfo.isEstablished();
    }

    @Override
    public IdcPublic.IdcDevInfo getEstablishedDevInfo() {
        AssertEx.check(isEstablished());
        return mDevInfo;
    }

    @Override
    public void sendPacket(BaseIdcPacket packet) {
        AssertEx.check(packet != null);

        // There are three cases. An established connection sends the packet. During reset's
        // notification the packet is dropped. At any other time, including while connecting or
        // logging in, the assertion fails.
        if (isEstablished()) {
            mIdcConn.sendPacket(packet);
        } else if (mInReset) {
            LogEx.d(tag(), "packet will be discard because comm is in reset");
        } else {
            AssertEx.checkMsg("cannot send packet because comm is not established", false);
        }
    }

    private Runnable mConnErrRunnable = new Runnable() {
        @Override
        public void run() {
            LogEx.i(IdcComm.this.tag(), "hit");
            mOnConnect.onConnect(mIdcConn, false);
        }
    };

    private void reset(IdcPublic.IdcCommErr err) {
        // Captured before mDevInfo is cleared, since isEstablished reads mDevInfo.
        boolean isEstablished = this.isEstablished();

        LogEx.i(this.tag(), "hit, err: " + err + ", established: " + isEstablished);

        // Cancels a pending connect-failure report and the next heartbeat, so neither runs against
        // a later session.
        LegoApp.getHandler().removeCallbacks(mConnErrRunnable);
        LegoApp.getHandler().removeCallbacks(mHeartbeatRunnable);

        // start cleanup

        mDevInfo = null;

        // The field is cleared and every listener is detached before close, so the closing
        // connection has nothing of this object left to call back into.
        if (null != mIdcConn) {
            IdcConnection tmp = mIdcConn;
            mIdcConn = null;

            tmp.removeListener(mLoginConnListener);
            tmp.removeListener(mRuntimeListener);

            tmp.clearSupremeListener();

            tmp.close();
        }

        mHeartbeatSeq = 0;

        // mDevInfo is already null here, so listeners see isEstablished as false, and any
        // sendPacket they make is dropped through mInReset. A failed connect or login reports
        // nothing to listeners.
        if (isEstablished) {
            mInReset = true;
            notifyDisconnected(err);
            mInReset = false;
        }

    }

    private IdcConnection.IIdcOnConnect mOnConnect = new IdcConnection.IIdcOnConnect() {
        @Override
        public void onConnect(IdcConnection conn, boolean succ) {
            LogEx.i(IdcComm.this.tag(), "connect result: " + succ);

            // A failure, including the posted IOException case where conn is null, ends in reset
            // with CONNECT_FAILED. Since nothing was established, listeners are not told.
            if (!succ) {
                reset(IdcPublic.IdcCommErr.CONNECT_FAILED);
            } else {
                // The supreme listener stays for the whole connection and handles errors and the
                // forwarding of raw packets; the login and runtime listeners are added and removed
                // around it.
                mIdcConn.setSupremeListener(mSupremeConnListener);
                mIdcConn.startRecv();

                loginToServer();
            }
        }
    };

    private IdcConnection.IIdcConnectionListener mSupremeConnListener = new IdcConnection.IIdcConnectionListener() {

        @Override
        public void onRecvPacket(IdcConnection locConn,
                                 BaseIdcPacket packet) {
            // Packets that arrive before login completes are not passed to listeners.
            if (isEstablished()) {
                notifyRawPacket(packet);
            }
        }

        @Override
        public void onError(IdcConnection locConn) {
            LogEx.e(IdcComm.this.tag(), "hit");

            // Any connection error ends the session; the login and runtime listeners only detach
            // themselves on error.
            reset(IdcPublic.IdcCommErr.CONNECTION_ERR);
        }
    };

    private IdcConnection.IIdcConnectionListener mLoginConnListener = new IdcConnection.IIdcConnectionListener() {

        @Override
        public void onRecvPacket(IdcConnection locConn,
                                 BaseIdcPacket packet) {
            // login response
            if (10100 == packet.getPacketID()) {
                IdcPacket_LoginResp resp = (IdcPacket_LoginResp) packet;

                // Both the key and the version must be positive; otherwise the response is
                // rejected and this listener keeps waiting for another.
                if ((resp.connKey > 0) && (resp.version > 0)) {
                    // ok
                } else {
                    mIdcConn.onSockHit();
                    return;
                }

                // From here the order is: stop listening for login, apply the key, start runtime
                // handling, send heartbeat seq 0, then mark the connection established and notify.
                mIdcConn.removeListener(this);

                mIdcConn.setKey(resp.connKey);
                mIdcConn.addListener(mRuntimeListener);

                sendHeartbeat();

                notifyEstablished(resp);
            }
        }

        @Override
        public void onError(IdcConnection locConn) {
            mIdcConn.removeListener(this);
        }
    };

    private IdcConnection.IIdcConnectionListener mRuntimeListener = new IdcConnection.IIdcConnectionListener() {

        @Override
        public void onRecvPacket(IdcConnection locConn,
                                 BaseIdcPacket packet) {
            int packetID = packet.getPacketID();

            // 10200: heartbeat, 11000: device name update
            if (10200 == packetID) {
                IdcPacket_HeartBeat p = (IdcPacket_HeartBeat) packet;

                // The device echoes the sequence. An echo of seq 0 moves the counter to 1 and
                // schedules seq 1 after 20000 ms. A wrong echo is reported with onSockHit, and no
                // further heartbeat is scheduled.
                if (p.seq == mHeartbeatSeq) {
                    ++mHeartbeatSeq;
                    LegoApp.getHandler().postDelayed(mHeartbeatRunnable, CFG_HEARTBEAT_INTERVAL);
                } else {
                    LogEx.e(IdcComm.this.tag(), "invalid heartbeat seq");
                    mIdcConn.onSockHit();
                }
            } else if (11000 == packetID) {
                IdcRawPacket_DevInfoUpdate_DevName p = (IdcRawPacket_DevInfoUpdate_DevName) packet;

                // Name updates can only arrive after login, because this listener is added only
                // then.
                AssertEx.check(mDevInfo.isEstablished());
                mDevInfo.mDevName = p.devName;
                notifyDevInfoUpdate(IdcPublic.IdcDevUpdatedItem.DEV_NAME);
            }
        }

        @Override
        public void onError(IdcConnection locConn) {
            mIdcConn.removeListener(this);
        }
    };

    private void loginToServer() {
        IdcPacket_LoginReq loginReq = new IdcPacket_LoginReq();
        IdcUtils.setLoginReqCommonProp(loginReq);

        loginReq.loginType = mDevInfo.mLoginType;

        // QR code login needs args[0] to be an Integer magic number; the cast and the unboxing
        // fail for anything else.
        if (IdcPacket_LoginReq.IdcLoginType.QRCODE == mDevInfo.mLoginType) {
            AssertEx.check((mDevInfo.mArgs != null)
                    && (mDevInfo.mArgs.length >= 1));
            loginReq.loginMagicNumber = (Integer) mDevInfo.mArgs[0];
            LogEx.i(this.tag(), "qrcode login, magic number: "
                    + loginReq.loginMagicNumber);
        } else {
            LogEx.i(this.tag(), "login type: " + loginReq.loginType);
        }

        mIdcConn.sendPacket(loginReq);

        // The login response is handled by mLoginConnListener, which is added here right after the
        // request is sent.
        mIdcConn.addListener(mLoginConnListener);
    }

    private Runnable mHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };

    /**
     * Sends the current sequence without advancing it; the counter moves only when the matching
     * echo arrives.
     */
    private void sendHeartbeat() {
        LogEx.i(IdcComm.this.tag(), "hit, current seq: " + mHeartbeatSeq);

        IdcPacket_HeartBeat heartbeat = new IdcPacket_HeartBeat();
        heartbeat.seq = mHeartbeatSeq;

        mIdcConn.sendPacket(heartbeat);
    }

    private void notifyEstablished(IdcPacket_LoginResp loginResp) {
        AssertEx.check(loginResp != null);
        AssertEx.check(mDevInfo != null);

        // The device info is marked established before listeners run, so they can call
        // getEstablishedDevInfo and sendPacket.
        mDevInfo.setLoginResp(loginResp);

        LogEx.i(this.tag(), "established dev: " + mDevInfo.toString());

        // suppose notify is safe for list change

        Object[] array = mListeners.toArray();
        // Iterates over a copy, so listeners may register or unregister from inside the callback.
        for (Object obj : array) {
            ((IdcPublic.IIdcCommListener) obj).onEstablished();
        }

        SupportApiBu.api().ut().commitEvt(UtPublic.UtEvt.SUCC_CONNECT, null);

        LogEx.i(this.tag(), "done");
    }

    private void notifyDisconnected(IdcPublic.IdcCommErr err) {
        LogEx.i(this.tag(), "err: " + err + ", listener count: "
                + mListeners.size());

        // suppose notify is safe for list change

        Object[] array = mListeners.toArray();
        // Reverse registration order, the opposite of onEstablished.
        for (int i = array.length - 1; i >= 0; --i) {
            ((IdcPublic.IIdcCommListener) (array[i])).onDisconnected(err);
        }

        LogEx.i(this.tag(), "done");
    }

    private void notifyRawPacket(BaseIdcPacket packet) {
        AssertEx.check(packet != null);

        // suppose notify is safe for list change

        Object[] array = mListeners.toArray();
        for (Object obj : array) {
            // Only the extended listener type gets raw packets, device updates and to-connect
            // notices; plain listeners see only establish and disconnect.
            if (obj instanceof IdcPublic.IIdcCommListenerEx) {
                ((IdcPublic.IIdcCommListenerEx) obj).onRawPacket(packet);
            }
        }
    }

    private void notifyDevInfoUpdate(IdcPublic.IdcDevUpdatedItem item) {
        LogEx.i(this.tag(), "updated item: " + item);

        for (Object obj : mListeners.toArray()) {
            if (obj instanceof IdcPublic.IIdcCommListenerEx) {
                ((IdcPublic.IIdcCommListenerEx) obj).onDevInfoUpdate(item);
            }
        }
    }

    private void notifyToConnectDevInfo(String connectToDevAddr,
            IdcPublic.IdcDevType connectToDevType) {
        LogEx.i(this.tag(), "to connect dev addr: " + connectToDevAddr
                + ", dev type: " + connectToDevType);

        for (Object obj : mListeners.toArray()) {
            if (obj instanceof IdcPublic.IIdcCommListenerEx) {
                ((IdcPublic.IIdcCommListenerEx) obj).onToConnectDevInfo(
                        connectToDevAddr, connectToDevType);
            }
        }
    }


}
