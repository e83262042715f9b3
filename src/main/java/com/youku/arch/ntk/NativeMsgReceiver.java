/*
 * Holds one process-wide INativeMsgReceiver in a static field; setReceiver replaces it while
 * holding the class lock.
 */
package com.youku.arch.ntk;

public class NativeMsgReceiver {

    private static INativeMsgReceiver receiver;

    public synchronized static void setReceiver(INativeMsgReceiver receiver) {
        NativeMsgReceiver.receiver = receiver;
    }

    public interface INativeMsgReceiver {
        void postMsg(int eventId, String msg);
    }
}
