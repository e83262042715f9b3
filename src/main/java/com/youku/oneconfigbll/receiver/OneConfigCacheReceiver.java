/*
 * Receives broadcasts and feeds prefetch configuration into OccBllManager by two routes. A pushed
 * config message is parsed on a TaskManager thread, wrapped into a fixed response envelope and
 * handed to Occ.updateConfigData. Its items in the three prefetch namespaces then go to
 * OccBllManager.updateConfig, with push timing reported to StatReporter. An on-device computation
 * result carries a list of urls that starts on-demand prefetching through
 * OccBllManager.startDemandTask.
 */
package com.youku.oneconfigbll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.oneconfigbll.OccBllManager;
import com.youku.oneconfigcenter.InitState;
import com.youku.oneconfigcenter.monitor.StatReporter;
import com.youku.oneconfigcenter.occ.Occ;
import com.youku.onepcache.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 监听支持预缓存业务的消息
 */
public class OneConfigCacheReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no intent or an empty action are ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // 仅使用accs通道的方案
        if ("com.youku.accs.oneConfig".equals(action)) {
            if (LogUtil.isOpenLog) {
                LogUtil.Logd("OneConfigCacheReceiver", "OneConfigCacheReceiver getdata ");
            }
            final String data = intent.getStringExtra("data");
            // Parsing runs on TaskManager rather than in onReceive; only the string under
            // "payload" inside the "data" extra is used, and empty data or payload ends the work.
            TaskManager.execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(data)) {
                        String configKey="payload";
                        JSONObject jsonObject = JSON.parseObject(data);
                        if (jsonObject != null && jsonObject.containsKey(configKey)) {
                            String content = jsonObject.getString(configKey);
                            if (!TextUtils.isEmpty(content)) {
                                if (LogUtil.isOpenLog) {
                                    LogUtil.Logd("OneConfigCacheReceiver", "OneConfigCacheReceiver update config " + content);
                                }
                                updateLocalConfig(content);
                            }
                        }
                    }
                }
            });
        }
        else if ("com.tmall.android.dai.intent.action.COMPUTE_COMPLETE".equals(action)) {
            // 收到端计算的返回
            if (LogUtil.isOpenLog) {
                LogUtil.Logd("OneConfigCacheReceiver", "OneConfigCacheReceiver 收到端计算广播了 ");
            }
            // The output map must hold a map under "result" whose "preload_urls" is a list of url
            // strings; a missing, empty or non-list value starts nothing, and cast failures inside
            // the try are caught and logged.
            HashMap<String, Serializable> outputData = (HashMap<String, Serializable>) intent.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA");
            if (outputData != null) {
                try {
                    HashMap<String, Serializable> resultPool = (HashMap<String, Serializable>) outputData.get("result");
                    if (resultPool != null) {
                        Serializable resultData = resultPool.get("preload_urls");
                        if (resultData != null && resultData instanceof List<?>) {
                            List<String> tempData = (List<String>) resultData;
                            if (tempData != null && tempData.size() > 0) {
                                OccBllManager.startDemandTask(tempData);
                            }
                        }
                    }
                } catch (Exception ex) {
                    if (LogUtil.isOpenLog) {
                        LogUtil.Logd("OneConfigCacheReceiver", "OneConfigCacheReceiver outputdata Exception");
                    }
                }
            }
        }
    }

    /**
     * 当前处于采用本地配置的模式，那么有更新就直接更新本地了
     */
    private void updateLocalConfig(String content) {
        // Acts only while InitState.initialized is false; once it is set, pushes are dropped here.
        if (InitState.initialized) {
            return;
        }
        long startCurrTime = SystemClock.uptimeMillis();
        // The envelope starts with an empty configList; pushed items are added to it and its
        // currentVersion is replaced when the payload has one, so Occ receives pushed data in the
        // same shape as a fetched response.
        JSONObject configObject = JSON.parseObject("{\n" +
            "  \"api\": \"mtop.youku.madai.aps.appconfigservice.get\",\n" +
            "  \"data\": {\n" +
            "    \"configList\": [\n" +
            "      \n" +
            "    ],\n" +
            "    \"currentVersion\": \"1d8169fa25f52f31c8212beeaf53ed64-1581478928471-124126350\",\n" +
            "    \"getInterval\": \"15\"\n" +
            "  },\n" +
            "  \"ret\": [\n" +
            "    \"SUCCESS::调用成功\"\n" +
            "  ],\n" +
            "  \"v\": \"1.0\"\n" +
            "}");
        try {
            JSONObject accsObject = JSON.parseObject(content);
            if (accsObject != null) {
                JSONObject dataObject = configObject.getJSONObject("data");
                if (dataObject != null && accsObject.containsKey("currentVersion")) {
                    dataObject.put("currentVersion", accsObject.getString("currentVersion"));
                }
                // A payload with "configList" carries several items; otherwise the payload itself
                // is one config item.
                if (accsObject.containsKey("configList")) {
                    JSONArray configJsonArray = accsObject.getJSONArray("configList");
                    // An empty list does nothing, not even the Occ update.
                    if (configJsonArray != null && configJsonArray.size() > 0 && dataObject != null) {
                        if (dataObject.containsKey("configList")) {
                            dataObject.getJSONArray("configList").addAll(configJsonArray);
                            Occ.getInstance().updateConfigData(configObject.toJSONString());
                            String namespace = null;
                            for (int i = 0, n = configJsonArray.size(); i < n; i++) {
                                JSONObject itemObject = configJsonArray.getJSONObject(i);
                                if (itemObject != null) {
                                    namespace = itemObject.getString("namespace");
                                }
                                if (!TextUtils.isEmpty(namespace)) {
                                    dispatchConfig(namespace, itemObject);
                                    // Time is measured from the start of the method, so each
                                    // item's reported time includes the work done for the items
                                    // before it.
                                    long endCurrTime = SystemClock.uptimeMillis();
                                    StatReporter.getInstance().commitConfigPush(namespace, endCurrTime - startCurrTime);
                                }
                            }
                        }
                    }
                }
                else {
                    // Single-item form: the payload goes into the envelope as it is and is
                    // dispatched under its own "namespace".
                    String namespace = accsObject.getString("namespace");
                    JSONArray configJsonArray = dataObject.getJSONArray("configList");
                    if (configJsonArray != null) {
                        configJsonArray.add(accsObject);
                        Occ.getInstance().updateConfigData(configObject.toJSONString());
                        dispatchConfig(namespace, accsObject);
                        long endCurrTime = SystemClock.uptimeMillis();
                        StatReporter.getInstance().commitConfigPush(namespace, endCurrTime - startCurrTime);
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtil.isOpenLog) {
                LogUtil.Logd("OneConfigCacheReceiver", "OneConfigCacheReceiver updateLocalConfig Exception");
            }
        }
    }

    /** 这里抽取出业务的Namespace 单独根据配置去更新本地 **/
    private void dispatchConfig(String namespace, JSONObject itemObject) {
        // Only the three prefetch namespaces reach OccBllManager, with the item's "configValue"
        // string as the payload parsed there; other namespaces are left to Occ alone.
        if (!TextUtils.isEmpty(namespace) && isPrefetchNamespace(namespace)) {
            // 业务命名空间
            String configValue = itemObject.getString("configValue");

            /*
             * 接收到OCC下发的指令
             */
            OccBllManager.getInstance().updateConfig(namespace, configValue);
        }
    }

    /**
     * True only for the launch, idle and on-demand prefetch namespaces.
     */
    private boolean isPrefetchNamespace(String namespace) {
        if ("launch_prefetch_list_config".equals(namespace)) {
            return true;
        }
        else if ("idle_prefetch_list_config".equals(namespace)) {
            return true;
        }
        else if ("ondemand_prefetch_list_config".equals(namespace)) {
            return true;
        }
        return false;
    }
}
