/*
 * Cursor over a byte array bounded by a start offset and a limit; every read and write checks the
 * bytes left and throws IndexOutOfBoundsException when short, which record parsing catches.
 * Numbers are big-endian, and readShort returns a signed short, so callers mask with 0xffff for
 * unsigned values. Names are written uncompressed, while readName follows compression pointers
 * counted from start.
 */
package com.yunos.tvhelper.devmgr.biz.mnds;

import java.nio.charset.Charset;

/**
 * Reads and writes DNS wire data (big-endian numbers, dotted names as length-prefixed labels, and
 * compressed names that point back into the message).
 */
public class DNSBuffer {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Exposed as is; for a received message it is the caller's own array.
     */
    public final byte[] bytes;
    /** Where the message starts; name pointers count from here. */
    private final int start;
    private final int limit;
    private int position;

    /** An empty buffer of the given size to write a message into. */
    public DNSBuffer(int length) {
        this.bytes = new byte[length];
        this.start = 0;
        this.limit = length;
        this.position = 0;
    }

    /** A buffer over a received message. */
    public DNSBuffer(byte[] data, int offset, int length) {
        this.bytes = data;
        this.start = offset;
        // limit is an absolute index, so offset 10 and length 100 allow positions 10 through 110.
        this.limit = offset + length;
        this.position = offset;
    }

    public int position() {
        return position;
    }

    public void position(int position) {
        // Clamped to limit but not to start; a position past the end becomes limit, leaving 0
        // remaining.
        this.position = Math.min(position, limit);
    }

    public int remaining() {
        return limit - position;
    }

    /** Throws when fewer than len bytes are left. */
    public void checkRemaining(int len) {
        if (len > remaining()) {
            throw new IndexOutOfBoundsException("DNS buffer needs " + len + " bytes, has " + remaining());
        }
    }

    public void writeShort(int value) {
        checkRemaining(2);
        // High byte first: 0x1234 writes 0x12 then 0x34, and bits above 16 are dropped.
        bytes[position++] = (byte) (value >> 8);
        bytes[position++] = (byte) value;
    }

    public void writeInt(int value) {
        // writeShort keeps only the low 16 bits of each half, so 0x12345678 writes 12 34 56 78.
        writeShort(value >> 16);
        writeShort(value);
    }

    public void writeBytes(byte[] data) {
        checkRemaining(data.length);
        System.arraycopy(data, 0, bytes, position, data.length);
        position += data.length;
    }

    public int readByte() {
        checkRemaining(1);
        return bytes[position++] & 0xff;
    }

    public short readShort() {
        checkRemaining(2);
        int value = ((bytes[position] & 0xff) << 8) | (bytes[position + 1] & 0xff);
        position += 2;
        // The cast makes bytes FF FF read as -1; mask with 0xffff for 65535.
        return (short) value;
    }

    public int readInt() {
        int high = readShort() & 0xffff;
        int low = readShort() & 0xffff;
        // Both halves are masked before joining, so the full 32 bits come back and FF FF FF FF
        // reads as -1.
        return (high << 16) | low;
    }

    public byte[] readBytes(int len) {
        checkRemaining(len);
        byte[] out = new byte[len];
        System.arraycopy(bytes, position, out, 0, len);
        position += len;
        return out;
    }

    /** Bytes that a name takes on the wire, uncompressed: each label with its length, then 0. */
    public static int nameByteLength(String name) {
        // Starts at 1 for the closing zero byte; empty labels from doubled or trailing dots are
        // skipped as writeName skips them, so "a.local." also counts 9.
        int len = 1;
        if (name == null || name.length() == 0) {
            return len;
        }
        for (String label : name.split("\\.")) {
            if (label.length() > 0) {
                len += label.getBytes(UTF8).length + 1;
            }
        }
        return len;
    }

    public void writeName(String name) {
        if (name != null) {
            for (String label : name.split("\\.")) {
                if (label.length() == 0) {
                    continue;
                }
                byte[] data = label.getBytes(UTF8);
                checkRemaining(data.length + 1);
                // Length byte, then the label's UTF-8 bytes, so "a.b" becomes 01 61 01 62 00.
                bytes[position++] = (byte) data.length;
                writeBytes(data);
            }
        }
        checkRemaining(1);
        bytes[position++] = 0;
    }

    /** Reads a name, following compression pointers; the position ends after the name's own bytes. */
    public String readName() {
        StringBuilder sb = new StringBuilder();
        int pos = position;
        // After the first pointer, end keeps where the name stops in the buffer, since bytes read
        // after a jump belong elsewhere in the message.
        int end = -1;
        int jumps = 0;
        while (true) {
            if (pos >= limit) {
                throw new IndexOutOfBoundsException("DNS name runs past the message");
            }
            int len = bytes[pos] & 0xff;
            if (len == 0) {
                pos++;
                break;
            }
            if ((len & 0xc0) == 0xc0) {
                // The cap of 64 jumps stops pointer loops, such as a pointer to itself, from
                // spinning forever.
                if (pos + 1 >= limit || ++jumps > 64) {
                    throw new IndexOutOfBoundsException("bad DNS name pointer");
                }
                // The top two bits flag a pointer and the other 14 bits give the offset from
                // start, e.g. C0 0C points to offset 12.
                int target = ((len & 0x3f) << 8) | (bytes[pos + 1] & 0xff);
                if (end < 0) {
                    end = pos + 2;
                }
                pos = start + target;
                continue;
            }
            pos++;
            if (pos + len > limit) {
                throw new IndexOutOfBoundsException("DNS label runs past the message");
            }
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(new String(bytes, pos, len, UTF8));
            pos += len;
        }
        // With a pointer the position lands just after its two bytes; without one, just after the
        // zero byte.
        position = end >= 0 ? end : pos;
        return sb.toString();
    }
}
