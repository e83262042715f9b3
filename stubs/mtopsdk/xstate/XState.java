// Stand-in for the MTOP gateway client's shared state (outside code, not served by any registry).
package mtopsdk.xstate;

public class XState {

    private static volatile String timeOffset;

    /** Seconds between the server clock and this device's; no server was reached, so null. */
    public static String getTimeOffset() {
        return timeOffset;
    }
}
