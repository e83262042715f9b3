// Stand-in for the network SDK's logger switches (outside code, not served by any registry).
package anet.channel.util;

public class ALog {

    private static volatile int level = 4;
    private static volatile boolean useTlog;

    public static void setLevel(int value) {
        level = value;
    }

    public static int getLevel() {
        return level;
    }

    public static void setUseTlog(boolean value) {
        useTlog = value;
    }
}
