/*
 * Groups the per-feature configuration holders and builds each one eagerly from the same context,
 * so later getters just hand back the stored instance. The BaseConfig-based holders shown only
 * store the context in their constructors and read their preferences on first query. Click rules
 * are reached only through getAdClickConfig, which does a lookup by ad type instead of returning
 * the holder.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.config.model.AdClickConfigInfo;

public class AdOrangeConfig {

    private static final String TAG = "AdOrangeConfig";

    private AdClickConfig2 adClickConfig;
    private VbConfig vbConfig;
    private PauseConfig pauseConfig;
    private PopConfig popConfig;
    private SceneConfig sceneConfig;
    private StreamConfig streamConfig;
    private PreConfig preConfig;
    private CommonConfig2 commonConfig;
    private SplashConfig splashConfig;
    private TimePointConfig timePointConfig;
    private MidConfig midConfig;
    private WindowConfig windowConfig;
    private LoopConfig loopConfig;
    private BannerConfig bannerConfig;
    private PageAdConfig pageAdConfig;
    private AbTestConfig abTestConfig;
    private ExposeConfig exposeConfig;
    private BootAdConfig bootAdConfig;
    private CreativeConfig creativeConfig;

    /**
     * Each holder keeps this context and later uses it to open its own SharedPreferences file.
     */
    public AdOrangeConfig(Context context) {
        adClickConfig = new AdClickConfig2(context);
        vbConfig = new VbConfig(context);
        pauseConfig = new PauseConfig(context);
        popConfig = new PopConfig(context);
        sceneConfig = new SceneConfig(context);
        streamConfig = new StreamConfig(context);
        preConfig = new PreConfig(context);
        commonConfig = new CommonConfig2(context);
        splashConfig = new SplashConfig(context);
        timePointConfig = new TimePointConfig(context);
        midConfig = new MidConfig(context);
        windowConfig = new WindowConfig(context);
        loopConfig = new LoopConfig(context);
        bannerConfig = new BannerConfig(context);
        pageAdConfig = new PageAdConfig(context);
        abTestConfig = new AbTestConfig(context);
        exposeConfig = new ExposeConfig(context);
        bootAdConfig = new BootAdConfig(context);
        creativeConfig = new CreativeConfig(context);
        // With debug logging on, prints this instance's identity each time one is built.
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "AdOrangeConfig : this = " + this);
        }
    }

    /**
     * Returns the click rule that names adType, or the -1 fallback rule when none does. The first
     * call may read the saved click config from preferences.
     */
    public AdClickConfigInfo getAdClickConfig(int adType) {
        return adClickConfig.findConfigByAdType(adType);
    }

    public VbConfig getVbConfig() {
        return vbConfig;
    }

    public PauseConfig getPauseConfig() {
        return pauseConfig;
    }

    public PopConfig getPopConfig() {
        return popConfig;
    }

    public PageAdConfig getPageAdConfig() {
        return pageAdConfig;
    }

    public SceneConfig getSceneConfig() {
        return sceneConfig;
    }

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public PreConfig getPreConfig() {
        return preConfig;
    }

    public CommonConfig2 getCommonConfig() {
        return commonConfig;
    }

    public SplashConfig getSplashConfig() {
        return splashConfig;
    }

    public TimePointConfig getTimePointConfig() {
        return timePointConfig;
    }

    public MidConfig getMidConfig() {
        return midConfig;
    }

    public WindowConfig getWindowConfig() {
        return windowConfig;
    }

    public AbTestConfig getAbTestConfig() {
        return abTestConfig;
    }

    public BootAdConfig getBootAdConfig() {
        return bootAdConfig;
    }

    public CreativeConfig getCreativeConfig() {
        return creativeConfig;
    }
}
