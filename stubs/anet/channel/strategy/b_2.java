// Stand-in for the network SDK's HTTP DNS records (outside code, not served by any registry): no DNS
// server of its own is asked, so there are none.
package anet.channel.strategy;

import java.util.ArrayList;

public class b_2 {

    /** The records known for the host. */
    public static ArrayList<a_2> a(String host, boolean onlyValid) {
        return new ArrayList<a_2>();
    }

    /** One record. */
    public static class a_2 {

        private final String ip;
        private final int port;
        private final boolean expired;

        public a_2(String ip, int port, boolean expired) {
            this.ip = ip;
            this.port = port;
            this.expired = expired;
        }

        /** Whether the record is out of date. */
        public boolean bJ() {
            return expired;
        }

        /** The port. */
        public int N() {
            return port;
        }

        /** The address. */
        public String ad() {
            return ip;
        }
    }
}
