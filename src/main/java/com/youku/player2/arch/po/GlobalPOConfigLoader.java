/*
 * Receives a global player configuration, either as an MTOP response or as a local JSON string,
 * and routes its typed nodes into config caches and managers on a worker thread. The static MTOP
 * listener forwards a successful response to a lazily created ConfigHandler on the worker looper;
 * a failed one goes straight to the registered OnConfigLoadListener. ConfigHandler reads the
 * top-level "data" node, dispatches it by type code, then walks nested "nodes" arrays breadth
 * first, dispatching each typed node under the shared configKey. Function and tips state are
 * refreshed after every pass. In debuggable builds the response can be dumped to a file or
 * replaced by a local file.
 */
package com.youku.player2.arch.po;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.onepage.service.detail.log.LogReportService;
import com.youku.onepage.service.detail.log.LogReportServiceLocator;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayerbase.util.TaskThreadUtils;
import com.youku.player2.arch.po.funcconfig.FuncConfigManager;
import com.youku.player2.arch.po.gesture.GestureTipsManager;
import com.youku.player2.arch.po.moreplugin.AssistSettingCache;
import com.youku.player2.arch.po.moreplugin.AutoPipTipCache;
import com.youku.player2.arch.po.moreplugin.FeatureInfoCache;
import com.youku.player2.arch.po.remoteitemconfig.RemoteItemConfigMgr;
import com.youku.player2.arch.po.tips.TipsConfigManager;
import com.youku.player2.util.WatchTaskManager;
import com.youku.uplayer.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalPOConfigLoader {

    private static MtopCallback.MtopFinishListener mtopFinishListener;

    /**
     * Receives success or failure callbacks and supplies the PlayerContext used by watch-task and
     * gesture parsing; when it is null, both callbacks are skipped.
     */
    private static OnConfigLoadListener loadListener;

    /**
     * Cache key under which every node of a pass is stored; volatile so the worker thread reads
     * the latest value.
     */
    private static volatile String configKey;

    /**
     * Created on first use by ensureHandler; volatile so the callback thread sees the instance
     * once it is assigned.
     */
    private static volatile ConfigHandler handler;

    /**
     * Debug switch, honoured only when AppInfoProvider2 reports a debuggable build.
     */
    private static boolean dumpEnabled;

    /**
     * When set in a debuggable build, the MTOP payload is replaced by the JSON in localConfigPath.
     */
    private static boolean localConfigEnabled;

    private static String localConfigPath;

    static {
        mtopFinishListener = new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                MtopResponse bgResponse = event.getMtopResponse();
                // Only successful responses are parsed; the parsing itself is handed to the worker
                // handler so it runs off the callback thread.
                if (bgResponse.isApiSuccess()) {
                    ensureHandler();
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = ConfigHandler.MSG_HANDLE_ITEM;
                        msg.obj = bgResponse;
                        handler.sendMessage(msg);
                    }
                } else {
                    if (Logger.DEBUG) {
                        Logger.d("GlobalPOConfigLoader", "[onFinished] result : " + bgResponse.getRetMsg());
                    }
                    // A failed request reports onLoadFailed directly without touching any cache.
                    if (loadListener != null) {
                        loadListener.onLoadFailed();
                    }
                }
            }
        };
    }

    private static void ensureHandler() {
        if (handler == null) {
            handler = new ConfigHandler(TaskThreadUtils.getWorkerLooper());
        }
    }

    /**
     * Matches the same type code that dispatchNode expands into child tips configs.
     */
    public static boolean isPluginType(String type) {
        return "20119".equals(type);
    }

    public static class ConfigHandler extends Handler {

        /**
         * MSG_HANDLE_ITEM carries an MtopResponse in msg.obj; MSG_HANDLE_LOCAL_CONFIG carries a
         * JSON string.
         */
        static final int MSG_HANDLE_ITEM = 1000;

        static final int MSG_HANDLE_LOCAL_CONFIG = 1001;

        /**
         * Set once a level-2 "20106" node has been stored; from then on, "20102" nodes are ignored
         * for the life of this handler.
         */
        private boolean topLevelLoaded = false;

        public ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg == null) {
                return;
            }

            // Any exception, such as a bad cast or malformed local JSON, is printed and ends
            // handling, so onLoadSuccess is not called for that message.
            try {
                JSONObject resultData = null;
                switch (msg.what) {
                    case MSG_HANDLE_ITEM:
                        MtopResponse result = (MtopResponse) msg.obj;
                        if (result != null) {
                            resultData = result.getDataJsonObject();
                            // The dump captures the server payload before any local override
                            // replaces it.
                            if (AppInfoProvider2.isDebuggable() && isDumpEnabled()) {
                                dumpConfig(resultData.toString());
                            }
                            if (AppInfoProvider2.isDebuggable() && isLocalConfigEnabled()) {
                                // If the local file is missing or invalid, this yields null, and
                                // handleConfigData then only refreshes state.
                                resultData = loadLocalConfigJson();
                            }
                            if (Logger.DEBUG) {
                                Logger.d("GlobalPOConfigLoader", "[handleMessage] data : " + (resultData != null ? resultData.toString() : "null"));
                            }
                            handleConfigData(resultData);
                        }
                        // Success is reported even when the message carried no response.
                        if (loadListener != null) {
                            loadListener.onLoadSuccess();
                        }
                        break;
                    case MSG_HANDLE_LOCAL_CONFIG:
                        String localConfig = (String) msg.obj;
                        // An empty string skips parsing but still reports success.
                        if (!TextUtils.isEmpty(localConfig)) {
                            if (Logger.DEBUG) {
                                Logger.d("GlobalPOConfigLoader", "[handleMessage] local config : " + (localConfig != null ? localConfig : "null"));
                            }
                            resultData = new JSONObject(localConfig);
                            handleConfigData(resultData);
                        }
                        if (loadListener != null) {
                            loadListener.onLoadSuccess();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects {"data":{"type","level","data","nodes":[...]}}; a missing or null input
         * dispatches nothing but still reaches the refresh in finally.
         */
        private void handleConfigData(JSONObject data) {
            try {
                JSONObject dataNode = null;
                if (data != null) {
                    if (data.has("data")) {
                        dataNode = data.getJSONObject("data");
                    }
                }
                // The root node is dispatched before its children, so a root "20106" blocks any
                // "20102" child.
                if (dataNode != null && dataNode.has("type")) {
                    dispatchNode(dataNode, configKey);
                }
                //data:{"type","level","data":{...}, "nodes":[...]}
                if (dataNode != null) {
                    // Watch-task parsing needs the listener's PlayerContext and is skipped when no
                    // listener is registered.
                    if (dataNode.has("data")) {
                        if (loadListener != null) {
                            WatchTaskManager.getInstance().parseTaskData(loadListener.getPlayerContext(), dataNode);
                        }
                    }
                }
                if (dataNode != null && dataNode.has("nodes")) {
                    JSONArray dataNodeNodes = dataNode.getJSONArray("nodes");
                    if (dataNodeNodes != null) {
                        //data:{"nodes":[{"type","level", "data","nodes":[...]}, ...]}
                        Queue<JSONArray> arrayQueue = new ArrayDeque<>();
                        arrayQueue.add(dataNodeNodes);
                        do {
                            JSONArray jResult = arrayQueue.poll();
                            int jResultLen = jResult.length();
                            for (int k = 0; k < jResultLen; k++) {
                                //{"type","level","data","nodes":[...]}
                                JSONObject nodes = jResult.getJSONObject(k);
                                // A node without "type" is not dispatched, but its children are
                                // still queued.
                                if (nodes != null && nodes.has("type")) {
                                    String type = nodes.getString("type");
                                    // A "20100" node replaces the previous entry under configKey,
                                    // so the last one visited wins, and continue keeps its
                                    // children from being queued.
                                    if ("20100".equals(type)) {
                                        // 20100 节点整体缓存，不再展开其子节点
                                        com.youku.player2.arch.po.cache2.JsonCache.removeJson(configKey);
                                        com.youku.player2.arch.po.cache2.JsonCache.putJson(configKey, nodes);
                                        continue;
                                    } else {
                                        dispatchNode(nodes, configKey);
                                    }
                                }
                                if (nodes != null && nodes.has("nodes")) {
                                    arrayQueue.add(nodes.getJSONArray("nodes"));
                                }
                            }

                        } while (!arrayQueue.isEmpty());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when parsing throws, so function and tips state are always recomputed
                // from whatever was stored.
                FuncConfigManager.refreshFuncState(configKey);
                TipsConfigManager.refreshTipsState();
            }
        }

        /**
         * Routes one node to its consumer by type code; most branches also require a specific
         * "level". A node without "type" throws JSONException, which aborts the rest of
         * handleConfigData's walk.
         */
        private void dispatchNode(JSONObject node, String key) throws JSONException {

            String type = node.getString("type");
            // Visit order matters: a "20102" node seen before a "20106" node is stored and later
            // overwritten; one seen after it is skipped.
            if ("20106".equals(type)) {
                if (node != null && node.has("level")) {
                    if ("2".equals(node.getString("level"))) {
                        com.youku.player2.arch.po.cache3.JsonCache.removeInfo(key);
                        com.youku.player2.arch.po.cache3.JsonCache.putInfo(key, node);
                        topLevelLoaded = true;
                    }
                }
                // 已加载20106的配置时，不再使用20102的配置
            } else if (!topLevelLoaded && "20102".equals(type)) {
                if (node != null && node.has("level")) {
                    if ("2".equals(node.getString("level"))) {
                        com.youku.player2.arch.po.cache3.JsonCache.removeInfo(key);
                        com.youku.player2.arch.po.cache3.JsonCache.putInfo(key, node);
                    }
                }
            } else if ("20103".equals(type)) {
                if (node != null && node.has("level")) {
                    if ("3".equals(node.getString("level"))) {
                        // Throws JSONException when "data" is absent, which ends the current pass.
                        FeatureInfoCache.putFeatureInfo(key, node.getJSONObject("data"));
                    }
                }
            } else if ("20104".equals(type)) {
                if (node != null && node.has("level")) {
                    if ("3".equals(node.getString("level"))) {
                        LogReportServiceLocator.getDefaultService().quickLog("onePlayer", "后台小窗", "20124 TYPE_MORE_AUTO_PIP_PLAYER_TIP: nodeData = " + node.toString(), LogReportService.LOG_LEVEL.INFO, null);
                        AutoPipTipCache.putTipInfo(key, node.getJSONObject("data"));
                        // Persists a flag in key-value storage, so it remains set beyond this
                        // pass.
                        KvDataProvider.putBoolean("detail_page_player", "enable_bg_auto_pip_player", true);
                    }
                }
            } else if ("20001".equals(type)) {
                FuncConfigManager.parseFuncState(node);
            } else if ("20002".equals(type)) {
                FuncConfigManager.handleFuncIndex(node, key);
                TipsConfigManager.parseTipsConfig(node, type);
            } else if ("20004".equals(type) || "20005".equals(type)
                    || "20003".equals(type)) {
                TipsConfigManager.parseTipsConfig(node, type);
            } else if ("20119".equals(type)) {
                if (node != null && node.has("level")) {
                    if ("2".equals(node.getString("level"))) {
                        if (node.has("nodes")) {
                            // Children of a level-2 "20119" node are parsed as tips configs tagged
                            // with the parent type "20119".
                            dispatchNodes(node.getJSONArray("nodes"), type);
                        }
                    }
                }
            } else if ("20006".equals(type)) {
                RemoteItemConfigMgr.updateFromNodeData(key, node);
            } else if ("20105".equals(type)) {
                if (node != null && node.has("level")) {
                    if ("3".equals(node.getString("level"))) {
                        // A null context is passed when no listener is registered.
                        GestureTipsManager.getInstance().parseConfig(loadListener != null ? loadListener.getPlayerContext() : null, node);
                    }
                }
            } else if ("20007".equals(type)) {
                if (node != null && node.has("level")) {
                    if ("2".equals(node.getString("level"))) {
                        AssistSettingCache.putObjectInfo(key, node.getJSONObject("data"));
                        // Both "data" and "nodes" are required; a missing one throws and stops the
                        // remaining walk.
                        AssistSettingCache.putArrayInfo(key, node.getJSONArray("nodes"));
                    }
                }
            } else if ("20008".equals(type)) {
                if (node != null) {
                    com.youku.player2.arch.po.moreplugin.TipDataManager.parseTips(node, key);
                }
            } else if ("20117".equals(type)) {
                if (node != null && node.has("level")) {
                    if ("2".equals(node.getString("level"))) {
                        com.youku.player2.arch.po.cache.JsonCache.remove(key);
                        com.youku.player2.arch.po.cache.JsonCache.put(key, node);
                    }
                }
            }
        }

        /**
         * A JSONException stops at the failing child; children parsed before it keep their effect,
         * and the exception does not propagate.
         */
        private void dispatchNodes(JSONArray nodes, String type) {
            try {
                for (int i = 0; i < nodes.length(); i++) {
                    JSONObject child = nodes.getJSONObject(i);
                    if (child != null) {
                        TipsConfigManager.parseTipsConfig(child, type);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnConfigLoadListener {
        PlayerContext getPlayerContext();
        void onLoadSuccess();
        void onLoadFailed();
    }

    public static boolean isDumpEnabled() {
        return dumpEnabled;
    }

    /**
     * The file lives under the app's external cache directory; it is deleted first so the new dump
     * replaces it rather than mixing with an old one.
     */
    private static void dumpConfig(String config) {
        File dumpFile = new File(AppInfoProvider2.getAppContext().getExternalCacheDir(), "youku/detail/debug/player_dump/global_config.json");
        if (dumpFile.exists()) {
            dumpFile.delete();
        }
        if (!dumpFile.getParentFile().exists()) {
            dumpFile.getParentFile().mkdirs();
        }
        FileUtils.stringToFile(dumpFile, config);
    }

    public static boolean isLocalConfigEnabled() {
        return localConfigEnabled;
    }

    /**
     * Returns null when the file cannot be read or its content is not a JSON object; parse errors
     * are swallowed.
     */
    private static JSONObject loadLocalConfigJson() {
        byte[] data = readFile(localConfigPath);
        if (data == null) {
            return null;
        }
        // Decodes with the platform default charset.
        String dataStr = new String(data, 0, data.length);
        JSONObject json = null;
        try {
            json = new JSONObject(dataStr);
        } catch (Throwable e) {
        }
        return json;
    }

    /**
     * Returns null if opening or reading fails; the stream is closed in finally.
     */
    private static byte[] readFile(String filename) {
        FileInputStream inputStream = null;
        byte[] data = null;
        try {
            inputStream = new FileInputStream(filename);
            data = readStream(inputStream);
        } catch (Exception e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return data;
    }

    private static byte[] readStream(InputStream is) {
        byte[] data = null;
        try {
            // The buffer is sized by available(), which for a file stream reports the remaining
            // byte count.
            data = new byte[is.available()];
            int nRead = 0;
            // read may return fewer bytes than requested, so the loop continues until the buffer
            // is full or the stream ends.
            while (nRead < data.length) {
                int n = is.read(data, nRead, data.length - nRead);
                if (n < 0) {
                    break;
                }
                nRead += n;
            }
        } catch (Exception e) {
            // Any read failure discards partial data and returns null.
            data = null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                //ignore
            }
        }
        return data;
    }
}
