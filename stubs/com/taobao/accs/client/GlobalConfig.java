// Stand-in for the ACCS push service SDK (push not rebuilt) (outside code, not served by any registry).
package com.taobao.accs.client;

/** The push service's global switches. */
public class GlobalConfig {
    private static boolean channelReuse = true;

    public static void setChannelReuse(boolean reuse, Object channelType) {
        channelReuse = reuse;
    }

    public static boolean isChannelReuse() {
        return channelReuse;
    }
}
