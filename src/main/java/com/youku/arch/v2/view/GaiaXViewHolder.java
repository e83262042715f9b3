/*
 * Holds an item view whose binding is left to the attached plugin: initData and refreshData do
 * nothing, and messages go straight to the plugin.
 */
package com.youku.arch.v2.view;

import android.view.View;

import com.alibaba.kaleidoscope.v2.plugin.Plugin2;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.adapter.VBaseHolder;

import java.util.Map;

public class GaiaXViewHolder extends VBaseHolder<IItem> {

    public GaiaXViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initData() {
        return;
    }

    @Override
    protected void refreshData() {
        return;
    }

    @Override
    public boolean onMessage(String eventType, Map<String, Object> data) {
        // Forwards to the plugin's fireEvent only when a plugin is attached; in either case it
        // returns false, marking the message as unhandled.
        if (super.plugin != null) {
            super.plugin.fireEvent(eventType, data);
        }
        return false;
    }

    @Override
    public void setPlugin(Plugin2 p) {
        super.setPlugin(p);
    }

    @Override
    public void onRecycled() {
    }
}
