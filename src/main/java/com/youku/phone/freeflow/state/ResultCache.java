/*
 * Holds the free-flow result of the current data card in memory, backed by one SharedPreferences
 * entry per ICCID stored as fastjson text, and hands out per-caller variants built from it. The
 * constructor loads the stored result for the card found at startup; onSimChanged reloads only
 * when the ICCID differs from lastImsi. cacheResult and refreshCache clear the variant map and
 * notify listeners when they replace the base result. getFreeFlowResult returns a caller's cached
 * variant if present, otherwise builds one from cachedResult, applies mock data and config flags,
 * saves the carrier code in a preference and caches it.
 */
package com.youku.phone.freeflow.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.config.FreeFlowPlayerHelper;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowMockData;
import com.youku.phone.freeflow.utils.FreeFlowStats;
import com.youku.phone.freeflow.utils.FreeFlowToastUtils;
import com.youku.phone.freeflow.utils.OrangeConfig;
import com.youku.core.context.AppContext;
import com.youku.service.util.NetworkUtils2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 免流状态管理
 * <p/>
 * 内存中缓存当前上网卡的免流结果, 并按调用者缓存构建出的变体
 * 外面可以调用 "getDefaultResult" 接口获取默认调用者的免流状态
 */
public class ResultCache {

    public static final ResultCache instance = new ResultCache();

    /**
     * ICCID of the card whose result is in cachedResult; null before the first refresh and when no
     * ICCID could be read.
     */
    private String lastImsi = null;

    private String carrierPreferenceKey = "youku_free_flow_carrier_key";

    private YKFreeFlowResult cachedResult = new YKFreeFlowResult();

    /**
     * Keyed by caller name, not by ICCID; each value is built from cachedResult, so it must be
     * cleared whenever cachedResult is replaced or stale variants would be returned.
     */
    private ConcurrentHashMap<String, YKFreeFlowResult> resultsByImsi = new ConcurrentHashMap<String, YKFreeFlowResult>();

    {
        //免流返回数据为空时，进行初始化处理
        initResult(cachedResult);
    }

    /**
     * The instance initializer runs before this body, so cachedResult is already initialised when
     * refreshOnInit may replace it.
     */
    private ResultCache() {
        refreshOnInit();
    }

    /**
     * 缓存订购关系结果，写入本地存储
     */
    public void cacheResult(String imsi, YKFreeFlowResult result) {
        // Every result is saved under its own ICCID key, even for a card that is not the current
        // one.
        String json = JSON.toJSONString(result);
        PrefsStore.instance.saveResult(imsi, json);
        FreeFlowLog.logInfo("FreeFlowResultCacheHelper", "缓存订购关系 imsi:" + imsi + ",result:" + json);
        // 只有当前上网卡的结果才更新内存
        if (TextUtils.equals(imsi, lastImsi)) {
            cachedResult = result;
            // 清空其他的变体
            resultsByImsi.clear();

            // Listeners run later on the main thread, after the map has been cleared, so any
            // variant they request is built from the new base.
            ResultListenerRegistry.instance.notifyListeners();
        }
    }

    /**
     * 置为老用户，并写入本地存储
     */
    public void markAsOldUser() {
        FreeFlowLog.logInfo("FreeFlowResultCacheHelper", "置为老用户 imsi:" + CarrierUtils.getIccId() + ",Carrier:" + CarrierUtils.getCarrierType() + ",result:" + cachedResult);
        // Changes the base in place and saves it under the current ICCID, but neither clears
        // resultsByImsi nor notifies listeners.
        cachedResult.setNewUser(false);
        String imsi = CarrierUtils.getIccId();
        String json = JSON.toJSONString(cachedResult);
        PrefsStore.instance.saveResult(imsi, json);
    }


    public void clearCache() {
        // Detects carrier and ICCID again but keeps cachedResult and lastImsi; only the variants
        // are dropped, so the next read rebuilds them from the same base.
        CarrierUtils.refreshCarrier();
        resultsByImsi.clear();
        ResultListenerRegistry.instance.notifyListeners();
    }

    /**
     * 初始化的时候刷新一次缓存
     */
    private void refreshOnInit() {
        refreshCache(true);
    }

    /**
     * 上网卡可能发生变化时刷新缓存
     */
    public void onSimChanged() {
        refreshCache(false);
    }

    private void refreshCache(boolean isInit) {
        CarrierUtils.refreshCarrier();

        // 判定下是否是和上一次同样的卡,如果一样,就不需要清空内存
        String imsi = CarrierUtils.getIccId();
        CarrierType type = CarrierUtils.getCarrierType();
        // At init the reload always happens, even when the ICCID equals lastImsi.
        if (!isInit && TextUtils.equals(lastImsi, imsi)) {
            FreeFlowLog.logDebug("FreeFlowResultCacheHelper", "上网卡没有发生变化 imsi:" + imsi + ",Carrier:" + type);
            return;
        }
        FreeFlowLog.logInfo("FreeFlowResultCacheHelper", "上网卡发生变化 imsi:" + imsi + ",Carrier:" + type);

        // 清空运营商相关的缓存并发出刷新信号
        RefreshHelper.onSimCardChanged();

        // Set before loading, so from here on cacheResult calls for this card also update memory.
        lastImsi = imsi;
        FreeFlowToastUtils.setFreeFlowEnabled(true);

        try {

            // loadResult never returns null; any Throwable in this block is ignored without a
            // report, unlike elsewhere in the class.
            YKFreeFlowResult result = loadResult(imsi);
            FreeFlowLog.logInfo("FreeFlowResultCacheHelper", "取闪存内缓存的免流状态" + result.toString());

            cachedResult = result;
            // 清空其他的变体
            resultsByImsi.clear();
            ResultListenerRegistry.instance.notifyListeners();
        } catch (Throwable e) {
        }

    }

