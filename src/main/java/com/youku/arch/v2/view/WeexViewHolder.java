/*
 * A view holder that connects its plugin to the item view's window lifecycle and to named
 * messages. setPlugin registers the holder as the plugin's load listener, initData makes attach
 * and detach fire a viewActivate event carrying a boolean state, and onMessage forwards messages
 * to the plugin. The render and lifecycle callbacks do nothing here.
 */
package com.youku.arch.v2.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.alibaba.kaleidoscope.v2.plugin.Plugin2;
import com.alibaba.kaleidoscope.v2.view.OnLoadListener;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.adapter.VBaseHolder;

import java.util.HashMap;
import java.util.Map;

public class WeexViewHolder extends VBaseHolder<IItem> implements OnLoadListener {

    /**
     * True between the item view attaching to a window and detaching from it.
     */
    private boolean viewActivated = false;

    public WeexViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initData() {
        // 容器视图挂载/卸载时，向插件发送 viewActivate 事件
        Map<String, Object> params = new HashMap<>(8);

        // One map is reused for every event and cleared first, so a plugin that keeps the
        // reference will see its contents replaced on the next attach or detach.
        if (itemView != null) {
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The plugin is read when the event happens, so a plugin set after initData
                    // still gets events, and no event fires while none is set.
                    if (plugin != null) {
                        params.clear();
                        params.put("state", Boolean.valueOf(true));
                        viewActivated = true;
                        // Both expose bounds are always 0 for these events.
                        params.put("exposeFrom", 0);
                        params.put("exposeTo", 0);
                        plugin.fireEvent("viewActivate", params);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (plugin != null) {
                        params.clear();
                        params.put("state", Boolean.valueOf(false));
                        viewActivated = false;
                        params.put("exposeFrom", 0);
                        params.put("exposeTo", 0);
                        plugin.fireEvent("viewActivate", params);
                    }
                }
            });
        }
    }

    @Override
    protected void refreshData() {

    }

    /**
     * 实现OnLoadListener接口，在ViewHolder实现生命周期
     */
    @Override
    public void onRenderStart(Plugin2 plugin, View container) {

    }

    @Override
    public void onRenderSuccess(Plugin2 plugin, View container, int width, int height) {

    }

    @Override
    public void onRenderSuccess(Plugin2 plugin, Fragment container, int width, int height) {

    }

    @Override
    public void onRenderFailed(Plugin2 plugin, View container, KaleidoscopeError error) {

    }

    @Override
    public void onReceiveEvent(Plugin2 plugin, View container, String type, Map<String, Object> params) {

    }

    @Override
    public void onRecycled() {

    }

    @Override
    public void onKSDestroy() {

    }

    @Override
    public void onLayoutChange(Plugin2 plugin, View view, int width, int height) {

    }

    @Override
    public boolean onMessage(String name, Map<String, Object> params) {
        if (plugin != null) {
            plugin.fireEvent(name, params);
        }
        // Returns false even when the message was forwarded.
        return false;
    }

    @Override
    public void setPlugin(Plugin2 plugin) {
        super.setPlugin(plugin);

        // A null plugin throws NullPointerException here, since setOnLoadListener is called on it
        // directly.
        plugin.setOnLoadListener(this);
    }
}
