/*
 * Rewrites image URLs for hosts whose CDN rule is x-oss-process, adding resize, quality and webp
 * operations to that query parameter, and reports images on hosts without that rule. Settings are
 * read from the webp_image preferences when the object is built. Orange pushes are saved back to
 * those preferences, so the next start begins with them. adaptImageUrl is the entry point: it may
 * first rename in-house webp URLs, then calls appendResizeParam, appendQualityParam and
 * appendWebpParam in that order. Those three share two per-thread builders, one holding the whole
 * URL and one holding only the x-oss-process value. Reports for unsupported hosts run on a
 * dedicated handler thread, and only for a sampled subset of processes.
 */
package com.youku.phone.phenix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.draralor.utils.LogUtils2;
import com.taobao.application.common.AppMonitorProxy;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.phenix.common.c_2;
import com.youku.analytics.AnalyticsTracker;
import com.youku.appalarm.AlarmHelper;
import com.youku.arch.apm.DeviceLevelProvider;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator;
import com.youku.core.context.AppContext;
import com.youku.helper.ApplicationHolder;
import com.ut.mini.UTPageHitHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the Orange listener so that onConfigUpdate receives pushes for the webp_image group,
 * which the constructor registers.
 */
class WebpUrlAdjuster implements OrangeConfigListenerV1 {

    private static final String TAG = "WebpUrl";
    /**
     * Serves as the Orange group name, and the same literal string names the preferences file, so
     * stored and pushed settings share their keys.
     */
    private static final String WEBP_USER = "webp_image";

    /**
     * 是否使用quality
     */
    private boolean qualityEnabled = false;
    /**
     * 是否执行转webp
     */
    private boolean webpEnabled = false;
    /**
     * 是否按View尺寸缩放（普通图片）
     */
    private boolean resizeEnabled = false;
    /**
     * 是否按View尺寸缩放（GIF图片）
     */
    private boolean resizeGifEnabled = false;
    /**
     * 是否使用新版本等级分数
     */
    private boolean newDeviceScoreEnabled = false;
    /**
     * 需要进行裁剪的域名
     */
    private List<String> limitFillDomains;
    /**
     * 需要按设备降级缩放的域名
     */
    private List<String> scalingDomains;
    /**
     * 支持优酷自有webp能力的域名
     */
    private List<String> webpDomains;
    /**
     * 按设备评分的降级缩放比例
     */
    private float deviceScoreScale = 1.0f;
    /**
     * gif降级缩放比例
     */
    private float gifScoreScale = 1.0f;
    /**
     * 所有图的quality
     */
    private int quality = 90;
    /**
     * gif的quality
     */
    private int gifQuality = 80;
    /**
     * 域名CDN规则映射
     */
    private Map<String, String> domainRules;

    /**
     * Fixed for the process lifetime; for example pid 12314 gives 14 and may report, while pid
     * 12315 gives 15 and never does.
     */
    private static volatile int pidSuffix = Process.myPid() % 100;

    /**
     * 线程内复用的拼接缓冲
     */
    private final static ThreadLocal<StringBuilder> largeBuilder =new ThreadLocal<StringBuilder>(){
        // initialValue runs once per thread on the first get, so each thread owns one
        // 256-character builder that every later adaptImageUrl call on that thread reuses for the
        // whole rewritten URL.
        @Override
        protected StringBuilder initialValue() {
            return c();
        }

        protected StringBuilder c() {
            return new StringBuilder(256);
        }
    };
    /**
     * Holds only the x-oss-process value being built, such as image/resize,h_200,w_300; its text
     * is searched for inside the large builder to find where the next operation goes.
     */
    private final static ThreadLocal<StringBuilder> mediumBuilder =new ThreadLocal<StringBuilder>(){
        @Override
        protected StringBuilder initialValue() {
            return c();
        }

        protected StringBuilder c() {
            return new StringBuilder(128);
        }
    };
    /**
     * Scratch space for a single /operation segment that is inserted after an existing
     * x-oss-process value; being shared per thread, it is cleared before each use.
     */
    private final static ThreadLocal<StringBuilder> smallBuilder =new ThreadLocal<StringBuilder>(){
        @Override
        protected StringBuilder initialValue() {
            return c();
        }

        protected StringBuilder c() {
            return new StringBuilder(64);
        }
    };

    /**
     * Bound to the HugeImgMonitor thread's looper; reportHugeImage posts its tracking and alarm
     * work here so that work runs off the caller's thread.
     */
    private final Handler mHandler;

    WebpUrlAdjuster() {
        // Stored values load before the listener is registered, so a pushed update is applied on
        // top of them instead of being overwritten by them.
        loadLocalConfig();

        // 注册Orange监听
        OrangeConfig.getInstance().registerListener(new String[]{WEBP_USER}, this);
        // 初始化上报线程
        HandlerThread hthread = new HandlerThread("HugeImgMonitor");
        hthread.start();
        mHandler = new Handler(hthread.getLooper());
    }

