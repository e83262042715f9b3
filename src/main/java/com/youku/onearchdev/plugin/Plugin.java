/*
 * Defines the base for monitoring plugins that PluginManager2 creates and tracks by name. Each
 * subclass pairs install with uninstall, may refuse installation by overriding isPluginSupport,
 * and must keep an (Application, String) constructor, which the manager looks up reflectively.
 */
package com.youku.onearchdev.plugin;

import android.app.Application;

import androidx.annotation.StringDef;

public abstract class Plugin {

    /**
     * Restricts annotated parameters to these names; each value is also the key under which
     * PluginManager2 registers and stores a plugin.
     */
    @StringDef({Name.FPS, Name.LIFECYCLE, Name.MEASURE_LAYOUT, Name.LAYOUT_INFLATER_MONITOR,
            Name.PAGE_OVERLAP, Name.BLOCK_MONITOR, Name.RESOURCE_LEAK,
            Name.BITMAP_MONITOR, Name.DISGUISER_MOCK, Name.STARTUP_MONITOR, Name.IO_MAIN_THREAD, Name.NETWORK})
    public @interface Name {
        String FPS = "fps";
        String LIFECYCLE = "lifecycle";
        String MEASURE_LAYOUT = "measure_layout";
        String LAYOUT_INFLATER_MONITOR = "layout_inflater";
        String PAGE_OVERLAP = "overlap";
        String NETWORK = "network";
        String IO_MAIN_THREAD = "io_main_thread";
        String STARTUP_MONITOR = "task_startup";
        String BITMAP_MONITOR = "bitmap_monitor";
        String DISGUISER_MOCK = "disguiser_mock";
        String BLOCK_MONITOR = "block_monitor";
        String RESOURCE_LEAK = "resource_leak";
    }

    public Application application;
    public String pluginName;

    public Plugin(Application application, String pluginName) {
        this.application = application;
        this.pluginName = pluginName;
    }

    public boolean isPluginSupport() {
        return true;
    }

    public abstract void install();

    public abstract void uninstall();

    public void uninstallSelf(){
        // Goes through the manager so the plugin is also dropped from its installed map.
        PluginManager2.getInstance().uninstallPlugin(pluginName);
    }
}
