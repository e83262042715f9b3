/*
 * Single shared registry of player plugin items, created lazily by getInstance with double-checked
 * locking on a volatile field. On first use, getPlugins fills the list with eight default items
 * and records their titles in pluginNames; later calls return the same list. filterPlugins picks
 * items from the per-category map for the given category IDs and can narrow them to a set of
 * titles.
 */
package com.youku.player2.arch.sherlock.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginManager2 {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Titles of the default items; this stays null until getPlugins has run once.
     */
    private Set<String> pluginNames;

    private List<PluginItem> plugins;

    /**
     * Maps a category ID to its items; filterPlugins returns an empty list while this is null.
     */
    private Map<Integer, List<PluginItem>> pluginsByCategory;

    /**
     * Set once the defaults are added, so a second call to initDefaultPlugins does nothing.
     */
    private boolean initialized = false;

    public List<PluginItem> filterPlugins(List<Integer> categoryIDs, List<String> pluginNames) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25962")) {
            return (List<PluginItem>) change.ipc$dispatch("25962", new Object[]{this, categoryIDs, pluginNames});
        }

        // A null or empty name list means no title filter. Items come out in category order, then
        // list order, and an ID given twice adds its items twice. For example, IDs [1,1] with
        // names ["PlayerAudioPlugin"] yield that item twice if category 1 holds it.
        boolean showAll = pluginNames == null || pluginNames.size() == 0;

        Set<String> names = new HashSet<>();
        if (pluginNames != null) {
            names.addAll(pluginNames);
        }

        List<PluginItem> filteredPlugins = new ArrayList<>();

        if (pluginsByCategory != null) {
            // Each ID is unboxed, so a null entry throws, and categoryIDs must not be null once
            // the map exists.
            for (int categoryID : categoryIDs) {
                List<PluginItem> items = pluginsByCategory.get(categoryID);
                if (items != null) {
                    for (PluginItem item : items) {
                        if (showAll || names.contains(item.getTitle())) {
                            filteredPlugins.add(item);
                        }
                    }
                }
            }
        }

        return filteredPlugins;
    }

    private static volatile PluginManager2 instance;

    private PluginManager2() {
    }

    public static PluginManager2 getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25956")) {
            return (PluginManager2) change.ipc$dispatch("25956", new Object[0]);
        }

        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (PluginManager2.class) {
                if (instance == null) {
                    instance = new PluginManager2();
                }
            }
        }
        return instance;
    }

    public List<PluginItem> getPlugins() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25957")) {
            return (List<PluginItem>) change.ipc$dispatch("25957", new Object[]{this});
        }
        ensurePlugins();
        return plugins;
    }


    private void ensurePlugins() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25959")) {
            change.ipc$dispatch("25959", new Object[]{this});
            return;
        }
        // The list is created first because initDefaultPlugins adds items only when plugins is
        // non-null.
        if (plugins == null) {
            plugins = new ArrayList<>();
            initDefaultPlugins();
        }
    }

    private void initDefaultPlugins() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25961")) {
            change.ipc$dispatch("25961", new Object[]{this});
            return;
        }

        if (plugins != null && initialized != true) {
            initialized = true;
            PluginItem core = new PluginItem();
            core.title = "PlayerCorePlugin";
            core.selected = false;
            plugins.add(core);

            PluginItem small = new PluginItem();
            small.title = "SmallPlayControllerPlugin";
            small.selected = false;
            plugins.add(small);

            PluginItem full = new PluginItem();
            full.title = "FullPlayerControllerPlugin";
            full.selected = false;
            plugins.add(full);

            PluginItem audio = new PluginItem();
            audio.title = "PlayerAudioPlugin";
            audio.selected = false;
            plugins.add(audio);

            PluginItem subtitle = new PluginItem();
            subtitle.title = "PlayerSubtitlePlugin";
            subtitle.selected = false;
            plugins.add(subtitle);

            PluginItem systemUI = new PluginItem();
            systemUI.title = "SystemUIViewPlugin";
            systemUI.selected = false;
            plugins.add(systemUI);

            PluginItem error = new PluginItem();
            error.title = "PlayErrorPlugin";
            error.selected = false;
            plugins.add(error);

            PluginItem buffering = new PluginItem();
            buffering.title = "PlayerBufferingPlugin";
            buffering.selected = false;
            plugins.add(buffering);

            // pluginNames is created on the first pass, so after the fill it holds the eight
            // default titles.
            for (PluginItem plugin : plugins) {
                if (pluginNames == null) {
                    pluginNames = new HashSet<>();
                }
                pluginNames.add(plugin.getTitle());
            }
        }
    }
}
