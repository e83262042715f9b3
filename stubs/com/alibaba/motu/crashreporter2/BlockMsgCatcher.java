// Stand-in for the crash reporter's main-thread block catcher (outside code, not served by any registry):
// blocks are not watched, so none is known.
package com.alibaba.motu.crashreporter2;

import java.util.ArrayList;
import java.util.List;

public class BlockMsgCatcher {

    private static final BlockMsgCatcher INSTANCE = new BlockMsgCatcher();

    public static BlockMsgCatcher getInstance() {
        return INSTANCE;
    }

    /** Stacks of main-thread blocks in the last given milliseconds. */
    public List<String> getRecentBlockStacktrace(long withinMillis) {
        return new ArrayList<String>();
    }
}
