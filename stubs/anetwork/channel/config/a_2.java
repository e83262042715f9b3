// Stand-in for the network SDK's protocol switches (outside code, not served by any registry).
package anetwork.channel.config;

public class a_2 {

    private static volatile boolean spdyEnabled = true;
    private static volatile boolean sslEnabled = true;
    private static volatile boolean httpsValidationEnabled = true;

    /** SPDY/HTTP2 sessions on or off. */
    public static void U(boolean enabled) {
        spdyEnabled = enabled;
    }

    /** TLS on or off. */
    public static void T(boolean enabled) {
        sslEnabled = enabled;
    }

    /** Certificate checks on or off. */
    public static void V(boolean enabled) {
        httpsValidationEnabled = enabled;
    }

    public static boolean isSpdyEnabled() {
        return spdyEnabled;
    }
}
