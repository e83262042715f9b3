/*
 * Resolves a host name to all of its addresses and keeps a one-line text report, along with
 * whether it resolved and how long it took. lookup() catches every Throwable, so a failure leaves
 * resolved false, time at zero and the exception text in the report.
 */
package okhttp3.net.detect.tools;

import java.net.InetAddress;

public class HostLookup {
    private String host;
    private boolean resolved = false;
    private StringBuffer output = new StringBuffer();
    private long time;

    public HostLookup(String host) {
        this.host = host;
    }

    public void lookup() {
        try {
            long start = System.currentTimeMillis();
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses != null) {
                for (InetAddress addr : addresses) {
                    output.append(addr.toString() + ",");
                }
                resolved = true;
                time = System.currentTimeMillis() - start;
                output.append(" cost time:" + time);
            } else output.append("inetaddress is null");

        } catch (Throwable e) {
            output.append(e.toString());
            e.printStackTrace();
        }
    }

    public String getResult() {
        return output.toString();
    }

    public boolean isResolved() {
        return resolved;
    }

    public long getTime() {
        return time;
    }
}
