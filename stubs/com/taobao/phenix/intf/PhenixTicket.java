// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf;

/** One running load; cancel stops its events. */
public class PhenixTicket {
    private volatile boolean cancelled;
    private volatile boolean done;
    private final String url;

    public PhenixTicket(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean cancel() {
        if (done) {
            return false;
        }
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    void setDone() {
        done = true;
    }
}
