// Stand-in for the ACCS push service SDK (push not rebuilt) (outside code, not served by any registry).
package com.taobao.accs.client;

/** The push service's global switches under this version's name. */
public class c {
    public static void setChannelReuse(boolean reuse, Object channelType) {
        GlobalConfig.setChannelReuse(reuse, channelType);
    }
}
