/*
 * Represents one module on the connected peer device as a virtual connection over the shared IDC
 * channel. Construction sends a SYN packet carrying the module ID, and closeObj sends the matching
 * FIN, so each live instance brackets exactly one SYN/FIN pair. Outgoing user packets are encoded
 * into VConnData packets and sent through the common channel. Incoming VConnData packets for this
 * module reach handleDataPacket, which fans the raw bytes out to the registered listeners. After
 * closeObj the key and properties are null, so every getter asserts.
 */
package com.yunos.tvhelper.idc.biz.main;

import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_VConnData;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_VConnFin;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_VConnSyn;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.idc.api.IdcPublic;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Holds no connection of its own; every packet goes through IdcApiBu's shared idcComm sender,
 * tagged with mProp.mID.
 */
class IdcRemoteModule implements IdcPublic.IIdcRemoteModule {

    private IdcPublic.IdcModuleKey mKey;
    private IdcDef.IdcModuleProp mProp;
    private LinkedList<IdcPublic.IIdcVConnListener> mListeners = new LinkedList<IdcPublic.IIdcVConnListener>();

    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * The SYN is sent as the last step because sendSyn reads mProp.mID, so the fields must be
     * assigned first.
     */
    IdcRemoteModule(IdcPublic.IdcModuleKey key, IdcDef.IdcModuleProp prop) {

        AssertEx.check(key != null);
        AssertEx.check(prop != null);
        LogEx.info(tag(), "module: " + key + ", prop: " + prop);

        mKey = key;
        mProp = prop;

        sendSyn();
    }

    /**
     * The FIN must go out before mProp is cleared, since sendFin reads the module ID from it;
     * listeners still registered at this point are logged, flagged by assertion and then dropped.
     */
    void closeObj() {

        LogEx.info(tag(), "module: " + mKey);
        sendFin();

        mKey = null;
        mProp = null;

        if (!mListeners.isEmpty()) {

            for (IdcPublic.IIdcVConnListener listener : mListeners) {
                LogEx.error(tag(), "remain virtual conn listener: " + listener);
            }

            AssertEx.checkMsg("should unregister all virtual conn listeners", false);
            mListeners.clear();
        }
    }

    @Override
    public IdcPublic.IdcModuleKey getKey() {

        AssertEx.check(mKey != null);
        return mKey;
    }

    @Override
    public int getVer() {

        AssertEx.check(mProp != null);
        return mProp.mVer;
    }

    @Override
    public String getExtProp() {

        AssertEx.check(mProp != null);
        return mProp.mExtProp;
    }

    @Override
    public void registerVConnListener(IdcPublic.IIdcVConnListener listener) {

        AssertEx.check(listener != null);
        AssertEx.checkMsg("duplicated register", !mListeners.contains(listener));
        mListeners.add(listener);
    }

    @Override
    public void unregisterVConnListenerIf(IdcPublic.IIdcVConnListener listener) {

        // Removing a listener that was never registered does nothing, which is why the name ends
        // in If.
        AssertEx.check(listener != null);
        mListeners.remove(listener);
    }

    @Override
    public void sendVConnPacket(IIdcVConnPacket packet) {

        AssertEx.check(packet != null);

        IdcPacket_VConnData dataPacket = this.createVConnDataPacket(packet);
        if (null == dataPacket) {

            LogEx.error(tag(), "create vconn data packet failed");
        }
        else {

            IdcApiBu.api().idcComm().sendPacket(dataPacket);
        }
    }

    int getID() {

        AssertEx.check(mProp != null);
        return mProp.mID;
    }

    /**
     * Called for packets already routed here; the assertion checks the packet's module ID matches
     * this instance.
     */
    void handleDataPacket(IdcPacket_VConnData packet) {

        AssertEx.check(packet != null);
        AssertEx.check(packet.moduleId == mProp.mID);

        // Iterating a snapshot lets a listener register or unregister from inside onRecvPacket
        // without breaking the LinkedList iteration; every listener receives the same backing
        // array of userData, not a copy.
        Object[] items = mListeners.toArray();
        for (Object item : items) {
            ((IdcPublic.IIdcVConnListener) item).onRecvPacket(packet.userData.array());
        }
    }

    private void sendSyn() {

        LogEx.info(tag(), "hit");
        IdcPacket_VConnSyn syn = new IdcPacket_VConnSyn();
        syn.moduleId = mProp.mID;
        IdcApiBu.api().idcComm().sendPacket(syn);
    }

    private void sendFin() {

        LogEx.info(tag(), "hit");
        IdcPacket_VConnFin fin = new IdcPacket_VConnFin();
        fin.moduleId = mProp.mID;
        IdcApiBu.api().idcComm().sendPacket(fin);
    }

    @Nullable
    private IdcPacket_VConnData createVConnDataPacket(IIdcVConnPacket packet) {

        AssertEx.check(packet != null);

        IdcPacket_VConnData dataPacket = null;
        try {

            // pre_encode runs before length() so the packet can settle its size; for a reported
            // length of 16, a 16-byte heap buffer is allocated and encode writes straight into its
            // backing array.
            packet.pre_encode();
            int packetLen = packet.length();

            if (packetLen <= 0) {

                LogEx.error(tag(), "invalid packet len: " + packetLen);
            }
            else {

                dataPacket = new IdcPacket_VConnData();
                dataPacket.moduleId = mProp.mID;
                dataPacket.userData = ByteBuffer.allocate(packetLen);
                packet.encode(dataPacket.userData.array());
            }
        }
        catch (RemoteException e) {

            LogEx.error(tag(), "RemoteException: " + e.toString());
        }

        return dataPacket;
    }
}