    /**
     * 从本地存储中加载免流状态, 没有时返回初始化的结果
     */
    public YKFreeFlowResult loadResult(String imsi) {
        // A missing key, unreadable JSON or a null parse all end in a fresh result with subscribed
        // false and the current carrier.
        YKFreeFlowResult result = null;
        try {
            String json = PrefsStore.instance.readResult(imsi);
            result = JSON.parseObject(json, YKFreeFlowResult.class);

        } catch (Throwable ignore) {
        }

        if (result == null) {
            result = new YKFreeFlowResult();
            initResult(result);
        }
        return result;
    }


    public YKFreeFlowResult getFreeFlowResult(String caller) {
        YKFreeFlowResult result = buildResult(caller);
        FreeFlowStats.CacheTimeStats.reportCacheTime();
        return result;
    }

    /**
     * 通过当前缓存的免流状态构建一个个性化的免流状态给调用者
     */
    private YKFreeFlowResult buildResult(String caller) {
        try {
            // 已经构建过的变体
            YKFreeFlowResult launch = instance.resultsByImsi.get(caller);
            if (launch != null) {
                return launch;
            }
        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
        }


        // check non-nullability
        YKFreeFlowResult base = instance.cachedResult;
        // cachedResult is null only if cacheResult was given null; the stored result for the
        // current ICCID is then used without being kept in cachedResult.
        if (base == null) {
            FreeFlowErrorReporter.reportError("严重错误", "内存中缓存的免流状态不能为空");
            base = loadResult(CarrierUtils.getIccId());
        }

        // 有模拟数据时覆盖部分字段
        copyFromCarrier(base);

        // build variant
        YKFreeFlowResult variant = base.variantByCaller(caller);
        if (variant == null) {
            FreeFlowErrorReporter.reportError("严重错误", "免流状态构建变体失败");
            return base;
        }
        // These flags are read from config at build time, so a change reaches a caller only after
        // the variant map is next cleared.
        variant.setNotOpenFreeFlowTryOutLogic(FreeFlowPlayerHelper.notOpenFreeFlowTryOutLogic);
        variant.setReplaceHostEnable(OrangeConfig.ReplaceHostConfig.replaceHostEnabled);
        variant.setProxyDomainRetrofitEnable(FreeFlowPlayerHelper.proxyDomainRetrofitEnable);

        try {
            CarrierType ordinal = variant.getCarrierType();
            // 运营商编号: 1 移动, 2 联通, 3 电信, 其他 0
            int dcType = 0;
            if (ordinal == CarrierType.MOBILE) {
                dcType = 1;
            } else if (ordinal == CarrierType.UNICOM) {
                dcType = 2;
            } else if (ordinal == CarrierType.TELECOM) {
                dcType = 3;
            }
            // The stored carrier code is rewritten each time a new variant is built; a Telecom
            // variant writes 3.
            NetworkUtils2.savePreference(instance.carrierPreferenceKey, dcType);


            // The variant is cached only if nothing above threw; otherwise it is still returned
            // and rebuilt on the next call.
            instance.resultsByImsi.put(caller, variant);
        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
        }


        return variant;
    }

    /**
     * Writes into the shared base itself, so mock values stay in cachedResult until it is
     * replaced, even after the mock data is gone.
     */
    private void copyFromCarrier(YKFreeFlowResult result) {
        YKFreeFlowResult mock = FreeFlowMockData.getMockResult();
        if (mock != null) {
            result.setProductId(mock.getProductId());
            result.setPhoneNumber(mock.getPhoneNumber());
            result.setProductName(mock.getProductName());
            result.setCarrierType(mock.getCarrierType());
            result.setSubscribed(mock.isSubscribed());
            result.setProxyType(mock.isProxyType());
            result.setTimerTryout(mock.isTimerTryout());
            result.setCardType(mock.isCardType());
        }
    }

    /**
     * 结果实体初始化
     */
    private static void initResult(YKFreeFlowResult result) {
        //免流状态初始:未订购关系
        result.setSubscribed(false);
        // Takes whatever carrier CarrierUtils returns at that moment, mock data included, or
        // UNKNOWN if no refresh has got that far.
        result.setCarrierType(CarrierUtils.getCarrierType());
    }

    /**
     * 外部查询接口,返回默认调用者的结果
     */
    @Deprecated
    public YKFreeFlowResult getDefaultResult() {
        // CarrierUtils.detectCarrierType reads this same cached variant.
        return getFreeFlowResult("default");
    }

    /**
     * One SharedPreferences file per package, opened in multi-process mode; each key is the fixed
     * prefix plus an ICCID.
     */
    private static class PrefsStore {

        public static final PrefsStore instance = new PrefsStore();

        private static SharedPreferences prefs;

        private static SharedPreferences.Editor editor;

        private PrefsStore() {
            String name = AppContext.getApplicationContext().getPackageName() + "_preferences_free_flow_result_cache";
            prefs = AppContext.getApplicationContext().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            editor = prefs.edit();
        }

        private void saveResult(String imsi, String json) {
            // apply updates memory at once and writes to disk in the background, so a readResult
            // right after in this process sees the new value.
            editor.putString("free_flow_result_cache_" + imsi, json).apply();
            FreeFlowStats.CacheTimeStats.refreshCacheState();
        }

        private String readResult(String imsi) {
            return prefs.getString("free_flow_result_cache_" + imsi, null);
        }

    }
}
