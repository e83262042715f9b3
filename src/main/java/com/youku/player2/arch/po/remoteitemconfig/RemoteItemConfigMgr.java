/*
 * Keeps a map from feature name to remote item config node for each play source, filled by
 * updateFromNodeData. That method returns early unless the remote-config switch is on and the
 * data's level is 2. It then indexes each node under the "feature" string inside its "data" object
 * and replaces the play source's whole map in one put. Maps are built first and then swapped in,
 * so the stored map for a source is never half-built.
 */
package com.youku.player2.arch.po.remoteitemconfig;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player2.util.PlayerOrangeConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteItemConfigMgr {

    private static transient IpChange $ipChange;
    /**
     * The outer key is the play source and the inner key the feature name; each inner map is the
     * full node set from one update.
     */
    private static volatile Map<String/*playSource*/, Map<String/*feature*/, JSONObject>> itemConfigsByPlaySource = new ConcurrentHashMap<>();

    private static volatile Map<String, JSONObject> cachedNodes = new ConcurrentHashMap<>();

    public static void updateFromNodeData(String playSource, JSONObject nodeData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25717")) {
            change.ipc$dispatch("25717", new Object[]{playSource, nodeData});
            return;
        }
        if (!PlayerOrangeConfig.isBolatuRemoteConfigEnabled()) {
            return;
        }
        try {
            // getInt throws when "level" is missing or not numeric, and the catch below then skips
            // the update; only level 2 is stored.
            int level = nodeData.getInt("level");
            if (level != 2) {
                return;
            }

            JSONArray nodes = nodeData.getJSONArray("nodes");
            int length = nodes == null ? 0 : nodes.length();

            ConcurrentHashMap<String, JSONObject> nodeMap = new ConcurrentHashMap<>();
            for (int i = 0; i < length; i++) {
                JSONObject item = nodes.getJSONObject(i);
                String feature = getFeature(item);
                // Nodes without a feature are dropped, and when two nodes share a feature the
                // later one wins.
                if (!TextUtils.isEmpty(feature) && item != null) {
                    nodeMap.put(feature, item);
                }
            }

            putItemConfigs(playSource, nodeMap);
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("RemoteItemConfigMgr", "playSource: " + playSource + "nodeData: " + nodeData);
        }
    }

    private static void putItemConfigs(String playSource, ConcurrentHashMap<String, JSONObject> nodeMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25719")) {
            change.ipc$dispatch("25719", new Object[]{playSource, nodeMap});
            return;
        }
        // A null or empty playSource stores nothing, so any earlier map stays in place.
        if (!TextUtils.isEmpty(playSource) && nodeMap != null) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("RemoteItemConfigMgr", "updateItemConfigWithPlaySource, playSource:" + playSource);
            }
            itemConfigsByPlaySource.put(playSource, nodeMap);
        }
    }

    private static String getFeature(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25716")) {
            return (String) change.ipc$dispatch("25716", new Object[]{data});
        }
        if (data == null) {
            return null;
        }
        String feature = null;
        try {
            // A missing "data" or "feature" throws, is caught here and yields null, which the
            // caller treats as no feature.
            JSONObject obj = data.getJSONObject("data");

            feature = obj.getString("feature");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return feature;
    }
}
