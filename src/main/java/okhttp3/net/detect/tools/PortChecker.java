/*
 * Tries one TCP connection to an address and port and records whether it succeeded, along with a
 * short text report.
 */
package okhttp3.net.detect.tools;

import java.net.InetSocketAddress;
import java.net.Socket;

public class PortChecker {
    private String ip;
    private int port;
    private StringBuffer output = new StringBuffer();
    private boolean connected = false;

    public PortChecker(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void check() {
        Socket sock = null;
        try {
            long start = System.currentTimeMillis();
            sock = new Socket();
            // No timeout is passed, so this waits as long as the platform's own connect attempt
            // does. The socket is closed right after in either case.
            sock.connect(new InetSocketAddress(ip, port));
            connected = true;
            // Output is appended, not reset, so repeated check() calls accumulate reports while
            // connected reflects only the last one.
            output.append("isConn: true");
            output.append(",cost time:" + (System.currentTimeMillis() - start));
        } catch (Throwable e) {
            output.append("isConn: false");
            output.append("exception:" + e.toString());
            connected = false;
            e.printStackTrace();
        } finally {
            if (sock != null) try {
                sock.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public String getResult() {
        return output.toString();
    }

    public boolean isConnected() {
        return connected;
    }
}
