/*
 * Heartbeat packet whose only parameter is a sequence number, written as one four-byte int with no
 * JSON and without calling any base class parameter methods.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import java.nio.ByteBuffer;

public class IdcPacket_HeartBeat extends BaseIdcPacket {
    public int seq;

    @Override
    public void param_preEncode() {
    }

    @Override
    public int param_length() {
        // Four bytes, matching the single putInt in param_encode.
        return 4;
    }

    @Override
    public void param_encode(ByteBuffer out) {
        out.putInt(seq);
    }

    @Override
    public boolean param_decode(ByteBuffer in) {
        seq = in.getInt();
        return true;
    }

    @Override
    public String param_toString() {
        return "seq: " + seq;
    }

    public IdcPacket_HeartBeat() {
        super(10200);
    }
}
