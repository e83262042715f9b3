// Stand-in for the remote inspector (debug tooling; outside code, not served by any registry): keeps the agents,
// sessions and info it is given; no devtools connection is ever made here, so it never reports connected.
package com.taobao.android.riverlogger.inspector;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Inspector {

    private static final Map<String, String> INFO = new ConcurrentHashMap<String, String>();
    private static final Map<InspectorAgent, String> AGENTS = new ConcurrentHashMap<InspectorAgent, String>();
    private static final Map<c_2, Set<String>> SESSIONS = new ConcurrentHashMap<c_2, Set<String>>();

    public static void registerInfo(String key, String value) {
        if (key != null && value != null) {
            INFO.put(key, value);
        }
    }

    public static boolean isConnected() {
        return false;
    }

    /** Same as {@link #isConnected()}. */
    public static boolean hl() {
        return isConnected();
    }

    public static void addAgent(InspectorAgent agent, String domain) {
        if (agent != null) {
            AGENTS.put(agent, domain == null ? "" : domain);
        }
    }

    /** Opens a page session with the given tags. */
    public static void a(c_2 session, Set<String> tags) {
        if (session != null) {
            SESSIONS.put(session, tags);
        }
    }

    static void remove(c_2 session) {
        if (session != null) {
            SESSIONS.remove(session);
        }
    }
}
