/*
 * Fetches the downgrade configuration from the server, stores it with a timestamp in the key-value
 * store, and has DowngradeDataManager parse it. requestConfig sends the request once per instance,
 * while refreshConfig sends it at most once every 60 seconds. Both hand the response to
 * ConfigResponseHandler.
 */
package com.youku.mtop.downgrade.config;

import com.alibaba.fastjson.JSON;
import com.youku.http.InitialMtopListener;
import com.youku.http.AppConfigRequester;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.mtop.downgrade.util.MtopLog;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 熔断配置服务端拉取和存储.
 */
public class RemoteConfigFetcher {
    /**
     * Time of the last refresh request; 0 means none has been sent, which lets the first
     * refreshConfig call through.
     */
    private Long startTime = 0L;
    private boolean requested = false;
    private static RemoteConfigFetcher sharedInstance;

    public static RemoteConfigFetcher getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new RemoteConfigFetcher();
        }

        return sharedInstance;
    }

    /**
     * 熔断配置的刷新 60秒刷新一次
     */
    public void refreshConfig() {
        // Example: a request sent at 10,000 ms blocks further refreshes until 70,000 ms.
        long consumingTime = System.currentTimeMillis() - startTime;
        if (startTime.longValue() == 0 || consumingTime >= 60000) {
            if (MtopLog.isEnable()) {
                MtopLog.logError("DowngradeData", "####refreshConfig " + ", startTime:" + startTime + "  consumingTime:" + consumingTime);
            }
            AppConfigRequester.requestAppConfig(null, 0, "", new ConfigResponseHandler(), "disaster_tolerance");
            startTime = System.currentTimeMillis();
        }

    }

    /**
     * 发起熔断配置请求
     */
    public void requestConfig() {
        if (!requested) {
            if (MtopLog.isEnable()) {
                MtopLog.logError("DowngradeData", "####requestConfig");
            }
            AppConfigRequester.requestAppConfig(null, 0, "", new ConfigResponseHandler(), "disaster_tolerance");
            requested = true;
        }
    }

    /**
     * Writes the config text and the save time together. The save time is what isConfigReady
     * compares to decide whether to re-parse.
     */
    private static void saveRemoteData(String data) {
        long currentTime = System.currentTimeMillis();
        if (MtopLog.isEnable()) {
            MtopLog.logError("DowngradeData", "####saveRemoteData, currentTime:" + currentTime);
        }
        KvDataProvider.getInstance().putString("disaster_tolerance", "disaster_tolerance", data);
        KvDataProvider.getInstance().putLong("disaster_tolerance", "update_time", currentTime);
    }

    /**
     * 获取最后一次更新的时间
     */
    public static long getLastUpdateTime() {
        // Returns -1 when nothing has been saved, which isConfigReady treats as needing a parse.
        return KvDataProvider.getInstance().getLong("disaster_tolerance", "update_time", -1);
    }


    /**
     * 获取配置后的回调
     */
    private static class ConfigResponseHandler extends InitialMtopListener {
        /**
         * Only the key passing both the hash test and the name test is handled. Its config string
         * is saved and parsed at once, so the parse records the new update time and isConfigReady
         * will not re-parse it. Any exception, such as one from a missing field, is caught and
         * logged.
         */
        @Override
        protected void onDataReceived(JSONObject data) {
            try {
                for (Iterator iterator = data.keys(); iterator.hasNext(); ) {
                    String key = iterator.next().toString();
                    switch (key.hashCode()) {
                        case 85268527:
                            if (key.equals("disaster_tolerance")) {
                                if (MtopLog.isEnable()) {
                                    MtopLog.logError("DowngradeData", "####save config");
                                }
                                // The whole response is parsed again to read the config field of
                                // this key's object.
                                String configData = JSON.parseObject(data.toString()).getJSONObject(key).getString("config");

                                RemoteConfigFetcher.saveRemoteData(configData);

                                DowngradeDataManager.getInstance().parseLocalConfig();
                                break;
                            }
                    }
                }
            } catch (Exception e) {
                if (MtopLog.isEnable()) {
                    MtopLog.logError("DowngradeData", e.getLocalizedMessage());
                }
            }
        }
    }

}
