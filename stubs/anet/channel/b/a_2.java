// Stand-in for the network SDK's byte buffer (outside code, not served by any registry).
package anet.channel.b;

public class a_2 {

    private final byte[] buffer;
    private final int dataLength;

    private a_2(byte[] buffer, int dataLength) {
        this.buffer = buffer;
        this.dataLength = dataLength;
    }

    /** Wraps the first length bytes. */
    public static a_2 a(byte[] bytes, int length) {
        return new a_2(bytes, length);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return dataLength;
    }
}
