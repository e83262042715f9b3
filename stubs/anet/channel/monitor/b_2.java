// Stand-in for the network SDK's speed meter (outside code, not served by any registry): nothing is
// downloaded, so no speed is measured.
package anet.channel.monitor;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    /** The measured download speed in KB/s; 0 as none was measured. */
    public double a_6() {
        return 0d;
    }
}
