// Stand-in for the network SDK's response body stream (outside code, not served by any registry).
package anetwork.channel.aidl;

public interface ParcelableInputStream {

    int length();

    int read(byte[] buffer);

    void close();
}
