/*
 * Decides which data channels and log level apply to a report, and reads a few on/off switches and
 * length limits, all from the remote config service. Each value is loaded lazily on first use and
 * cached in a static field for the rest of the process, with -1 or null meaning not loaded yet.
 * Strategy lookups try the business module map first and fall back to the scene map, keyed by the
 * current page's play mode. Both maps are built from remote JSON when it is present, and otherwise
 * from a shared default JSON file in the app assets.
 */
package com.youku.onepage.service.detail.log.strategy;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.onepage.service.detail.stat.TrackUtils;
import com.youku.onepage.service.helper.PlayModeUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志上报策略配置，优先取远程配置，缺省时读取assets中的默认策略
 */
public class LogReportConfig {
    // 单条日志大小上限
    private static int singleLogMaxLength = -1;
    // 单条日志大小，release包的上限
    private static int singleReleaseLogMaxLength = -1;
    // 是否开启关键链路埋点
    private static int criticalLinkChannelOpen = -1;
    // 是否开启vpm埋点
    private static int vpmChannelOpen = -1;
    // 是否开启tlog降级
    private static int tlogChannelDowngrade = -1;
    // 业务场景对应的日志等级
    private static Map<String, ChannelStrategy> bizSceneStrategies;
    // 业务模块对应的日志等级
    private static Map<String, ChannelStrategy> bizModuleStrategies;

    /**
     * Parsed asset default, shared by scene and module loading, so the asset file is read and
     * parsed only once while this stays non-null.
     */
    private static JSONObject defaultStrategyJson;

    public static boolean isCriticalLinkChannelOpen() {
        // The first call reads the switch and caches it. A missing, empty or non-numeric config
        // yields 0 from getConfigInt.
        if (criticalLinkChannelOpen == -1) {
            criticalLinkChannelOpen = getChannelSwitch("critical_link_channel_open");
        }
        // 0 counts as open, so with no config at all this channel is treated as open.
        return criticalLinkChannelOpen == 0;
    }

    public static boolean isVpmChannelOpen() {
        if (vpmChannelOpen == -1) {
            vpmChannelOpen = getChannelSwitch("vpm_channel_open");
        }
        // Same rule as the critical link switch: unset config reads as 0 and means open.
        return vpmChannelOpen == 0;
    }

    public static boolean isTlogChannelDowngraded() {
        if (tlogChannelDowngrade == -1) {
            tlogChannelDowngrade = getChannelSwitch("tlog_channel_downgrade");
        }
        // Only the value 1 means downgraded. Unset or unparsable config gives 0, which is not
        // downgraded.
        return tlogChannelDowngrade == 1;
    }

    public static int getSingleLogMaxLength() {
        String defaultValue = "200";
        // The default string is passed to the config lookup, and a result of 0 is also replaced by
        // it. That covers an explicit "0", a blank value and a parse failure; for example "abc"
        // fails to parse, gives 0, and ends as 200.
        if (singleLogMaxLength == -1) {
            singleLogMaxLength = getConfigInt("single_log_max_length", defaultValue);
            if (singleLogMaxLength == 0) {
                singleLogMaxLength = Integer.parseInt(defaultValue);
            }
        }
        return singleLogMaxLength;
    }

    public static int getSingleReleaseLogMaxLength() {
        String defaultValue = "2000";
        // Same fallback as the single log limit, with 2000 as the release default.
        if (singleReleaseLogMaxLength == -1) {
            singleReleaseLogMaxLength = getConfigInt("single_release_log_max_length", defaultValue);
            if (singleReleaseLogMaxLength == 0) {
                singleReleaseLogMaxLength = Integer.parseInt(defaultValue);
            }
        }
        return singleReleaseLogMaxLength;
    }

    /**
     * 获取当前日志对应的日志等级、数据channel
     */
    public static ChannelStrategy getStrategy(String bizModule) {
        // Returns null when neither lookup matches, so callers must handle a missing strategy.
        ChannelStrategy strategy = null;
        if (!TextUtils.isEmpty(bizModule)) {
            // 业务模块日志可以直接获取到等级、channel
            strategy = getBizModuleStrategy(bizModule);
        }
        // Reached both when no module was given and when the module has no configured entry, so an
        // unknown module falls back to the page scene.
        if (strategy == null) {
            // 页面日志先获取场景模式，再取对应的等级、channel
            String pageCode = PlayModeUtil.getPlayMode(TrackUtils.getPageCode());
            if (!TextUtils.isEmpty(pageCode)) {
                strategy = getBizSceneStrategy(pageCode);
            }
        }
        return strategy;
    }

    /**
     * 获取数据channel开关
     */
    private static int getChannelSwitch(String channel) {
        // An empty default means a missing switch gives no value, which getConfigInt turns into 0.
        return getConfigInt(channel, "");
    }

