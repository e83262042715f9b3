// Stand-in for the crash/perf monitoring SDK (outside code, not served by any registry): start is logged;
// nothing is watched or sent.
package com.alibaba.ha.adapter;

import android.util.Log;

import com.alibaba.ha.adapter.service.tlog.TLogService;

import java.util.EnumSet;
import java.util.Set;

public class AliHaAdapter {

    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public final TLogService tLogService = new TLogService();

    private final Set<Plugin> plugins = EnumSet.allOf(Plugin.class);

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized void removePugin(Plugin plugin) {
        plugins.remove(plugin);
    }

    public synchronized void start(AliHaConfig config) {
        Log.i("AliHaAdapter", "start " + (config == null ? null : config.appVersion) + " plugins " + plugins);
    }
}