    private void loadLocalConfig() {
        // Reads the same file and keys that onConfigUpdate writes; each value takes the default
        // given here when its key is absent.
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("webp_image", Context.MODE_PRIVATE);
        //isQuality
        qualityEnabled = readFlag(sp, "isQuality", "1");
        //isWebp
        webpEnabled = readFlag(sp, "isWebp", "1");
        //isResize
        resizeEnabled = readFlag(sp, "isResize", "1");
        //isResizeGif
        resizeGifEnabled = readFlag(sp, "isResizeGif", "1");
        //useNewDeviceScore
        newDeviceScoreEnabled = readFlag(sp, "useNewDeviceScore", "0");
        //limitMFillDomainList
        String limitFillDomainsConfig = sp.getString("limitMFillDomainList", "mobile.photohost.example");
        limitFillDomains = parseLimitFillDomains(limitFillDomainsConfig);
        //scalingDomainList
        String scalingDomainsConfig = sp.getString("scalingDomainList", "photos.edgestatic.example,edge.photohost.example,previews.photohost.example");
        scalingDomains = parseScalingDomains(scalingDomainsConfig);
        //deviceScoreScaling
        String scoreScalingConfig = sp.getString("deviceScoreScaling", "100:1,75:0.8,60:0.6");
        // Must run after useNewDeviceScore is read above, because computeDeviceScale chooses the
        // old or new scoring path from newDeviceScoreEnabled; with the default rule
        // 100:1,75:0.8,60:0.6, a score of 70 yields 0.8.
        deviceScoreScale = computeDeviceScale(scoreScalingConfig);
        //ykWebp
        String webpDomainsConfig = sp.getString("ykWebp", "");
        // The empty default gives an empty list, so toWebpUrl renames nothing until a domain list
        // is stored.
        webpDomains = parseWebpDomains(webpDomainsConfig);
        //gifScoreScaling
        String gifScalingConfig = sp.getString("gifScoreScaling", "0.9");
        try {
            // A malformed value keeps the field's current value, 1.0 on first load, which leaves
            // gif scaling off.
            gifScoreScale = Float.parseFloat(gifScalingConfig);
        } catch (NumberFormatException e) {
        }
        //quality
        String qualityConfig = sp.getString("quality", "90");
        try {
            // A malformed stored value falls back to 90, and gifQuality below falls back to 80,
            // the same numbers used when the key is missing.
            quality = Integer.parseInt(qualityConfig);
        } catch (NumberFormatException e) {
            quality = Integer.parseInt("90");
        }
        //gifQuality
        String gifQualityConfig = sp.getString("gifQuality", "80");
        try {
            gifQuality = Integer.parseInt(gifQualityConfig);
        } catch (NumberFormatException e) {
            gifQuality = Integer.parseInt("80");
        }

        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "========= 加载本地数据 =========");
            LogUtils2.d(TAG, "是否使用quality: " + qualityEnabled);
            LogUtils2.d(TAG, "是否转webp: " + webpEnabled);
            LogUtils2.d(TAG, "需要进行裁剪的域名: " + limitFillDomainsConfig);
            LogUtils2.d(TAG, "是否按View尺寸缩放: " + resizeEnabled);
            LogUtils2.d(TAG, "gif是否按View尺寸缩放: " + resizeGifEnabled);
            LogUtils2.d(TAG, "按设备评分降级缩放图片的域名: " + scalingDomainsConfig);
            LogUtils2.d(TAG, "按设备评分降级缩放图片的规则: " + deviceScoreScale);
            LogUtils2.d(TAG, "gif降级缩放比例: " + gifScoreScale);
            LogUtils2.d(TAG, "所有图片的quality: " + quality);
            LogUtils2.d(TAG, "gif的quality: " + gifQuality);
            LogUtils2.d(TAG, "是否使用新版本降级sdk: " + newDeviceScoreEnabled);
        }
    }

    private boolean readFlag(SharedPreferences sp, String key, String defaultValue) {
        // Only the exact string "1" turns a flag on; "true", "yes" or an empty string all read as
        // off, and the default applies only when the key is absent.
        return "1".equals(sp.getString(key, defaultValue));
    }

    private static String getRawQueryParameter(Uri uri, String key) {
        // Uses the encoded query so the returned value matches the URL text character for
        // character; later steps locate that text inside the rebuilt URL with indexOf.
        String query = uri.getEncodedQuery();
        if (query == null) {
            return null;
        }
        String prefix = key + "=";
        // Returns the part after the first parameter starting with key=, so for
        // a=1&x-oss-process=image/crop,w_10 it returns image/crop,w_10; a parameter written key=
        // with no value returns an empty string.
        for (String param : query.split("&")) {
            if (param.startsWith(prefix)) {
                return param.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * 保存并应用 Orange 下发的配置
     */
    @Override
    public void onConfigUpdate(String group, boolean isFromNotify) {
        // Other groups are ignored, because the listener was registered for webp_image alone.
        if (!group.equals(WEBP_USER)) {
            return;
        }
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(WEBP_USER);
        String qualityConfig = config.get("isQuality");
        String webpConfig = config.get("isWebp");
        String resizeConfig = config.get("isResize");
        String resizeGifConfig = config.get("isResizeGif");
        String newScoreConfig = config.get("useNewDeviceScore");
        String limitConfig = config.get("limitMFillDomainList");
        String scalingConfig = config.get("scalingDomainList");
        String scoreConfig = config.get("deviceScoreScaling");
        String ykWebpConfg = config.get("ykWebp");
        String gifScalingConfig = config.get("gifScoreScaling");
        String qualityConfig2 = config.get("quality");
        String gifQualityConfig = config.get("gifQuality");

        // Raw pushed values, null for keys missing from the push, are stored so the next
        // loadLocalConfig starts from them; a null put removes the key, which brings back that
        // key's default on the next load, and apply writes asynchronously.
        SharedPreferences.Editor editor = ApplicationHolder.getApplication().getSharedPreferences("webp_image", Context.MODE_PRIVATE).edit();
        editor.putString("isQuality", qualityConfig);
        editor.putString("isWebp", webpConfig);
        editor.putString("isResize", resizeConfig);
        editor.putString("isResizeGif", resizeGifConfig);
        editor.putString("useNewDeviceScore", newScoreConfig);
        editor.putString("limitMFillDomainList", limitConfig);
        editor.putString("scalingDomainList", scalingConfig);
        editor.putString("ykWebp", ykWebpConfg);
        editor.putString("deviceScoreScaling", scoreConfig);
        editor.putString("gifScoreScaling", gifScalingConfig);
        editor.putString("quality", qualityConfig2);
        editor.putString("gifQuality", gifQualityConfig);
        editor.apply();

        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, ">>>>>>>>>> 触发Orange更新事件,Start <<<<<<<<<<<");
            LogUtils2.d(TAG, "是否使用quality: " + qualityConfig);
            LogUtils2.d(TAG, "是否转webp: " + webpConfig);
            LogUtils2.d(TAG, "需要进行裁剪的域名: " + limitConfig);
            LogUtils2.d(TAG, "是否按View尺寸缩放: " + resizeConfig);
            LogUtils2.d(TAG, "gif是否按View尺寸缩放: " + resizeGifConfig);
            LogUtils2.d(TAG, "按设备评分降级缩放图片的域名: " + scalingConfig);
            LogUtils2.d(TAG, "按设备评分降级缩放图片的规则: " + scoreConfig);
            LogUtils2.d(TAG, "支持优酷自有webp能力的域名: " + ykWebpConfg);
            LogUtils2.d(TAG, "gif降级缩放比例: " + gifScalingConfig);
            LogUtils2.d(TAG, "所有图片的quality: " + qualityConfig2);
            LogUtils2.d(TAG, "gif的quality: " + gifQualityConfig);
            LogUtils2.d(TAG, "是否使用新版降级sdk: " + newScoreConfig);
        }

        // Unlike readFlag, a key missing from the push turns its flag off here instead of taking
        // the stored default.
        qualityEnabled = "1".equals(qualityConfig);
        webpEnabled = "1".equals(webpConfig);
        resizeEnabled = "1".equals(resizeConfig);
        resizeGifEnabled = "1".equals(resizeGifConfig);
        // Each list is rebuilt from the pushed string; a missing or empty value yields an empty
        // list.
        limitFillDomains = parseLimitFillDomains(limitConfig);
        scalingDomains = parseScalingDomains(scalingConfig);
        webpDomains = parseWebpDomains(ykWebpConfg);
        try {
            // Float.parseFloat throws NullPointerException for a missing key and
            // NumberFormatException for bad text; in both cases the previous scale is kept.
            gifScoreScale = Float.parseFloat(gifScalingConfig);
        } catch (NumberFormatException | NullPointerException e) {
        }
        try {
            // Integer.parseInt reports null as a NumberFormatException, so both missing and
            // malformed values reset quality to 90 and gifQuality to 80.
            quality = Integer.parseInt(qualityConfig2);
        } catch (NumberFormatException e) {
            quality = 90;
        }
        try {
            gifQuality = Integer.parseInt(gifQualityConfig);
        } catch (NumberFormatException e) {
            gifQuality = 80;
        }
        // The CDN rules are rebuilt on every push, so a changed webpRule applies to the next
        // adaptImageUrl call.
        domainRules = loadCdnRules();
        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d(TAG, ">>>>>>>>>> 触发Orange更新事件,End <<<<<<<<<<<");
        }
    }

    private List<String> parseScalingDomains(String scalingDomains) {
        // No value gives a mutable empty list; otherwise Arrays.asList wraps the split array in a
        // fixed-size list, and entries are not trimmed, so "a.example, b.example" stores "
        // b.example" with its leading space.
        List<String> scalingDomainList = new ArrayList<String>();
        if (!TextUtils.isEmpty(scalingDomains)) {
            scalingDomainList = Arrays.asList(scalingDomains.split(","));
        }
        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d(TAG, "需要进行降级缩放的域名:");
            for (String domain : scalingDomainList) {
                LogUtils2.d(TAG, domain);
            }
        }
        return scalingDomainList;
    }

    /**
     * Same splitting as parseScalingDomains; adaptImageUrl checks the host against this list to
     * decide whether resize adds m_fill,limit_0.
     */
    private List<String> parseLimitFillDomains(String limitDomains) {
        List<String> limitFillDomainList = new ArrayList<String>();
        if (!TextUtils.isEmpty(limitDomains)) {
            limitFillDomainList = Arrays.asList(limitDomains.split(","));
        }
        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d(TAG, "需要进行裁剪的域名:");
            for (String domain : limitFillDomainList) {
                LogUtils2.d(TAG, domain);
            }
        }
        return limitFillDomainList;
    }

    /**
     * Same splitting again; toWebpUrl renames only URLs whose host equals one of these entries
     * exactly.
     */
    private List<String> parseWebpDomains(String webpDomains) {
        List<String> webpDomainList = new ArrayList<String>();
        if (!TextUtils.isEmpty(webpDomains)) {
            webpDomainList = Arrays.asList(webpDomains.split(","));
        }
        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d(TAG, "支持优酷自有webp的域名:");
            for (String domain : webpDomainList) {
                LogUtils2.d(TAG, domain);
            }
        }
        return webpDomainList;
    }

    private float computeDeviceScale(String scalingRule) {
        // Dispatches on newDeviceScoreEnabled at the moment of the call; the listener in
        // computeNewDeviceScale also comes back through here, so it follows the flag as it stands
        // when evaluation finishes.
        if (newDeviceScoreEnabled) {
            return computeNewDeviceScale(scalingRule);
        } else {
            return computeOldDeviceScale(scalingRule);
        }
    }

    private float computeOldDeviceScale(String scalingRule) {
        if (PhenixUtil.needPrint()) {
            Log.e(TAG, "老版本缩放降级");
        }
        // The score is taken from app preferences first, then from the device_score preferences
        // file; -1 in both means there is no score, and the scale stays 1.0.
        int deviceScore = AppMonitorProxy.getAppPreferences().getInt("oldDeviceScore", -1);
        if (deviceScore == -1) {
            SharedPreferences sp = AppContext.getApplicationContext().getSharedPreferences("device_score", Context.MODE_PRIVATE);
            deviceScore = sp.getInt("device_score", -1);
        }
        if (deviceScore == -1) {
            return 1.0f;
        }

        float deviceScale = 1.0f;
        if (!TextUtils.isEmpty(scalingRule)) {
            // Every rule whose threshold is at least the score overwrites deviceScale, so the last
            // match wins: with 100:1,75:0.8,60:0.6, score 70 matches 100 and 75 for 0.8, score 50
            // matches all three for 0.6, and score 120 matches none and keeps 1.0.
            String[] rules = scalingRule.split(",");
            for (String rule : rules) {
                if (!TextUtils.isEmpty(rule)) {
                    String[] pair = rule.split(":");
                    // Rules without a colon are skipped, and a rule with an unparsable number is
                    // ignored without affecting the rules after it.
                    if (pair.length >= 2) {
                        try {
                            int range = Integer.parseInt(pair[0]);
                            if (deviceScore <= range) {
                                deviceScale = Float.parseFloat(pair[1]);
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        if (PhenixUtil.needPrint()) {
            Log.e(TAG, "按设备评分的图片压缩比例：deviceScore = " + deviceScore + ", deviceScoreScaling = " + deviceScale);
        }
        return deviceScale;
    }

    private float computeNewDeviceScale(String scalingRule) {
        if (PhenixUtil.needPrint()) {
            Log.e(TAG, "新版本缩放降级");
        }
        int deviceScore;
        // The device level becomes a synthetic score: low and ultra-low map to 74, which falls
        // under 75 in the default rule and yields 0.8, while every other known level maps to 100
        // and yields 1.0.
        switch (DeviceLevelProvider.getDeviceLevel()) {
            case DEVICE_LEVEL_ULTRA_LOW:
            case DEVICE_LEVEL_LOW:
                deviceScore = 74;
                break;
            case DEVICE_LEVEL_UN_KNOW:
                // 设备评分未就绪时，待评分完成后重新计算缩放比例
                DeviceLevelProvider.registerLevelLister(new DeviceEvaluator.DeviceLevelListener() {
                    @Override
                    public void onFinish(DeviceEvaluator.EvaluatorState state) {
                        if (PhenixUtil.needPrint()) {
                            Log.e(TAG, "设备评分数据初始化完毕, 准备刷新缩放策略");
                        }
                        // Writes straight into deviceScoreScale using the rule string captured by
                        // this call, not any rule pushed afterwards.
                        deviceScoreScale = computeDeviceScale(scalingRule);
                    }
                });
                // -1 makes the shared check below return 1.0 for now, so no degrade happens until
                // the listener writes the real scale.
                deviceScore = -1;
                break;
            default:
                deviceScore = 100;
                break;
        }
        if (deviceScore == -1) {
            if (PhenixUtil.needPrint()) {
                Log.e(TAG, "设备评分未知，不执行降级缩放");
            }
            return 1.0f;
        }

        // Same last-match-wins scan as computeOldDeviceScale, applied to the synthetic score.
        float deviceScale = 1.0f;
        if (!TextUtils.isEmpty(scalingRule)) {
            String[] rules = scalingRule.split(",");
            for (String rule : rules) {
                if (!TextUtils.isEmpty(rule)) {
                    String[] pair = rule.split(":");
                    if (pair.length >= 2) {
                        try {
                            int range = Integer.parseInt(pair[0]);
                            if (deviceScore <= range) {
                                deviceScale = Float.parseFloat(pair[1]);
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        if (PhenixUtil.needPrint()) {
            Log.e(TAG, "按设备评分的图片压缩比例：deviceScore = " + deviceScore + ", deviceScoreScaling = " + deviceScale);
        }
        return deviceScale;
    }

    private String toWebpUrl(String rawUrl, String domain) {
        if (!TextUtils.isEmpty(rawUrl) && webpDomains.contains(domain)) {
            /**
             * 使用优酷自有 webp 能力
             */
            if (rawUrl.contains(".webp.png")) {
                return rawUrl.replace(".webp.png", ".webp");
            }
            if (rawUrl.contains(".webp.jpg")) {
                return rawUrl.replace(".webp.jpg", ".webp");
            }
            if (rawUrl.contains(".webp.gif")) {
                return rawUrl.replace(".webp.gif", ".webp");
            }
        }
        return null;
    }

    /**
     * 获取 cdn 规则集
     */
    private Map<String, String> loadCdnRules() {
        // webpRule is read directly from Orange with an empty default and is never stored in
        // preferences; an empty result falls back to the built-in list of host|rule pairs below.
        String config = OrangeConfig.getInstance().getConfig(WEBP_USER,
                "webpRule",
                "");
        if (TextUtils.isEmpty(config)) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "* Orange下发CDN规则配置为空，使用默认配置 *");
            }
            config = "photos.edgestatic.example|x-oss-process,pic3.finder.example|x-oss-process,pic2.finder.example|x-oss-process" +
                    ",remarks.streaming.example|x-oss-process" +
                    ",world.edgestatic.example|x-oss-process,tvbox.edgestatic.example|x-oss-process,shop-assets.edgestatic.example|x-oss-process,clips.edgestatic.example|x-oss-process,stills.edgestatic.example|x-oss-process" +
                    ",mobile.photohost.example|x-oss-process" +
                    ",pictures.livecast.example|x-oss-process" +
                    ",creators.streaming.example|x-oss-process" +
                    ",pictures.mirrorhost.example|x-oss-process" +
                    ",pictures.orbit.streaming.example|x-oss-process";
        }
        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d(TAG, "当前CDN规则配置: " + config);
        }
        String[] domains = config.split(",");
        // Sized so every entry fits under HashMap's 0.75 load factor without a rehash: the 14
        // default entries give (14 << 2) / 3 + 1 = 19, and 19 × 0.75 = 14.25.
        int initialCapacity = (domains.length << 2) / 3 + 1;
        Map<String, String> domainRules = new HashMap<String, String>(initialCapacity);
        // String.split drops trailing empty strings, so a config made only of commas splits into
        // zero elements and yields an empty map here.
        if (domains.length <= 0) {
            return domainRules;
        }
        for (String domainRule : domains) {
            if (TextUtils.isEmpty(domainRule)) {
                continue;
            }
            // Each entry is host|rule, with the pipe escaped because split takes a regex; entries
            // lacking a pipe or with either half empty are dropped, and a repeated host keeps its
            // last rule.
            String[] pair = domainRule.split("\\|");
            if (pair.length > 1 && !TextUtils.isEmpty(pair[0]) && !TextUtils.isEmpty(pair[1])) {
                domainRules.put(pair[0], pair[1]);
                if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                    LogUtils2.d(TAG, "图片适配规则: " + pair[0] + " -> " + pair[1]);
                }
            }
        }
        return domainRules;
    }

    /**
     * 图片格式适配
     */
    String adaptImageUrl(String rawUrl, int viewWidth, int viewHeight) {
        if (PhenixUtil.needPrint()) {
            Log.e(TAG, " -------- 开始图片适配，原始url：" + rawUrl);
        }

        //是否执行过webp适配
        boolean adaptWebp = false;

        if (TextUtils.isEmpty(rawUrl)) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "原始url为空，终止图片适配");
            }
        } else {
            // uri keeps the original URL for the rest of the method, so query flags and any
            // existing x-oss-process value are still read from it after rawUrl is replaced by a
            // webp rename.
            Uri uri = Uri.parse(rawUrl);
            final String domain = uri.getHost();
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "原始图片Url域名为：" + domain);
            }

            if (TextUtils.isEmpty(domain)) {
                if (PhenixUtil.needPrint()) {
                    Log.e(TAG, "域名为空，终止图片适配");
                }
            } else {
                // Rules load on first use and load again on any call that finds the map empty.
                if (domainRules == null || domainRules.isEmpty()) {
                    domainRules = loadCdnRules();
                }
                if (domainRules.isEmpty()) {
                    if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                        LogUtils2.d(TAG, "服务器下发的域名映射表为空，终止图片适配");
                    }
                } else {
                    // 初步判断是否使用优酷自有webp能力
                    String webpUrl;
                    if (!TextUtils.isEmpty((webpUrl = toWebpUrl(rawUrl, domain)))) {
                        adaptWebp = true;
                        // 更新 url, 后续图片参数操作，需要在 webpUrl 之上
                        rawUrl = webpUrl;
                        if (PhenixUtil.needPrint()) {
                            Log.e(TAG, "当前url支持优酷自有webp能力: 原始url-> " + uri.toString() + " , 更改url-> " + webpUrl);
                        }
                    }

                    // Only the exact rule value x-oss-process starts rewriting; a host with any
                    // other rule value, or none, goes to the report branch.
                    String channelRule = domainRules.get(domain);
                    if ("x-oss-process".equals(channelRule)) {
                        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                            LogUtils2.d(TAG, "*** 当前域名可以适配OSS规则 ***");
                        }

                        // Tells each append step whether to open the query with ?, to add
                        // &x-oss-process=, or to insert into an existing value; it is computed on
                        // the URL as possibly renamed.
                        boolean hasQueryStr = rawUrl.contains("?");
                        StringBuilder largeStringBuilder = largeBuilder.get();
                        StringBuilder mediumStringBuilder = mediumBuilder.get();
                        // Both builders still hold the previous call's text on this thread, so
                        // they are emptied before mediumBuilder is seeded.
                        largeStringBuilder.setLength(0);
                        mediumStringBuilder.setLength(0);
                        // Seeding the medium builder with an existing value makes later steps
                        // insert after it, so ?x-oss-process=image/crop,w_10 becomes
                        // ?x-oss-process=image/crop,w_10/resize,h_200,w_300.
                        String oosProcess = getRawQueryParameter(uri, "x-oss-process");
                        if (!TextUtils.isEmpty(oosProcess)) {
                            mediumStringBuilder.append(oosProcess);
                        }
                        // 添加 view 尺寸适配
                        appendResizeParam(rawUrl, uri, hasQueryStr, mediumStringBuilder, viewWidth, viewHeight, shouldDegrade(uri), limitFillDomains.contains(domain), largeStringBuilder);
                        // 添加图片质量压缩 quality
                        // 上个方法有添加 x-oss-process, 需要更新标记
                        hasQueryStr |= largeStringBuilder.length() > 0;
                        appendQualityParam(rawUrl, uri, hasQueryStr, mediumStringBuilder, largeStringBuilder);
                        // 添加图片格式 webp
                        // 上个方法有添加 x-oss-process, 需要更新标记
                        hasQueryStr |= largeStringBuilder.length() > 0;
                        // 已使用优酷自有 webp 时不再设置 format
                        if (!adaptWebp) {
                            appendWebpParam(rawUrl, uri, hasQueryStr, mediumStringBuilder, largeStringBuilder);
                        }
                        // An empty large builder means every step declined, so rawUrl is returned
                        // as it was, webp rename included.
                        if (largeStringBuilder.length() > 0) {
                            rawUrl = largeStringBuilder.toString();
                        }
                    } else {
                        // 排除非 oss 汇报
                        if (!domain.equals("portal.edgestatic.example")) {
                            // 域名未支持OSS规则，统计检测 oss 不支持的域名
                            reportHugeImage(rawUrl);
                        }
                    }
                }
            }
        }
        if (PhenixUtil.needPrint()) {
            Log.e(TAG, " -------- 最终图片适配 url：" + rawUrl);
        }
        return rawUrl;
    }

    /**
     * True only when the device scale is below 1.0 and the URL lacks noDegrade=1;
     * getQueryParameter throws on opaque URIs, and that exception leaves the result false.
     */
    private boolean shouldDegrade(Uri uri) {
        boolean needDegrade = false;
        try {
            String noDegradeFlag = uri.getQueryParameter("noDegrade");
            if (TextUtils.isEmpty(noDegradeFlag)) {
                noDegradeFlag = "0";
            }
            boolean hasNoDegradeFlag = "1".equals(noDegradeFlag);
            if (hasNoDegradeFlag && PhenixUtil.needPrint()) {
                Log.e(TAG, "noDegrade = 1, 不执行缩放降级");
            }

            needDegrade = deviceScoreScale < 1.0f && !hasNoDegradeFlag;
        } catch (Exception e) {
        }
        return needDegrade;
    }

    /**
     * Stops when quality is off or the URL already holds /quality,. Any .gif in the URL text
     * selects gifQuality, otherwise quality is used. With no query it opens ?x-oss-process=, with
     * a query lacking an x-oss-process value it adds &x-oss-process=, and otherwise it inserts
     * /quality,q_N after the current value.
     */
    private void appendQualityParam(String url, Uri uri, boolean hasQueryStr, StringBuilder mediumStringBuilder, StringBuilder largeStringBuilder) {
        if (!qualityEnabled) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "quality开关已关闭，终止适配quality");
            }
            return;
        }

        if (url.contains("/quality,")) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "当前url已含有quality操作符，终止适配quality");
            }
            return;
        }

        //判断当前图片格式
        boolean isGifImage = url.contains(".gif");
        int _quality;
        if (isGifImage) {
            //获取gif的quality
            _quality = gifQuality;
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "当前图片格式为gif，quality = " + _quality);
            }
        } else {
            //获取其他的quality
            _quality = quality;
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "当前图片 quality = " + _quality);
            }
        }

        /**
         * largeStringBuilder 为空，需要添加初始原始 url
         */
        if (largeStringBuilder.length() == 0) {
            largeStringBuilder.append(url);
        }
        if (!hasQueryStr) {
            //拼接的第一个操作语句
            mediumStringBuilder.append("image/quality,q_");
            mediumStringBuilder.append(_quality);
            largeStringBuilder.append("?x-oss-process=");
            largeStringBuilder.append(mediumStringBuilder);
        } else if (TextUtils.isEmpty(mediumStringBuilder)) {
            // url参数中已设置非 x-oss-process 参数
            // 拼接的第一个操作语句
            mediumStringBuilder.append("image/quality,q_");
            mediumStringBuilder.append(_quality);
            largeStringBuilder.append("&x-oss-process=");
            largeStringBuilder.append(mediumStringBuilder);
        } else {
            StringBuilder smallStringBuilder = smallBuilder.get();
            smallStringBuilder.setLength(0);
            smallStringBuilder.append("/quality,q_");
            smallStringBuilder.append(_quality);
            // 获取操作符所在的偏移量
            int index = mediumStringBuilder.length();
            // pos + index marks where the current value ends inside the full URL: in
            // ...?x-oss-process=image/resize,h_200,w_300, /quality,q_90 lands right after w_300,
            // and the medium builder grows too, so the next step's search still finds the whole
            // value.
            int pos = largeStringBuilder.indexOf(mediumStringBuilder.toString());
            // 拼接
            mediumStringBuilder.append(smallStringBuilder);
            // 插入字符串
            largeStringBuilder.insert(pos + index, smallStringBuilder);
        }
    }

    /**
     * Stops when webp is off, for gif unless PhenixUtil.getInstance.isAWebp() is true, when the
     * URL already holds /format,, or when noWebp=1; otherwise format,webp is placed using the same
     * three cases as appendQualityParam.
     */
    private void appendWebpParam(String url, Uri uri, boolean hasQueryStr, StringBuilder mediumStringBuilder, StringBuilder largeStringBuilder) {
        if (!webpEnabled) {
            if (PhenixUtil.needPrint()) {
                Log.e(TAG, "Webp开关已关闭，终止适配webp");
            }
            return;
        }

        //判断当前图片格式
        boolean isGifImage = url.contains(".gif");

        if (isGifImage && !PhenixUtil.getInstance.isAWebp()) {
            if (PhenixUtil.needPrint()) {
                Log.e(TAG, "当前图片格式为gif，终止适配webp");
            }
            return;
        }

        if (url.contains("/format,")) {
            if (PhenixUtil.needPrint()) {
                Log.e(TAG, "当前url已含有format操作符，终止适配webp");
            }
            return;
        }

        try {
            // An opaque URI makes getQueryParameter throw, which ends only the webp step; the
            // resize and quality operations already in the builders are kept.
            String noWebpFlag = uri.getQueryParameter("noWebp");
            if ("1".equals(noWebpFlag)) {
                if (PhenixUtil.needPrint()) {
                    Log.e(TAG, "已设置NO_WEBP，终止适配webp");
                }
                return;
            }
        } catch (Exception e) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "非法的URL，终止适配webp");
            }
            return;
        }

        /**
         * largeStringBuilder 为空，需要添加初始原始 url
         */
        if (largeStringBuilder.length() == 0) {
            largeStringBuilder.append(url);
        }
        // 参数添加webp适配
        if (!hasQueryStr) {
            //拼接的第一个操作语句
            mediumStringBuilder.append("image/format,webp");
            largeStringBuilder.append("?x-oss-process=");
            largeStringBuilder.append(mediumStringBuilder);
        } else if (TextUtils.isEmpty(mediumStringBuilder)) {
            // url参数中已设置非 x-oss-process 参数
            // 拼接的第一个操作语句
            mediumStringBuilder.append("image/format,webp");
            largeStringBuilder.append("&x-oss-process=");
            largeStringBuilder.append(mediumStringBuilder);
        } else {
            String appendStr = "/format,webp";
            // 获取操作符所在的偏移量
            int index = mediumStringBuilder.length();
            int pos = largeStringBuilder.indexOf(mediumStringBuilder.toString());
            // 拼接
            mediumStringBuilder.append(appendStr);
            // 插入字符串
            largeStringBuilder.insert(pos + index, appendStr);
        }
    }

    /**
     * Upper bound for either view dimension; anything larger, like anything not positive, counts
     * as an invalid size.
     */
    private static final int PIC_MAX_SIZE = 4096;

    /**
     * An invalid view size either ends resize or, when isDegrateResize is on, switches to a
     * longest-side limit taken from the screen width, so width 1080 gives resize,l_1080,m_mfit;
     * this check runs before the resize switch, so the degraded path still needs resizeEnabled.
     */
    private void appendResizeParam(String url, Uri uri, boolean hasQueryStr, StringBuilder mediumStringBuilder, int viewWidth, int viewHeight, boolean shouldDegrade, boolean fillPic, StringBuilder largeStringBuilder) {

        boolean hasDegrateResize = false;

        //图片尺寸异常（非正数或过大）
        if ((viewWidth <= 0 || viewHeight <= 0) || (viewWidth > PIC_MAX_SIZE || viewHeight > PIC_MAX_SIZE)) {
            if (PhenixUtil.getInstance.isDegrateResize()) {//尺寸异常时按屏幕宽度走降级方案
                hasDegrateResize = true;
                DisplayMetrics dm = AppContext.getApplicationContext().getResources().getDisplayMetrics();
                // Only the width is replaced; the invalid height is still scaled below but never
                // written, because this path emits only the l_ form.
                viewWidth = dm.widthPixels;

                if (LogUtils2.DEBUG) {
                    android.util.Log.e(TAG, "DegrateResize: l-" + viewWidth);
                    android.util.Log.e(TAG, "hasDegrateResize:" + hasDegrateResize);
                }
            } else {
                if (PhenixUtil.needPrint()) {
                    Log.e(TAG, "view宽、高异常，终止适配resize，width - " + viewWidth + " height - " + viewHeight);
                }
                return;
            }
        }

        if (!resizeEnabled) {
            if (PhenixUtil.needPrint()) {
                Log.e(TAG, "resize开关已关闭，终止适配resize");
            }
            return;
        }

        if (url.contains("/resize,")) {
            if (PhenixUtil.needPrint()) {
                Log.e(TAG, "当前url已含有resize操作符，终止适配resize");
            }
            return;
        }

        boolean isGifImage = url.contains(".gif");

        if (!resizeGifEnabled && isGifImage) {
            if (PhenixUtil.needPrint()) {
                Log.e(TAG, "按view缩放gif已关闭，终止适配resize");
            }
            return;
        }

        try {
            String noResizeFlag = uri.getQueryParameter("noResize");
            if ("1".equals(noResizeFlag)) {
                if (PhenixUtil.needPrint()) {
                    Log.e(TAG, "已设置NO_RESIZE，终止适配resize");
                }
                return;
            }
        } catch (Exception e) {
            if (PhenixUtil.needPrint()) {
                Log.e(TAG, "非法的URL，终止适配resize");
            }
            return;
        }

        /**
         * 如果需要降级，对宽高进行缩放
         */
        if (shouldDegrade) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "当前设备需要图片压缩，比例为：" + deviceScoreScale);
            }
            // Casting truncates toward zero: 300x200 at 0.8 gives 240x160, and a gif then scaled
            // by 0.9 gives 216x144, since both factors apply in turn when both hold.
            viewWidth = (int) ((float) viewWidth * deviceScoreScale);
            viewHeight = (int) ((float) viewHeight * deviceScoreScale);
        }

        /**
         * 如果当前图片为gif，按gif比例降级缩放
         */
        if (isGifImage && gifScoreScale < 1.0f) {
            if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
                LogUtils2.d(TAG, "当前图片为gif，需要降级缩放，比例为：" + gifScoreScale);
            }
            viewWidth = (int) ((float) viewWidth * gifScoreScale);
            viewHeight = (int) ((float) viewHeight * gifScoreScale);
        }

        /**
         * largeStringBuilder 为空，需要添加初始原始 url
         */
        if (largeStringBuilder.length() == 0) {
            largeStringBuilder.append(url);
        }

        if (!hasQueryStr) {
            //拼接的第一个操作语句
            if (hasDegrateResize) {
                mediumStringBuilder.append("image/resize,l_");
                mediumStringBuilder.append(viewWidth);
                mediumStringBuilder.append(",m_mfit");
            } else {
                mediumStringBuilder.append("image/resize,h_");
                mediumStringBuilder.append(viewHeight);
                mediumStringBuilder.append(",w_");
                mediumStringBuilder.append(viewWidth);
                // Set when the host is in limitFillDomains, and added only to the fixed
                // height-and-width form, never to the l_ form.
                if (fillPic) {
                    mediumStringBuilder.append(",m_fill,limit_0");
                }
            }
            largeStringBuilder.append("?x-oss-process=");
            largeStringBuilder.append(mediumStringBuilder);
        } else if (TextUtils.isEmpty(mediumStringBuilder)) {
            // url参数中已设置非 x-oss-process 参数
            // 拼接的第一个操作语句
            if (hasDegrateResize) {
                mediumStringBuilder.append("image/resize,l_");
                mediumStringBuilder.append(viewWidth);
                mediumStringBuilder.append(",m_mfit");
            } else {
                mediumStringBuilder.append("image/resize,h_");
                mediumStringBuilder.append(viewHeight);
                mediumStringBuilder.append(",w_");
                mediumStringBuilder.append(viewWidth);
                if (fillPic) {
                    mediumStringBuilder.append(",m_fill,limit_0");
                }
            }
            largeStringBuilder.append("&x-oss-process=");
            largeStringBuilder.append(mediumStringBuilder);
        } else {
            // 获取操作符所在的偏移量
            int index = mediumStringBuilder.length();
            StringBuilder smallStringBuilder = smallBuilder.get();
            smallStringBuilder.setLength(0);

            if (hasDegrateResize) {
                smallStringBuilder.append("/resize,l_");
                smallStringBuilder.append(viewWidth);
                smallStringBuilder.append(",m_mfit");
            } else {
                smallStringBuilder.append("/resize,h_");
                smallStringBuilder.append(viewHeight);
                smallStringBuilder.append(",w_");
                smallStringBuilder.append(viewWidth);
                if (fillPic) {
                    smallStringBuilder.append(",m_fill,limit_0");
                }
            }
            // Same insertion as in appendQualityParam: the resize segment goes at the end of the
            // existing x-oss-process value found in the URL.
            int pos = largeStringBuilder.indexOf(mediumStringBuilder.toString());
            // 拼接
            mediumStringBuilder.append(smallStringBuilder);
            // 插入字符串
            largeStringBuilder.insert(pos + index, smallStringBuilder);
        }
    }

    /**
     * 上传 oss 不支持域名的图片
     *
     * @param url 原始图片url
     */
    private void reportHugeImage(final String url) {
        /**
         * 按进程号抽样，仅 pid % 100 不大于 14 的进程上报
         */
        if (pidSuffix > 14) {
            // pidSuffix never changes within a process, so a process either reports every image on
            // an unsupported host or none of them.
            return;
        }

        // Activity and page names are read on the calling thread before posting, so they describe
        // the screen at request time, with fallback names when either is missing.
        Activity topActivity = AppMonitorProxy.getTopActivity();
        final String activityName = null != topActivity ? topActivity.getClass().getName() : "unknow";
        final String utPageName = TextUtils.isEmpty(UTPageHitHelper.getInstance().getCurrentPageName()) ? "unknowUtPage" : UTPageHitHelper.getInstance().getCurrentPageName();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> args = new HashMap<>();

                args.put("errorCode", "1016");
                args.put("activity", activityName);
                args.put("utPage", utPageName);
                args.put("origUrl", url);
                // Each report sends one custom tracking event and one alarm, both with error code
                // 1016; the alarm message joins activity, page and URL with #.
                AnalyticsTracker.utCustomEvent("HugeImgSize", 19999, "HugeImgSize", "", "", args);

                AlarmHelper.alarm("OSS_Not_Support_Exception", "1016", activityName + "#" + utPageName + "#" + url, activityName, utPageName, "", "", "", "", "", "");
            }
        });
    }

}
