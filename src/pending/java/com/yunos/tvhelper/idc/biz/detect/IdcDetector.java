/*
 * Probes one IPv4 address for a peer device by opening a TCP connection to a fixed port and
 * sending a detect-type login request. The state moves from IDLE to INITED at construction, to
 * DETECTING when detect() is called and back to IDLE on reset, so each instance performs at most
 * one probe. Connect failure, socket error or a valid login response all end in
 * handleDetectResult, which tears the connection down and reports either the filled device info or
 * null to the listener.
 */
package com.yunos.tvhelper.idc.biz.detect;

import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvidclib.conn.IdcConnection;
import com.renretra.tv.lib.ali_tvidclib.conn.IdcTcpSock;
import com.renretra.tv.lib.ali_tvidclib.packet.BaseIdcPacket;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginReq;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginResp;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.idc.api.IdcPublic;
import com.yunos.tvhelper.idc.biz.IdcUtils;
import com.yunos.tvhelper.idc.biz.comm.IdcDevInfoInner;

import java.io.IOException;
import java.net.InetSocketAddress;

public class IdcDetector implements IdcPublic.IIdcDetector {

    private Stat mStat = Stat.IDLE;
    private IdcDevInfoInner mDevInfo;
    private IdcConnection mIdcConn;
    private IdcPublic.IIdcDetectorListener mListener;

    /**
     * Socket creation failure is routed through this posted runnable so the listener never fires
     * synchronously inside detect(); the connection argument is null here, which the failure
     * branch ignores.
     */
    private Runnable mConnErrRunnable = new Runnable() {
        @Override
        public void run() {
            mOnConnect.onConnect(mIdcConn, false);
        }
    };

    private IdcConnection.IIdcOnConnect mOnConnect = new IdcConnection.IIdcOnConnect() {

        @Override
        public void onConnect(IdcConnection sender, boolean bOK) {

            // The supreme listener is installed before receiving starts so the login response
            // cannot arrive unobserved.
            if (bOK) {

                mIdcConn.setSupremeListener(mSupremeConnListener);
                mIdcConn.startRecv();
                loginToServer();
            }
            else {

                handleDetectResult(null);
            }
        }
    };

    private IdcConnection.IIdcConnectionListener mSupremeConnListener = new IdcConnection.IIdcConnectionListener() {

        @Override
        public void onRecvPacket(IdcConnection sender, BaseIdcPacket packet) {

            // login response packet
            if (10100 == packet.getPacketID()) {

                IdcPacket_LoginResp loginResp = (IdcPacket_LoginResp) packet;
                // Only a response with positive key and ID counts as a device; otherwise onSockHit
                // is called and the listener stays attached, waiting for a further response.
                if (loginResp.key > 0 && loginResp.id > 0) {

                    mIdcConn.removeListener(this);
                    mIdcConn.setKey(loginResp.key);

                    mDevInfo.setLoginResp(loginResp);
                    handleDetectResult(mDevInfo);
                }
                else {

                    mIdcConn.onSockHit();
                }
            }
        }

        @Override
        public void onError(IdcConnection sender) {
            handleDetectResult(null);
        }
    };

    private enum Stat {
        IDLE,
        INITED,
        DETECTING
    }

    private String tag() {
        return LogEx.tag(this);
    }

    public IdcDetector(String devAddr, IdcPublic.IIdcDetectorListener listener) {

        AssertEx.check(StrUtil.isIpv4(devAddr));
        AssertEx.check(listener != null);

        mDevInfo = new IdcDevInfoInner(devAddr);
        mListener = listener;

        AssertEx.check(Stat.IDLE == mStat);
        mStat = Stat.INITED;
    }

    public void closeObj() {

        reset();

        mDevInfo = null;
        mListener = null;
    }

    @Override
    public String toString() {
        return "[stat: " + mStat + ", addr: " + mDevInfo.mDevAddr + ", listener: " + mListener + "]";
    }

    @Override
    public void detect() {

        // A second call, or a call after the result was delivered, fails this check because the
        // state is no longer INITED.
        AssertEx.checkMsg("unexpected stat: " + mStat, Stat.INITED == mStat);
        mStat = Stat.DETECTING;

        try {

            AssertEx.check(null == mIdcConn);
            mIdcConn = new IdcConnection(new IdcTcpSock(new InetSocketAddress(mDevInfo.mDevAddr, 13511)));
        }
        catch (IOException e) {
            LogEx.error(tag(), e.toString());
            LegoApp.getHandler().post(mConnErrRunnable);
            mIdcConn = null;
        }

        if (mIdcConn != null) {
            mIdcConn.connect(mOnConnect);
        }
    }

    @Override
    public String getToDetectIp() {

        AssertEx.checkMsg("stat should not be idle", mStat != Stat.IDLE);
        AssertEx.check(mDevInfo != null);
        AssertEx.check(StrUtil.isIpv4(mDevInfo.mDevAddr));

        return mDevInfo.mDevAddr;
    }

    /**
     * Cancelling the pending error runnable ensures a closed or reset detector never reports a
     * late failure.
     */
    private void reset() {

        LegoApp.getHandler().removeCallbacks(mConnErrRunnable);
        mStat = Stat.IDLE;

        if (mIdcConn != null) {

            mIdcConn.clearSupremeListener();
            mIdcConn.close();
            mIdcConn = null;
        }
    }

    private void handleDetectResult(@Nullable IdcPublic.IdcDevInfo devInfo) {

        // reset runs before the listener is told, so the connection is closed and the state is
        // IDLE by the time the listener may free this detector; the device info reported carries
        // no live connection.
        AssertEx.checkMsg("unexpected stat: " + mStat, Stat.DETECTING == mStat);

        if (devInfo != null) {
            LogEx.info(tag(), "dev detected: " + devInfo.toString());
        }

        reset();
        mListener.onDetectResult(this, devInfo);
    }

    /**
     * Common login fields come from IdcUtils; the DETECT login type marks this as a probe rather
     * than a full session.
     */
    private void loginToServer() {

        IdcPacket_LoginReq req = new IdcPacket_LoginReq();
        IdcUtils.setLoginReqCommonProp(req);
        req.loginType = IdcPacket_LoginReq.IdcLoginType.DETECT;
        mIdcConn.sendPacket(req);
    }
}
