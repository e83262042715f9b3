/*
 * Holds the downgrade configuration parsed from the key-value store and answers per-request
 * lookups against it. parseLocalConfig reads the JSON saved by RemoteConfigFetcher, merges the
 * global native rules and invalid codes into each method entry, and then swaps in a new
 * API-to-methods map together with the config object. isConfigReady compares the store's last
 * update time with the time of the last successful parse, and re-parses when they differ. Callers
 * then use findMatchedMethod to pick the entry whose condition fits the request parameters. They
 * read that entry's rules, invalid codes and required version through the other public methods.
 */
package com.youku.mtop.downgrade.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.mtop.downgrade.util.JsonParser;
import com.youku.mtop.downgrade.util.MtopLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downgrade data holder.
 */
public class DowngradeDataManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DowngradeDataManager sharedInstance;

    private String TAG = "DowngradeData";

    private ConfigBean config;

    /**
     * Maps an API name to its method entries in config order. parseLocalConfig replaces the whole
     * map rather than editing it, so readers see either the old set or the new set.
     */
    private ConcurrentHashMap<String, List<ConfigBean.MethodsBean>> apiMethodsMap = new ConcurrentHashMap<>();

    /**
     * Store update time that the current config was parsed from. It is -1 until the first
     * successful parse, which makes isConfigReady parse on first use.
     */
    private long remoteDataTime = -1;

    public static DowngradeDataManager getInstance() {
        if (sharedInstance != null) {
            return sharedInstance;
        }
        synchronized (DowngradeDataManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new DowngradeDataManager();
            }
        }
        return sharedInstance;

    }

    /**
     * Returns the method's own list; for entries stored by parseLocalConfig, that list has already
     * been extended with the global invalid codes.
     */
    public List<String> getInvalidCodes(ConfigBean.MethodsBean methodsBean) {
        if (methodsBean == null) {
            return null;
        }

        return methodsBean.getInvalidCodes();

    }

    /**
     * Uses the method's own rules whenever it has a validate-rules object, even if that object's
     * native list is null. Only a method with no such object falls back to the global list.
     * Entries stored by parseLocalConfig already carry merged rules, because mergeGlobalRules
     * creates the object.
     */
    public List<String> resolveNativeRules(ConfigBean.MethodsBean methodsBean) {
        if (methodsBean == null) {
            return null;
        }

        if (methodsBean.getValidateRules() == null) {
            return getGlobalNativeRules();
        } else {
            return methodsBean.getValidateRules().getNativeRules();
        }
    }

    private List<String> getGlobalNativeRules() {
        List<String> rules = null;
        if (config != null) {
            if (config.getValidateRules() != null) {
                rules = config.getValidateRules().getNativeRules();
            }
        }
        return rules;
    }

    /**
     * Returns the first entry for the API, in config order, whose condition fits the request.
     * Returns null when the API has no entries or when no entry fits.
     */
    public ConfigBean.MethodsBean findMatchedMethod(String apiName, JSONObject requestParams) {
        if (apiMethodsMap == null || TextUtils.isEmpty(apiName) || requestParams == null) {
            return null;
        }
        List<ConfigBean.MethodsBean> methodsBeanList = apiMethodsMap.get(apiName);
        if (methodsBeanList == null) {
            return null;
        }
        for (ConfigBean.MethodsBean methodsBean : methodsBeanList) {
            if (matchesCondition(methodsBean, requestParams)) {
                return methodsBean;
            }
        }
        return null;
    }

    /**
     * The condition is a JSON object mapping a parameter name to its allowed values, and every key
     * must accept the request's value. A missing or empty condition matches any request. Example:
     * condition {"type":["A","b"]} with request value "B" passes through the case-insensitive
     * compare.
     */
    private boolean matchesCondition(ConfigBean.MethodsBean methodsBean, JSONObject requestParams) {
        if (methodsBean == null || requestParams == null) {
            return false;
        }

        JSONObject methodObj = methodsBean.getCondition();
        if (methodObj == null || methodObj.isEmpty()) {
            return true;
        }
        final Set<String> keys = methodObj.keySet();

        // Values are pulled for the condition keys only; a null result is treated as every value
        // being absent.
        Map<String, String> actualValues = JsonParser.extractValues(requestParams, keys);
        for (String key : keys) {
            String requestParamKeyValue = null;
            if (actualValues != null) {
                requestParamKeyValue = actualValues.get(key);
            }
            if (!containsConditionValue(methodObj, key, requestParamKeyValue)) {
                if (MtopLog.isEnable()) {
                    MtopLog.logError(TAG, "condition key not matched, key:" + key + " valueInRequest:" + requestParamKeyValue);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * A key with no readable array, or with an empty one, places no restriction and passes. An
     * absent request value becomes the empty string, so it matches only an empty string listed in
     * the config. A read error inside the loop ends it with false.
     */
    private boolean containsConditionValue(JSONObject conditionObj, String key, String value) {
        JSONArray values = null;
        try {
            if (conditionObj != null && key != null) {
                values = conditionObj.getJSONArray(key);
            }
        } catch (Throwable e) {
            if (MtopLog.isEnable()) {
                e.printStackTrace();
            }
        }
        int size = values == null ? 0 : values.size();
        if (size == 0) {
            return true;
        }
        if (value == null) {
            value = "";
        }
        try {
            for (int i = 0; i < size; i++) {
                String valueInConfig = values.getString(i);
                if (valueInConfig != null && valueInConfig.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Skips parsing when the stored update time is positive and equals the one already parsed.
     * Otherwise, including the never-parsed -1 case, it re-parses from the store and reports
     * whether that succeeded.
     */
    public boolean isConfigReady() {
        long lastRemoteDataTime = RemoteConfigFetcher.getLastUpdateTime();
        if (MtopLog.isEnable()) {
            MtopLog.logError(TAG, "check config is ready, " +
                    "mCurrentRemoteDataTime:" + this.remoteDataTime +
                    " lastRemoteDataTime:" + lastRemoteDataTime);
        }
        if (remoteDataTime > 0 && remoteDataTime == lastRemoteDataTime) {
            return config != null;
        }
        return parseLocalConfig();
    }

    /**
     * Package-private so the fetch callback can re-parse right after saving.
     */
    boolean parseLocalConfig() {
        if (MtopLog.isEnable()) {
            MtopLog.logError(TAG, "parse local data");
        }

        String recoverInfo = KvDataProvider.getInstance().getString("disaster_tolerance", "disaster_tolerance", "");
        // Read before parsing and recorded only on success. A failed parse therefore leaves
        // remoteDataTime behind, and the next isConfigReady call tries again.
        long lastRemoteDataTime = RemoteConfigFetcher.getLastUpdateTime();
        boolean res = false;
        if (!TextUtils.isEmpty(recoverInfo)) {
            try {
                ConfigBean configBean = JSON.parseObject(recoverInfo, ConfigBean.class);
                if (configBean != null) {
                    List<ConfigBean.MethodsBean> methodLists = configBean.getMethods();

                    // Built aside and assigned only at the end, so an exception part way through
                    // keeps the previous config and map in use.
                    ConcurrentHashMap<String, List<ConfigBean.MethodsBean>> map = new ConcurrentHashMap<>();
                    List<ConfigBean.MethodsBean> methodsBeanList;
                    if (methodLists != null) {
                        for (ConfigBean.MethodsBean methodbean : methodLists) {
                            if (methodbean != null) {
                                String api = methodbean.method;
                                // Entries without a method name cannot be looked up, so they are
                                // dropped.
                                if (TextUtils.isEmpty(api)) {
                                    continue;
                                }

                                methodsBeanList = map.get(api);
                                if (methodsBeanList == null) {
                                    methodsBeanList = new ArrayList<>();
                                    map.put(api, methodsBeanList);
                                }

                                // Merging changes the bean in place, so the stored entry already
                                // includes the global rules and codes.
                                mergeGlobalRules(configBean, methodbean);
                                methodsBeanList.add(methodbean);
                                if (MtopLog.isEnable()) {
                                    MtopLog.logError(TAG, "save method: api:" + api + "  apiMethods.size:" + methodsBeanList.size());
                                }
                            }
                        }
                    }
                    config = configBean;
                    apiMethodsMap = map;
                    res = true;
                }
            } catch (Exception e) {
                if (MtopLog.isEnable()) {
                    MtopLog.logError(TAG, "parseData occur error " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        if (res) {
            remoteDataTime = lastRemoteDataTime;
        }

        return res;
    }

    public boolean hasConfig() {
        return config != null;
    }

    /**
     * Compares dot-separated versions segment by segment. A longer segment counts as larger, and
     * segments of equal length compare as strings. When all shared segments match, the version
     * with more segments is larger. Example: "1.0.10" vs "1.0.2" gives 1 from the segment lengths
     * 2 and 1, and "1.0" vs "1.0.0" gives -1. Either side being null gives -1.
     */
    private static int compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return -1;
        }

        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");

        int minLength = Math.min(vals1.length, vals2.length);

        int diff = 0;
        for (int i = 0; i < minLength; i++) {
            diff = vals1[i].length() - vals2[i].length();
            if (diff != 0) {
                break;
            }

            diff = vals1[i].compareTo(vals2[i]);
            if (diff != 0) {
                break;
            }
        }

        diff = (diff != 0) ? diff : (vals1.length - vals2.length);
        return diff;
    }

    /**
     * Supported only when the entry names a required version no higher than 1.0.2. For "1.0.1",
     * compareVersion gives 1, so it passes; an empty requirement gives false.
     */
    public boolean isSdtcVersionSupported(ConfigBean.MethodsBean methodsBean) {
        if (methodsBean == null) {
            return false;
        }
        String sdtcVer = methodsBean.getRequiredSdtcVer();
        return !TextUtils.isEmpty(sdtcVer) && compareVersion("1.0.2", sdtcVer) >= 0;

    }

    /**
     * Makes sure the method has non-null native-rule and invalid-code lists, then appends each
     * non-empty global item the method lacks, keeping the method's own items first. Example:
     * method rules [a] and global rules [a, b, ""] become [a, b].
     */
    private void mergeGlobalRules(ConfigBean configBean, ConfigBean.MethodsBean methodsBean) {
        if (configBean == null || methodsBean == null) {
            return;
        }

        if (methodsBean.getValidateRules() == null) {
            methodsBean.setValidateRules(new ConfigBean.MethodsBean.ValidateRulesBean());
        }

        if (methodsBean.getValidateRules().getNativeRules() == null) {
            methodsBean.getValidateRules().setNativeRules(new ArrayList<String>());
        }

        List<String> globalNativeRules = null;
        globalNativeRules = configBean.getValidateRules() == null ? null : configBean.getValidateRules().getNativeRules();

        if (globalNativeRules != null) {
            List<String> mergedNativeRules = methodsBean.getValidateRules().getNativeRules();
            for (String rule : globalNativeRules) {
                if (!TextUtils.isEmpty(rule) && !mergedNativeRules.contains(rule)) {
                    mergedNativeRules.add(rule);
                }
            }
            logMergedRules(methodsBean.getMethodId(), mergedNativeRules);
        }

        if (methodsBean.getInvalidCodes() == null) {
            methodsBean.setInvalidCodes(new ArrayList<String>());
        }

        List<String> invalidCodes = configBean.getInvalidCodes();

        if (invalidCodes != null) {
            List<String> mergedInvalidCodes = methodsBean.getInvalidCodes();
            for (String code : invalidCodes) {
                if (!TextUtils.isEmpty(code) && !mergedInvalidCodes.contains(code)) {
                    mergedInvalidCodes.add(code);
                }
            }
        }
    }

    /**
     * Joins the rules with "::" into a debug line, built only when logging is on.
     */
    private void logMergedRules(String methodId, List<String> mergedNativeRules) {
        if (MtopLog.isEnable()) {
            StringBuilder logStr = new StringBuilder();
            if (mergedNativeRules != null)
                for (String rule : mergedNativeRules) {
                    logStr.append(rule).append("::");
                }
            MtopLog.logDebug(TAG, "methodId:" + methodId + "  mergeRules\uff1a" + logStr.toString());
        }
    }
}
