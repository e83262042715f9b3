package com.renretra.tv.lib.ali_tvidclib.packet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The 16-byte header in front of every IDC packet: magic, total length (header included), packet
 * ID and the connection key, each a big-endian int.
 */
public class IdcPacketHeader {
    public static final int LENGTH = 16;
    public static final int MAGIC = 0x1DC01DC0;

    private int mPacketID;
    private int mKey;

    /** Reads a header; gives the packet's total length, or -1 where it is no header. */
    public int decodeHeader(ByteBuffer buf) {
        try {
            if (buf.getInt() != MAGIC) {
                return -1;
            }
            int length = buf.getInt();
            mPacketID = buf.getInt();
            mKey = buf.getInt();
            return length >= LENGTH ? length : -1;
        } catch (BufferUnderflowException e) {
            return -1;
        }
    }

    static void encodeHeader(ByteBuffer buf, int length, int packetID, int key) {
        buf.putInt(MAGIC);
        buf.putInt(length);
        buf.putInt(packetID);
        buf.putInt(key);
    }

    public int getPacketID() {
        return mPacketID;
    }

    public int getKey() {
        return mKey;
    }
}
