// Stand-in for the template debugger's plugin API (its package holds no first-commit file).
package com.taobao.android.weex_framework.chrome;

import java.util.Map;

/**
 * A debug plugin registered by name with the debugger manager. The manager creates one per scope,
 * hands it its server channel, and calls the handle and lifecycle methods, which pass on to the
 * subclass's hooks.
 */
public abstract class DebugPlugin {
    private XSServer server;
    private Plugin2 plugin;

    /** Makes the server-side identity of this plugin for the given scope. */
    public abstract Plugin2 createPlugin(Object scope, Map<String, Object> options);

    public abstract void onConnect();

    public abstract void onMessage(XSMessage msg);

    public abstract void onDestroy();

    public abstract void onDisconnect();

    /** The server methods this plugin takes; a name ending in ".*" takes the whole prefix. */
    public abstract String[] getSupportedMethods();

    /** Called with a notification from the debugged scope; nothing by default. */
    public void onNotify(String type, String msg, Map<String, Object> options) {
    }

    /** Whether the hooks run on the main thread rather than the debugger's work thread. */
    public boolean isMainThread() {
        return true;
    }

    /** How many sticky messages the channel keeps; 0 for no limit of its own. */
    public int getCacheSize() {
        return 0;
    }

    public void attachServer(XSServer server) {
        this.server = server;
    }

    public XSServer getChannel() {
        return server;
    }

    public void setPlugin(Plugin2 plugin) {
        this.plugin = plugin;
    }

    public Plugin2 getPlugin() {
        return plugin;
    }

    public String[] getAcceptedMethods() {
        return getSupportedMethods();
    }

    public void handleMessage(XSMessage msg) {
        onMessage(msg);
    }

    public void handleNotify(String type, String msg, Map<String, Object> options) {
        onNotify(type, msg, options);
    }

    public void onConnected() {
        onConnect();
    }

    public void onDisconnected() {
        onDisconnect();
    }

    public void destroy() {
        onDestroy();
    }
}
