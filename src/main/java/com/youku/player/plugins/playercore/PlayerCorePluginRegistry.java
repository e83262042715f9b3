/*
 * Keeps a process-wide list of weak references to AxpPlayerCorePlugin, added through register.
 * Cleared references are removed on each register, and both steps run under the instance lock.
 */
package com.youku.player.plugins.playercore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live player core plugins of the process, held weakly so a released player is dropped.
 */
public class PlayerCorePluginRegistry {

    private static final PlayerCorePluginRegistry INSTANCE = new PlayerCorePluginRegistry();

    /**
     * Guarded by this instance's monitor, since ArrayList is not thread-safe.
     */
    private final List<WeakReference<AxpPlayerCorePlugin>> plugins = new ArrayList<>();

    public static PlayerCorePluginRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AxpPlayerCorePlugin plugin) {
        // Pruning before each add stops cleared references from piling up.
        prune();
        plugins.add(new WeakReference<>(plugin));
    }

    private void prune() {
        Iterator<WeakReference<AxpPlayerCorePlugin>> it = plugins.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
