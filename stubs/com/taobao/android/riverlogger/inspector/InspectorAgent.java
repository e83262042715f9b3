// Stand-in for the remote inspector's agent (debug tooling; outside code, not served by any registry).
package com.taobao.android.riverlogger.inspector;

import java.util.Map;

public interface InspectorAgent {

    /** The commands this agent answers, by method name. */
    Map<String, InspectorCommandHandler> getCommands();

    void connectionChanged(boolean connected);

    void sessionClosed(String sessionId);
}