    private static int getConfigInt(String configName, String defaultValue) {
        // 0 is the result for an empty value and for any exception, including a non-numeric
        // string. Callers treat 0 as their fallback case.
        int intValue = 0;
        try {
            String value = ApasServiceManager.getInstance().getConfig("detail_log_report_common", configName, defaultValue);
            if (!TextUtils.isEmpty(value)) {
                intValue = Integer.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }

    /**
     * 基于业务场景获取数据channel、日志等级
     *
     * @param sceneName normal/dsp/pugv
     */
    private static ChannelStrategy getBizSceneStrategy(String sceneName) {
        if (bizSceneStrategies == null) {
            // The map is assigned before parsing, so after the first call the remote config is not
            // read again, even if parsing stored nothing. Later calls only look up the map.
            bizSceneStrategies = new HashMap<>();
            String value = ApasServiceManager.getInstance().getConfig("detail_log_report_biz_scene_strategy", "biz_scene", "");
            // An empty remote value falls back to the asset default.
            if (TextUtils.isEmpty(value)) {
                if (defaultStrategyJson == null) {
                    defaultStrategyJson = JSON.parseObject(
                            readAssetText("detail_log_report_strategy.json"));
                }
                parseBizScenes(defaultStrategyJson);
            } else {
                parseBizScenes(JSON.parseObject(value));
            }
        }
        // Keys outside the fixed scene names in parseBizScenes are never stored, so they return
        // null here.
        return bizSceneStrategies.get(sceneName);
    }

    /**
     * 获取业务模块对应的数据channel、日志等级
     *
     * @param bizModuleName 埋点业务模块
     */
    private static ChannelStrategy getBizModuleStrategy(String bizModuleName) {
        if (bizModuleStrategies == null) {
            // Same load-once pattern as the scene map. The asset default parsed by either method
            // is reused by the other.
            bizModuleStrategies = new HashMap<>();
            String value = ApasServiceManager.getInstance().getConfig("detail_log_report_biz_module_strategy", "biz_module", "");
            if (TextUtils.isEmpty(value)) {
                if (defaultStrategyJson == null) {
                    defaultStrategyJson = JSON.parseObject(
                            readAssetText("detail_log_report_strategy.json"));
                }
                parseBizModules(defaultStrategyJson);
            } else {
                parseBizModules(JSON.parseObject(value));
            }
        }
        return bizModuleStrategies.get(bizModuleName);
    }

    /**
     * 基于json解析配置的业务场景日志channel、等级策略
     *
     * 格式：
     * {
     *     "bizScene":{
     *         "normal":{
     *             "channel":[1,2,3],
     *             "level":4
     *         }
     *     }
     * }
     */
    private static void parseBizScenes(JSONObject json) {
        // Only the listed scene names are copied, and other keys under bizScene are ignored. A
        // null object, or one without bizScene, leaves the map empty.
        if (json != null && json.containsKey("bizScene")) {
            json = json.getJSONObject("bizScene");
            parseStrategy(json, bizSceneStrategies, "normal");
            parseStrategy(json, bizSceneStrategies, "dsp");
            parseStrategy(json, bizSceneStrategies, "pugv");
            parseStrategy(json, bizSceneStrategies, "pushplay");
            parseStrategy(json, bizSceneStrategies, "isv");
            parseStrategy(json, bizSceneStrategies, "ncr");
            parseStrategy(json, bizSceneStrategies, "unknown");
        }
    }

    /**
     * 基于json解析配置的业务模块日志channel、等级策略
     */
    private static void parseBizModules(JSONObject json) {
        // As with scenes, only the listed module names are read and anything else under bizModule
        // is ignored.
        if (json != null && json.containsKey("bizModule")) {
            json = json.getJSONObject("bizModule");
            // 播放页业务
            parseStrategy(json, bizModuleStrategies, "\u64ad\u653e\u9875\u4e1a\u52a1");
            parseStrategy(json, bizModuleStrategies, "playerPagePip");
            parseStrategy(json, bizModuleStrategies, "playerPageStag");
            parseStrategy(json, bizModuleStrategies, "playerPageError");
            parseStrategy(json, bizModuleStrategies, "DetailsScreenShotMonitor");
            parseStrategy(json, bizModuleStrategies, "detailActivitySales");
            parseStrategy(json, bizModuleStrategies, "playerPageBusiness");
            parseStrategy(json, bizModuleStrategies, "playerPerformance");
            parseStrategy(json, bizModuleStrategies, "playerEvent");
            parseStrategy(json, bizModuleStrategies, "onePlayer");
            parseStrategy(json, bizModuleStrategies, "detail");
            parseStrategy(json, bizModuleStrategies, "pip");
            parseStrategy(json, bizModuleStrategies, "ad");
            parseStrategy(json, bizModuleStrategies, "sale");
            parseStrategy(json, bizModuleStrategies, "criticalLink");
        }
    }

    private static void parseStrategy(JSONObject json, Map<String, ChannelStrategy> strategies,
            String key) {
        if (strategies == null) {
            return;
        }
        // Exceptions are caught per key, so one malformed entry leaves only that key missing and
        // the remaining keys still load.
        try {
            json = json.getJSONObject(key);
            // A key absent from the JSON produces no entry, so the later lookup returns null for
            // it.
            if (json == null) {
                return;
            }
            JSONArray channels = json.getJSONArray("channel");
            List<Integer> channelList = new ArrayList<>();
            // A missing channel array gives an empty list rather than null. For example,
            // {"channel":[1,2],"level":4} yields channels [1, 2] and level 4.
            if (channels != null) {
                for (int i = 0; i < channels.size(); i++) {
                    channelList.add(channels.getIntValue(i));
                }
            }
            ChannelStrategy strategy = new ChannelStrategy();
            strategy.channels = channelList;
            // fastjson's getIntValue returns 0 when level is absent.
            strategy.level = json.getIntValue("level");
            strategies.put(key, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取assets文件
     */
    private static String readAssetText(String fileName) {
        // Stays empty when the asset cannot be opened or read, because every Throwable is caught
        // below.
        String text = "";
        Context context = AppInfoProvider2.getAppContext();
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = assetManager.open(fileName);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String strLine = "";
            StringBuilder stringBuilder = new StringBuilder();
            while ((strLine = bufferedReader.readLine()) != null) {
                // readLine strips each line ending, so every line, the last one included, is
                // written back with a single "\n".
                stringBuilder.append(strLine + "\n");
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            text = stringBuilder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return text;
    }
}
