// Stand-in for the network SDK's TLS settings (outside code, not served by any registry).
package anet.channel.util;

import javax.net.ssl.SSLSocketFactory;

public class h {

    private static volatile SSLSocketFactory sslSocketFactory;

    /** The socket factory for TLS; null restores the platform's. */
    public static void b(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }
}
