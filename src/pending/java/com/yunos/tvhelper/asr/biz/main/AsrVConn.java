/*
 * Handles speech-recognition packets exchanged over a remote module's virtual connection, held as
 * one process-wide instance. createInst and freeInstIf bracket its life, and getInst asserts that
 * an instance exists. Incoming bytes are decoded once as a base packet to learn the message type,
 * then decoded again by the type-specific packet from the factory. The result updates ASR's
 * language or mode. sendPacket hands an outgoing packet to the module.
 */
package com.yunos.tvhelper.asr.biz.main;

import android.text.TextUtils;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.tvhelper.asr.biz.main.packet.AsrPacketFactory;
import com.yunos.tvhelper.asr.biz.main.packet.AsrPacket_in_asrLanguage;
import com.yunos.tvhelper.asr.biz.main.packet.AsrPacket_in_asrMode;
import com.yunos.tvhelper.asr.biz.main.packet.BaseAsrPacket;
import com.yunos.tvhelper.idc.api.IdcPublic;

public class AsrVConn implements IdcPublic.IIdcVConnListener {
    private String tag() {
        return LogEx.tag(this);
    }

    private static AsrVConn mInst;

    public static void createInst(IdcPublic.IIdcRemoteModule asrModule) {
        AssertEx.check(mInst == null);
        mInst = new AsrVConn(asrModule);
    }

    /**
     * Clears the static field before closing, so getInst fails from then on, even while closeObj
     * runs.
     */
    public static void freeInstIf() {
        if (mInst != null) {
            AsrVConn obj = mInst;
            mInst = null;
            obj.closeObj();
        }
    }

    public static AsrVConn getInst() {
        AssertEx.check(mInst != null);
        return mInst;
    }

    public static boolean haveInst() {
        return mInst != null;
    }

    private IdcPublic.IIdcRemoteModule mAsrModule;

    private AsrVConn(IdcPublic.IIdcRemoteModule asrModule) {
        AssertEx.check(asrModule != null);

        LogEx.i(tag(), "hit");
        mAsrModule = asrModule;
    }

    private void closeObj() {
        LogEx.i(tag(), "hit");
        mAsrModule = null;
    }

    @Override
    public void onRecvPacket(byte[] packet) {
        try {
            BaseAsrPacket basePkt = new BaseAsrPacket();
            if (!basePkt.decode(packet)) {
                LogEx.e(tag(), "decode base packet failed");
                return;
            }

            // The factory returns null for unknown message types; such packets are dropped, not
            // treated as errors.
            BaseAsrPacket pkt = AsrPacketFactory.createRecvPacket(basePkt.mMsgType);
            if (pkt == null) {
                LogEx.d(tag(), "discard unrecognized packet: " + basePkt.mMsgType);
                return;
            }

            // The full byte array is decoded again. The base decode only supplied mMsgType.
            if (!pkt.decode(packet)) {
                LogEx.e(tag(), "decode failed, msg type: " + basePkt.mMsgType);
                return;
            }

            handleRecvPacket(pkt);
        } catch (Exception e) {
            LogEx.e(tag(), e.toString());
        }
    }

    private void handleRecvPacket(BaseAsrPacket pkt) {
        AssertEx.check(pkt != null);

        LogEx.d(tag(), pkt.toString());
        if (pkt instanceof AsrPacket_in_asrLanguage) {
            String lang = ((AsrPacket_in_asrLanguage) pkt).mLanguage;
            // An empty or null language leaves ASR.asrLanguage unchanged, while a mode packet
            // always overwrites ASR.asrMode.
            if (!TextUtils.isEmpty(lang)) {
                ASR.asrLanguage = lang;
            }
        } else if (pkt instanceof AsrPacket_in_asrMode) {
            ASR.asrMode = ((AsrPacket_in_asrMode) pkt).mAsrMode;
        }
    }

    public void sendPacket(BaseAsrPacket pkt) {
        AssertEx.check(pkt != null);
        mAsrModule.sendVConnPacket(pkt);
    }
}
