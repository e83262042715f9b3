/*
 * Sends command requests over the shared comm object from IdcApiBu and routes each response back
 * to the handler that sent it. sendCmdReq stamps the request with the next ID from a counter and
 * stores the handler under that ID. The comm listener registered at construction picks response
 * packets out of the raw packet stream, looks up the ID and calls the handler once. The single
 * instance is created with createInst and freed with freeInstIf, and closing asserts that no
 * request is still pending. The launch helpers send packets with no handler attached.
 */
package com.yunos.tvhelper.idc.biz.cmds;

import android.util.SparseArray;

import com.renretra.tv.lib.ali_tvidclib.packet.BaseIdcPacket;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_CmdReqBase;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_CmdRespBase;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_Cmd_LaunchSth;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.idc.api.IdcPublic;

public class IdcCmds implements IdcPublic.IIdcCmds {

    private static IdcCmds mInst;

    public static void createInst() {
        AssertEx.check(mInst == null);
        mInst = new IdcCmds();
    }

    /**
     * The static reference is cleared before closing, so haveInst reports false while closeObj
     * runs; with no instance nothing happens.
     */
    public static void freeInstIf() {
        if (null != mInst) {
            IdcCmds tmp = mInst;
            mInst = null;

            tmp.closeObj();
        }
    }

    public static IdcCmds getInst() {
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

    private int mNextIdcCmdReqID;

    private IdcCmds() {
        LogEx.i(this.tag(), "hit");

        // The starting ID is random in 1..9999: Math.random() is in [0,1), times 9999 and
        // truncated gives 0..9998, plus one. IDs therefore never start at 0, which sendCmdReq
        // treats as unassigned.
        mNextIdcCmdReqID = (int) (Math.random() * 9999) + 1;
        // This registration is paired with the unregister in closeObj.
        IdcApiBu.api().idcComm().registerCommListener(mCommListenerEx);
    }

    private void closeObj() {
        LogEx.i(this.tag(), "hit");

        // Any handler still waiting here is logged and the assertion fails, so callers must cancel
        // with cancelReqIf first.
        if (mRespHandlers.size() != 0) {
            for (int i = mRespHandlers.size() - 1; i >= 0; --i) {
                LogEx.e(this.tag(), "remain cmd resp: "
                        + mRespHandlers.valueAt(i));
            }
            AssertEx.checkMsg("make sure all request has been cancelled", false);
        }

        IdcApiBu.api().idcComm().unregisterCommListenerIf(mCommListenerEx);
    }


    /////////////////////////////////////////////////

    /**
     * key: IdcPacket_CmdReqBase.cmdReqID, value: IIdcCmdRespHandler
     */
    private SparseArray<IdcPublic.IIdcCmdRespHandler> mRespHandlers = new SparseArray<IdcPublic.IIdcCmdRespHandler>();

    private IdcPublic.IIdcCommListenerEx mCommListenerEx = new IdcPublic.IIdcCommListenerEx() {

        @Override
        public void onEstablished() {
        }

        @Override
        public void onDisconnected(IdcPublic.IdcCommErr comErr) {
        }

        @Override
        public void onRawPacket(BaseIdcPacket p) {
            // Only command responses are matched; all other packets pass by.
            if (p instanceof IdcPacket_CmdRespBase) {
                IdcPacket_CmdRespBase pkt = (IdcPacket_CmdRespBase) p;

                IdcPublic.IIdcCmdRespHandler handler = mRespHandlers
                        .get(pkt.cmdReqID);
                if (null != handler) {
                    // The handler is removed before onResp, so each request is answered at most
                    // once, a repeated response with the same ID is ignored, and the handler may
                    // send new requests from inside onResp. Responses for cancelled IDs find no
                    // handler and are dropped.
                    mRespHandlers.remove(pkt.cmdReqID);

                    handler.onResp(pkt);
                }
            }

        }

        @Override
        public void onDevInfoUpdate(IdcPublic.IdcDevUpdatedItem item) {
        }

        @Override
        public void onToConnectDevInfo(String connectToDevAddr,
                                       IdcPublic.IdcDevType connectToDevType) {
        }

    };

    @Override
    public void cancelReqIf(int cmdReqID) {
        // Unknown or already answered IDs are ignored.
        mRespHandlers.remove(cmdReqID);
    }

    @Override
    public int cancelReqIf(IdcPublic.IIdcCmdRespHandler handler) {
        int ret = 0;

        // One handler may be registered under several IDs, so the search repeats until none is
        // left. For example, a handler waiting on IDs 5 and 7 is removed twice and 2 is returned.
        while (true) {
            int idx = mRespHandlers.indexOfValue(handler);
            if (idx < 0) {
                break;
            }

            int cmdReqID = mRespHandlers.keyAt(idx);
            mRespHandlers.remove(cmdReqID);

            ++ret;
        }

        return ret;
    }

    @Override
    public void launchRemoteService(String act, String extraStr) {
        launchRemoteSth(act, extraStr, IdcPacket_Cmd_LaunchSth.IdcCmd_LaunchType.service);
    }

    @Override
    public void launchRemoteActivity(String act, String extraStr) {
        // The request is sent only when the established device reports a version of at least
        // 2100200600; otherwise nothing is sent and the caller is not told. getEstablishedDevInfo
        // asserts that a connection is established.
        if (IdcApiBu.api().idcComm().getEstablishedDevInfo().mVer >= 2100200600) {
            launchRemoteSth(act, extraStr, IdcPacket_Cmd_LaunchSth.IdcCmd_LaunchType.activity_new);
        }
    }

    @Override
    public void sendCmdReq(IdcPacket_CmdReqBase req,
                           IdcPublic.IIdcCmdRespHandler handler) {
        AssertEx.check(req != null);
        AssertEx.check(handler != null);

        LogEx.i(this.tag(), "send cmd: " + req.getClass() + ", handler: "
                + handler.getClass());

        // notes: request inner ID will be set inner

        AssertEx.check(req.cmdReqID == 0);
        // Post-increment gives this request the current counter value and moves the counter up by
        // one, for example 42 for this request and 43 for the next.
        req.cmdReqID = mNextIdcCmdReqID++;

        // Guards against a counter value that is still waiting on an earlier request.
        AssertEx.check(mRespHandlers.indexOfKey(req.cmdReqID) < 0);
        mRespHandlers.put(req.cmdReqID, handler);

        IdcApiBu.api().idcComm().sendPacket(req);
    }

    private void launchRemoteSth(String act, String extraStr,
            IdcPacket_Cmd_LaunchSth.IdcCmd_LaunchType launchType) {
        AssertEx.check(StrUtil.isNotEmpty(act));
        AssertEx.check(launchType != null);
        LogEx.i(this.tag(), "act: " + act + ", extra: " + extraStr
                + ", launch type: " + launchType);

        // Any value that isNotEmpty rejects is replaced by an empty string before it goes into the
        // packet.
        if (!StrUtil.isNotEmpty(extraStr)) {
            extraStr = "";
        }

        IdcPacket_Cmd_LaunchSth req = new IdcPacket_Cmd_LaunchSth();
        req.action = act;
        req.extraStr = extraStr;
        req.launchType = launchType;

        // No ID or handler is registered for launch packets.
        IdcApiBu.api().idcComm().sendPacket(req);
    }

}
