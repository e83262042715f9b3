// Stand-in for the remote inspector's page session (debug tooling; outside code, not served by any registry).
package com.taobao.android.riverlogger.inspector;

public class c_2 {

    final String title;
    final String url;
    final String type;

    public c_2(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    /** Ends the session. */
    public void close() {
        Inspector.remove(this);
    }

    /** Ends the session, giving the reason. */
    public void close(String reason) {
        Inspector.remove(this);
    }
}
