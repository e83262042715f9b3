// Stand-in for the hot-patch runtime (outside code, not served by any registry). A method runs its
// own body unless a change is installed for it; with no patch loader here, none ever is.
package com.android.alibaba.ip.runtime;

public final class AndroidInstantRuntime {

    private AndroidInstantRuntime() {
    }

    public static boolean support(IpChange change, String id) {
        return change != null;
    }
}
