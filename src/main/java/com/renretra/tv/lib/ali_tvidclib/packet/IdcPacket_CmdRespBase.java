package com.renretra.tv.lib.ali_tvidclib.packet;

import java.nio.ByteBuffer;

/**
 * Base of the command responses: the ID of the request answered, before the subclass's fields.
 */
public abstract class IdcPacket_CmdRespBase extends BaseIdcPacket {
    public int cmdReqID;

    protected IdcPacket_CmdRespBase(int packetID) {
        super(packetID);
    }

    @Override
    public void param_preEncode() {
    }

    @Override
    public int param_length() {
        return 4;
    }

    @Override
    public void param_encode(ByteBuffer out) {
        out.putInt(cmdReqID);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        cmdReqID = in.getInt();
        return true;
    }

    @Override
    public String param_toString() {
        return "cmd req id: " + cmdReqID;
    }
}
