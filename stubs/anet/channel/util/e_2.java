// Stand-in for the network SDK's TLS settings of its own connections (outside code, not served by any
// registry).
package anet.channel.util;

import javax.net.ssl.SSLSocketFactory;

public class e_2 {

    private static volatile SSLSocketFactory sslSocketFactory;

    /** The socket factory for TLS; null restores the platform's. */
    public static void a(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }
}
