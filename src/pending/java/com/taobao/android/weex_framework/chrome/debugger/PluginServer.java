/*
 * Gives one DebugPlugin its outbound channel: each send method passes the plugin's Plugin2
 * descriptor, method and params to the shared DebugSession on the manager's work thread, so a
 * plugin may call it from any thread. DebuggerManager.createPlugin builds one per plugin before
 * setting the plugin's id, so plugin.getPlugin() is read when each task runs, not when the server
 * is built.
 */
package com.taobao.android.weex_framework.chrome.debugger;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.chrome.DebugPlugin;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.chrome.XSServer;
import com.taobao.android.weex_framework.util.RunnableEx;

public class PluginServer implements XSServer {
    private final DebugPlugin plugin;
    private final DebugSession session;
    private final int mCacheSize;
    private final DebuggerManager manager;

    PluginServer(DebuggerManager manager, DebugPlugin plugin, DebugSession session) {
        this.manager = manager;
        this.plugin = plugin;
        this.session = session;

        mCacheSize = plugin.getCacheSize();
    }


    @Override
    public boolean isConnected() {
        // Asks the session directly rather than reading DebuggerManager's connected flag.
        return session.isConnected();
    }

    @Override
    public void sendMsg(final String method, final JSONObject params) {
        manager.runOnWorkThread(new RunnableEx() {
            @Override
            public void safeRun() {
                session.sendMsg(plugin.getPlugin(), method, params);
            }
        });

    }

    @Override
    public void sendMsgSticky(final String method, final JSONObject params) {
        manager.runOnWorkThread(new RunnableEx() {
            @Override
            public void safeRun() {
                session.sendStickyMsg(plugin.getPlugin(), method, params);
            }
        });

    }

    /**
     * The callback is passed to the session unchanged; no thread switch is added around it here.
     */
    @Override
    public void sendMsgWithCallback(final String method, final JSONObject params, final XSMsgCallback callback) {
        final XSMsgCallback finalCallback = callback;
        manager.runOnWorkThread(new RunnableEx() {
            @Override
            public void safeRun() {
                session.sendMsgWithCallback(plugin.getPlugin(), method, params, finalCallback);
            }
        });

    }
}
