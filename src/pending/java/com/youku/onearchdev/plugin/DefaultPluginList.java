/*
 * An ArrayList of plugin names that fills itself with four fixed entries when built and keeps a
 * reference to its PluginManager.
 */
package com.youku.onearchdev.plugin;

import java.util.ArrayList;

class DefaultPluginList extends ArrayList<String> {
    final /* synthetic */ PluginManager this$0;

    DefaultPluginList(PluginManager pluginManager, int initialCapacity) {
        super(initialCapacity);
        this.this$0 = pluginManager;
        this.add("task_startup");
        this.add("overlap");
        this.add("network");
        this.add("io_main_thread");
    }
}
