/*
 * Plain holder for a plugin's title and selection flag, as listed by PluginManager2.
 */
package com.youku.player2.arch.sherlock.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PluginItem {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * PluginManager2 sets this to false for every default item.
     */
    public boolean selected;
    public String title;

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25952")) {
            return (String) change.ipc$dispatch("25952", new Object[]{this});
        }

        return title;
    }

    /**
     * Returns a fixed string whatever the title or selection.
     */
    public CharSequence getDisplayText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25953")) {
            return (CharSequence) change.ipc$dispatch("25953", new Object[]{this});
        }

        return "<p></p";
    }
}
