/*
 * Keeps three tables of prefetch entries (launch, idle, on-demand) parsed from pushed config
 * strings, each keyed by the entry's url, and turns a field value or a url into a local cache path
 * or Uri through PCacheManager. Config arrives through updateConfig: the launch and idle tables
 * are registered with PCacheManager right after each parse, while the on-demand table is only
 * stored until startDemandTask supplies urls, whose matching entries' assets are then queued.
 * Lookups by field search only the launch and idle tables, and every static method works on the
 * single instance from getInstance.
 */
package com.youku.oneconfigbll;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.middlewareservice.provider.youku.push.AccsMessageProviderProxy;
import com.youku.oneconfigbll.receiver.OneConfigCacheReceiver;
import com.youku.oneconfigcenter.inteceptor.IMessageSender;
import com.youku.onepcache.PCacheManager;
import com.youku.onepcache.download.data.DownloadBean;
import com.youku.onepcache.utils.LogUtil;
import com.youku.onepcache.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OccBllManager {
    /**
     * Config-supplied id read by shouldUseDemandMode; it is fetched again only while it is still
     * empty.
     */
    private String cachedNobelId = "";

    /**
     * Tables keyed by each entry's "url" string, created on the first update of their namespace
     * and never cleared, so entries from earlier pushes stay unless a later push reuses the same
     * url.
     */
    private HashMap<String, JSONObject> launchConfigs = null;
    private HashMap<String, JSONObject> idleConfigs = null;
    private HashMap<String, JSONObject> onDemandConfigs = null;
    /**
     * Memoized result of shouldUseDemandMode: -1 not yet decided, 1 demand mode, 2 normal mode;
     * once set it is not recomputed for the life of the instance.
     */
    private int demandState = -1;
    private OneConfigCacheReceiver cacheReceiver = new OneConfigCacheReceiver();

    /**
     * Sends upstream messages by logging the content when logging is on and passing it to
     * AccsMessageProviderProxy.applyUpload.
     */
    private IMessageSender messageSender = new IMessageSender() {
        @Override
        public void sendMsg(String content) {
            if (LogUtil.isOpenLog) {
                LogUtil.Loge("OccBllManager", "OccBllManager 应该发送上行消息 " + content);
            }
            AccsMessageProviderProxy.applyUpload(content);
        }
    };

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization guarantees a single shared instance.
     */
    private static class SingletonHolder{
        private static OccBllManager instance = new OccBllManager();
    }

    public static OccBllManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Entry point for a batch of urls from on-device computation; the "demandEnable" switch
     * defaults to 1, and only an explicit 0 stops the task before any other check.
     */
    public static void startDemandTask(List<String> urls) {
        if (ConfigProvider.getConfig("YKOneConfig", "demandEnable", 1) == 0) {
            //按需下载开关
            return;
        }
        if (LogUtil.isOpenLog) {
            LogUtil.Loge("OccBllManager", "OccBllManager 可以开始按需任务了 ");
        }
        OccBllManager.getInstance().prefetchOnDemandAssets(urls);
    }

    /**
     * 更新本地配置
     * 在接收到消息时更新到实例中
     */
    public void updateConfig(String namespace, String configValue) {
        // Namespaces other than these three are ignored.
        if ("launch_prefetch_list_config".equals(namespace)) {
            // 启动后预下载文件
            updateLaunchConfig(configValue);
        } else if ("idle_prefetch_list_config".equals(namespace)) {
            // 空闲时预下载文件
            updateIdleConfig(configValue);
        } else if ("ondemand_prefetch_list_config".equals(namespace)) {
            // 按需预下载文件
            if (onDemandConfigs == null) {
                onDemandConfigs = new HashMap<>();
            }
            // The on-demand table is only stored here and not registered with PCacheManager;
            // nothing is fetched until prefetchOnDemandAssets picks entries by url.
            parseConfigList(configValue, onDemandConfigs);
        }
    }

    /**
     * 查找离线缓存文件
     * @param namespace 命名空间
     * @param bizId 查找的业务ID
     * @param value bizId对应的值
     * @return 离线缓存文件在本地的硬盘地址
     */
    public static String getCachePath(String namespace, String bizId, Object value) {
        // With bizId "url" the value is cast to String and used as the url with no table search;
        // any other bizId needs a matching entry in the launch or idle table, so for the on-demand
        // namespace it gives null.
        DownloadBean downloadBean = null;
        if ("url".equals(bizId)) {
            downloadBean = new DownloadBean();
            downloadBean.url = (String) value;
        }
        else {
            downloadBean = OccBllManager.getInstance().findDownloadBean(namespace, bizId, value);
        }
        if (downloadBean != null) {
            // The bean's group is set to the namespace searched, which is also the namespace
            // PCacheManager is asked to resolve in.
            downloadBean.ground = namespace;
            return PCacheManager.getInstance().getCache(namespace, downloadBean);
        }
        return null;
    }

    /**
     * 查找离线缓存文件
     * @param namespace 命名空间
     * @param bizId 查找的业务ID
     * @param value bizId对应的值
     * @return 离线缓存文件在本地的硬盘地址
     */
    public static Uri getCacheUri2(String namespace, String bizId, Object value, String queryStr) {
        // Same resolution as getCachePath, but PCacheManager returns a Uri built with queryStr.
        DownloadBean downloadBean = null;
        if ("url".equals(bizId)) {
            downloadBean = new DownloadBean();
            downloadBean.url = (String) value;
        }
        else {
            downloadBean = OccBllManager.getInstance().findDownloadBean(namespace, bizId, value);
        }
        if (downloadBean != null) {
            downloadBean.ground = namespace;
            return PCacheManager.getInstance().getCacheUri(namespace, downloadBean, queryStr);
        }
        return null;
    }

    @Deprecated
    public static String getCacheByConfigName(String configName) {
        // Tries the launch, idle and on-demand namespaces in that order and returns the first
        // non-empty path; an empty string counts as a miss.
        String cachePath = getCachePath("launch_prefetch_list_config", "configName", configName);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        cachePath = getCachePath("idle_prefetch_list_config", "configName", configName);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        cachePath = getCachePath("ondemand_prefetch_list_config", "configName", configName);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        return null;
    }

    @Deprecated
    public static Uri getCacheByConfigName(String configName, String queryStr) {
        // Uri counterpart of the method above; here only null counts as a miss.
        Uri uri = getCacheUri2("launch_prefetch_list_config", "configName", configName, queryStr);
        if (uri != null) {
            return uri;
        }
        uri = getCacheUri2("idle_prefetch_list_config", "configName", configName, queryStr);
        if (uri != null) {
            return uri;
        }
        uri = getCacheUri2("ondemand_prefetch_list_config", "configName", configName, queryStr);
        if (uri != null) {
            return uri;
        }
        return null;
    }

    /**
     * The cached file of the prefetch entry whose field key holds value, looked up in the launch,
     * idle and on-demand lists in turn; getCacheByConfigName is this with the key "configName".
     */
    public static String getCommonCache(String key, String value) {
        String[] namespaces = {"launch_prefetch_list_config", "idle_prefetch_list_config", "ondemand_prefetch_list_config"};
        for (String namespace : namespaces) {
            String cachePath = getCachePath(namespace, key, value);
            if (!TextUtils.isEmpty(cachePath)) {
                return cachePath;
            }
        }
        return null;
    }

    public static Uri resolveCacheUri(Uri originalUri) {
        Uri uri = getCacheUri2("launch_prefetch_list_config", "configName", originalUri.getPath(), null);
        if (uri != null) {
            return uri;
        }
        uri = getCacheUri2("idle_prefetch_list_config", "configName", originalUri.getPath(), null);
        if (uri != null) {
            return uri;
        }
        uri = getCacheUri2("ondemand_prefetch_list_config", "configName", originalUri.getPath(), null);
        if (uri != null) {
            return uri;
        }
        return originalUri;
    }

    public static String getCacheByUrl(String url) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Normalized with StringUtils.getMainUrl first, the same form used for keys in the
        // on-demand lookup and for http fields in findDownloadBean.
        url = StringUtils.getMainUrl(url);
        String cachePath = getCachePath("launch_prefetch_list_config", "url", url);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        cachePath = getCachePath("idle_prefetch_list_config", "url", url);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        cachePath = getCachePath("ondemand_prefetch_list_config", "url", url);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        return null;
    }

    /**
     * Returns the first entry in the namespace's table whose bizId field equals value, converted
     * to a DownloadBean; with several matches, HashMap iteration order decides which wins. Any
     * exception ends the search with null.
     */
    private DownloadBean findDownloadBean(String namespace, String bizId, Object value) {
        try {
            HashMap<String, JSONObject> extensionFileMap = null;
            // Only the launch and idle tables are searched; any other namespace leaves the map
            // null and the result null.
            if ("launch_prefetch_list_config".equals(namespace)) {
                extensionFileMap = launchConfigs;
            }
            else if ("idle_prefetch_list_config".equals(namespace)) {
                extensionFileMap = idleConfigs;
            }
            if (extensionFileMap != null) {
                for (Map.Entry<String, JSONObject> item : extensionFileMap.entrySet()) {
                    JSONObject jsonObject = item.getValue();
                    if (jsonObject != null) {
                        // The containsKey check matters because getIntValue gives 0 for a missing
                        // key, which would otherwise let value 0 match entries without the field.
                        if (value instanceof Integer) {
                            if (jsonObject.containsKey(bizId) && value.equals(jsonObject.getIntValue(bizId))) {
                                return jsonObject.toJavaObject(DownloadBean.class);
                            }
                        }
                        else if (value instanceof String) {
                            // The entry's http urls are cut with StringUtils.getMainUrl before
                            // comparing, so a caller passing the getMainUrl form of a url matches
                            // the entry.
                            String tempValue = jsonObject.getString(bizId);
                            if (StringUtils.isHttpUrl(tempValue)) {
                                tempValue = StringUtils.getMainUrl(tempValue);
                            }
                            if (jsonObject.containsKey(bizId) && value.equals(tempValue)) {
                                return jsonObject.toJavaObject(DownloadBean.class);
                            }
                        }

                        // Fallback for other value types and a second chance for integers and
                        // strings: value compared by equals with the raw field object.
                        if (jsonObject.containsKey(bizId) && value.equals(jsonObject.get(bizId))) {
                            return jsonObject.toJavaObject(DownloadBean.class);
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * 解析配置对象
     * @param configValue 配置数据信息
     * @param targetList 解析入的目标列表
     */
    private void parseConfigList(String configValue, HashMap<String, JSONObject> targetList) {
        // Null or empty input leaves the table unchanged.
        if (TextUtils.isEmpty(configValue)) {
            return;
        }
        JSONObject configObject = JSONObject.parseObject(configValue);
        if (configObject != null) {
            String sdkVer = configObject.getString("sdkVer");
            // Only payloads declaring sdkVer "1.0" are read; any other version, or a missing or
            // empty "configs" array, is ignored without error.
            if (!TextUtils.isEmpty(sdkVer) && "1.0".equals(sdkVer)) {
                JSONArray jsonArray = configObject.getJSONArray("configs");
                if (jsonArray != null && jsonArray.size() > 0) {
                    if (targetList == null) {
                        targetList = new HashMap<>();
                    }
                    for (int i = 0, n = jsonArray.size(); i < n; i++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        if (itemObject != null) {
                            // Entries are keyed by their "url" field, so a later item with the
                            // same url replaces the earlier one; for example two items both with
                            // url "u" leave only the second. An item without url is stored under
                            // the null key.
                            targetList.put(itemObject.getString("url"), itemObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the whole launch or idle table to PCacheManager.addCacheList under its namespace;
     * other namespaces pass nothing, and exceptions are only logged.
     */
    private void registerCacheList(String namespace) {
        try {
            HashMap<String, JSONObject> extensionFiles = null;
            if ("launch_prefetch_list_config".equals(namespace)) {
                extensionFiles = launchConfigs;
            }
            else if ("idle_prefetch_list_config".equals(namespace)) {
                extensionFiles = idleConfigs;
            }
            if (LogUtil.isOpenLog) {
                LogUtil.Loge("OccBllManager", "OccBllManager 命名空间 " + namespace + " 配置详情 " + extensionFiles);
            }
            if (extensionFiles != null) {
                PCacheManager.getInstance().addCacheList(extensionFiles, namespace);
            }
        } catch (Exception e) {
            if (LogUtil.isOpenLog) {
                LogUtil.Logd("OccBllManager", e.toString());
            }
        }
    }

    /**
     * 更新启动过程中的配置
     * @param configValue 配置内容
     */
    private void updateLaunchConfig(String configValue) {
        // The table must exist before parsing so parseConfigList fills this field, and
        // registration comes after so PCacheManager receives the merged table.
        if (launchConfigs == null) {
            launchConfigs = new HashMap<>();
        }
        parseConfigList(configValue, launchConfigs);
        OccBllManager.getInstance().registerCacheList("launch_prefetch_list_config");
    }

    /**
     * 更新空闲过程中的配置
     * @param configValue 配置内容
     */
    private void updateIdleConfig(String configValue) {
        if (idleConfigs == null) {
            idleConfigs = new HashMap<>();
        }
        parseConfigList(configValue, idleConfigs);
        OccBllManager.getInstance().registerCacheList("idle_prefetch_list_config");
    }


    /**
     * Unless "forceDemand" is set, runs only when shouldUseDemandMode allows it. Each url is cut
     * with getMainUrl to match the table keys, and the "assets" array of each matching on-demand
     * entry is queued; urls with no entry are skipped.
     */
    private void prefetchOnDemandAssets(List<String> urluuids) {
        if (!ConfigProvider.getConfig("YKOneConfig", "forceDemand", false)) {
            if (!shouldUseDemandMode()) {
                return;
            }
        }
        if (onDemandConfigs == null || urluuids == null || urluuids.size() <= 0) {
            return;
        }
        for (int i = 0, n = urluuids.size(); i < n; i++) {
            String uuid = StringUtils.getMainUrl(urluuids.get(i));
            if (onDemandConfigs.containsKey(uuid)) {
                JSONObject configItem = onDemandConfigs.get(uuid);
                if (configItem != null) {
                    if (configItem.containsKey("assets")) {
                        JSONArray assets = configItem.getJSONArray("assets");
                        addAssetsToCache(assets);
                    }
                }
            }
        }
    }

    private void addAssetsToCache(JSONArray assets) {
        if (assets == null || assets.size() <= 0) {
            return;
        }
        for (Object object : assets) {
            if (object instanceof JSONObject) {
                // Each asset object goes to PCacheManager.addCache with an empty group string;
                // elements that are not JSON objects are skipped.
                PCacheManager.getInstance().addCache((JSONObject) object, "");
            }
        }
    }

    /**
     * 判断是否使用按需下载的方案来预缓存视频
     * 是由一些AB开关来控制的
     * @return true 按需下载
     *         false 普通预缓存
     */
    private boolean shouldUseDemandMode() {
        if (demandState == 1) {
            return true;
        }
        else if (demandState == 2) {
            return false;
        }
        // The local id is "none" when nothing is stored.
        String locallyId = KvDataProvider.getString("YKOneConfig", "nobel_id", "none");
        if (TextUtils.isEmpty(cachedNobelId)) {
            cachedNobelId = ConfigProvider.getConfig("YKOneConfig", "nobelIdA", "");
        }
        // Demand mode only when a configured id exists and differs, ignoring case, from the local
        // id. Example: config "AbC" vs local "none" gives state 1; config "AbC" vs local "abc"
        // gives state 2; an empty config id gives state 2.
        if (!TextUtils.isEmpty(cachedNobelId) && !cachedNobelId.equalsIgnoreCase(locallyId)) {
            demandState = 1;
            return true;
        }
        demandState = 2;
        return false;
    }
}
