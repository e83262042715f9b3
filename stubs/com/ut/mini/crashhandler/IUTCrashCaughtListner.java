// Stand-in for the analytics SDK's crash hook (outside code, not served by any registry).
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {

    Map<String, String> onCrashCaught(Thread thread, Throwable throwable);
}
