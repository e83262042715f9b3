package com.renretra.tv.lib.ali_tvidclib.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * An IDC packet: the {@link IdcPacketHeader} and the parameters each subclass writes and reads.
 */
public abstract class BaseIdcPacket {
    private final int mPacketID;
    private int mKey;

    protected BaseIdcPacket(int packetID) {
        mPacketID = packetID;
    }

    public int getPacketID() {
        return mPacketID;
    }

    public int getKey() {
        return mKey;
    }

    public void setKey(int key) {
        mKey = key;
    }

    /** Prepares what param_length and param_encode then use. */
    public abstract void param_preEncode();

    /** The number of bytes param_encode writes. */
    public abstract int param_length();

    public abstract void param_encode(ByteBuffer out);

    public abstract boolean param_decode(ByteBuffer in);

    public abstract String param_toString();

    /** Header and parameters, ready to be sent (position 0). */
    public ByteBuffer encode() {
        param_preEncode();
        int length = IdcPacketHeader.LENGTH + param_length();
        ByteBuffer buf = ByteBuffer.allocate(length);
        IdcPacketHeader.encodeHeader(buf, length, mPacketID, mKey);
        param_encode(buf);
        buf.flip();
        return buf;
    }

    /** Reads a whole packet, header first; false where it is not one of this type. */
    public boolean decode(ByteBuffer buf) {
        buf.rewind();
        IdcPacketHeader header = new IdcPacketHeader();
        int length = header.decodeHeader(buf);
        if (length < IdcPacketHeader.LENGTH || header.getPacketID() != mPacketID) {
            return false;
        }
        mKey = header.getKey();
        try {
            return param_decode(buf);
        } catch (BufferUnderflowException e) {
            LogEx.e(LogEx.tag(this), "packet too short: " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id: " + mPacketID + ", key: " + mKey + "] " + param_toString();
    }
}
