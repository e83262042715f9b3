/*
 * Fans out analytics events from a single UTPlugin to any number of IYkUtPlugin instances held by
 * a process-wide singleton. setPluginEnabled broadcasts a config change and registers or
 * unregisters that one UTPlugin with UTPluginMgr. addPlugin only appends to the list. Each
 * dispatched event is copied once and offered to every listed plugin whose attention ids
 * isEventIDInRange accepts for that event id.
 */
package com.youku.phone.pandora.ex.plugin;

import android.content.Context;
import android.content.Intent;

import com.ut.mini.module.plugin.UTPlugin;
import com.ut.mini.module.plugin.UTPluginMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager2 {

    private List<IYkUtPlugin> mPluginList = new ArrayList<>();

    public static final PluginManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 控制UTPlugin是否激活
     *
     * @param context
     * @param enabled
     */
    public void setPluginEnabled(Context context, boolean enabled) {
        // 通知更改Config
        Intent intent = new Intent("com.alibaba.analytics.config.change");
        intent.putExtra("key", "sw_plugin");
        intent.putExtra("value", enabled ? "true" : "false");
        // The broadcast carries the string "true" or "false", not a boolean extra.
        context.sendBroadcast(intent);

        // 激活/关闭插件
        if (enabled) {
            UTPluginMgr.getInstance().registerPlugin(utPlugin);
        } else {
            UTPluginMgr.getInstance().unregisterPlugin(utPlugin);
        }
    }

    public void addPlugin(IYkUtPlugin plugin) {
        // There is no duplicate check, so a plugin added twice receives each matching event twice.
        mPluginList.add(plugin);
    }

    UTPlugin utPlugin = new UTPlugin() {
        int[] attentionEventIds = {-1};

        @Override
        public int[] getAttentionEventIds() {
            return attentionEventIds;
        }

        @Override
        public Map<String, String> onEventDispatch(String page, int eventId, String arg1, String arg2,
                String arg3, Map<String, String> args) {// 分发到关注eventId的Plugin
            // All matching plugins share this one copy. A change made by one plugin is seen by the
            // plugins after it, but never reaches the caller's args.
            Map<String, String> mapCopy = new HashMap<String, String>(args.size());
            mapCopy.putAll(args);

            for (IYkUtPlugin plugin : mPluginList) {
                if (isEventIDInRange(plugin.getAttentionEventIds(), eventId)) {
                    plugin.onEventDispatch(page, eventId, arg1, arg2, arg3, mapCopy);
                }
            }
            return super.onEventDispatch(page, eventId, arg1, arg2, arg3, args);// 注意: 当前插件不会修改传入的args, 所以必须使用传入的args
        }
    };

    private static class SingletonHolder {
        /**
         * Built on the first getInstance call, when the holder class is initialized.
         */
        private static final PluginManager2 INSTANCE = new PluginManager2();
    }
}
