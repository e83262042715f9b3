/*
 * A singleton that groups slow-message records into consecutive MessageStats windows. Full windows
 * move into a bounded MessageRing. Records arrive on the recorder thread while dump may run on any
 * thread, so both methods lock the instance.
 */
package com.alibaba.anrdoctor.message;

public class MessageMonitor {

    private static class SingletonHolder {
        private static MessageMonitor INSTANCE = new MessageMonitor();
    }

    public static  MessageMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MessageRing ring = new MessageRing();

    private MessageStats current = new MessageStats();

    public synchronized void record(MessageRecord record) {
        // A full window is archived and a fresh one started, and the record goes into the new
        // window.
        if (!current.canAccept(record)) {
            ring.append(current);
            current = new MessageStats();
        }
        current.accumulate(record);
    }

    public synchronized String dump() {
        // Output order is the archived windows from oldest, then the open window, then the
        // last-dispatch summary.
        return ring.toString() + current.toString() + MessageLogger.getSummary();
    }
}
