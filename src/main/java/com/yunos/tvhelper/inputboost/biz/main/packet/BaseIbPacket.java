package com.yunos.tvhelper.inputboost.biz.main.packet;

import java.nio.ByteBuffer;

/**
 * A packet of the input-boost link to the TV: encoded whole for sending, decoded in steps (header,
 * then body) as the bytes arrive.
 */
public abstract class BaseIbPacket {
    /** What one decode step achieved. */
    public enum ParseResult {
        /** The packet is complete. */
        PARSE_DONE,
        /** The header is read; the body (getBodyLength() bytes) is still to come. */
        PARSE_GO_ON,
        /** The bytes are not a valid packet. */
        PARSE_ERROR
    }

    /** Which part of the packet the next decode step reads. */
    public enum ParseState {
        PARSE_HEADER,
        PARSE_BODY
    }

    public abstract ByteBuffer encode();

    public abstract ParseResult decode(ByteBuffer buff);

    public abstract int getHeaderLength();

    public abstract int getMaginNumber();

    public abstract int getBodyLength();

    public abstract int getType();
}
