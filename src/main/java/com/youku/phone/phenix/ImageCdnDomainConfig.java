/*
 * Supplies the CDN domain list and the excluded domain list to the image strategy installed by
 * configureImageStrategy, using the Orange namespace "img_cdn_domain". Both lists start empty and
 * are fetched lazily, with built-in defaults. An Orange update replaces the lists and installs a
 * new support object. Each getConfigString call reads the lists through the getters, so later
 * field changes are visible through an already installed object.
 */
package com.youku.phone.phenix;

import android.text.TextUtils;

import anetwork.channel.monitor.speed.NetworkSpeed;

import com.draralor.utils.LogUtils2;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.pexode.Pexode;
import com.taobao.tao.image.IImageStrategySupport;
import com.youku.helper.ApplicationHolder;

import java.util.Map;

/**
 * 图片CDN域名配置
 */
class ImageCdnDomainConfig implements OrangeConfigListenerV1 {

    /**
     * Keys looked up in the Orange namespace. The defaults below are comma-separated host lists,
     * used when Orange has no value.
     */
    private final String aliCdnDomainKey = "aliCdnDomain";
    private final String excludeDomainKey = "excludeDomain";
    private final String defaultAliCdnDomains = ".wimg.market.example,.cdn.example,.marketcdn.example,img.market.example,i.media.example";
    private final String defaultExcludeDomains = "a.static.example,b.static.example,gqrcode.cdn.example,g.static.example,m.cdn.example," +
            "assets.cdn.example,g.cdn.example,ag.cdn.example,a.dd.cdn.example,uaction.cdn.example,wwc.cdn.example," +
            "osdes.cdn.example,gjusp.cdn.example,download.marketcdn.example,gfun.cdn.example,seller.cdn.example," +
            "gamc.cdn.example,glife-img.cdn.example,ossgw.cdn.example,alchemy-img.cdn.example,alpha.cdn.example," +
            "cx.cdn.example,vimg.cdn.example,gtv.cdn.example,img.cdn.example,global.cdn.example,vpic.cdn.example," +
            "auto.cdn.example,cn-vmc-images.cdn.example,vip.cdn.example,imggen.cdn.example,camera.cdn.example," +
            "stream.cdn.example,store-material.cdn.example";
    /**
     * An empty string means the list has not been fetched yet, and the getters fill it on first
     * use.
     */
    private String aliCdnDomains = "";
    private String excludeDomains = "";

    ImageCdnDomainConfig() {
        // 注册orange监听
        OrangeConfig.getInstance().registerListener(
                new String[]{"img_cdn_domain"}, this);
    }

    @Override
    public void onConfigUpdate(String namespace, boolean isFromCache) {
        if (!namespace.equals("img_cdn_domain")) {
            return;
        }

        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("img_cdn_domain");
        // A missing key gives null, which the getters treat as empty and fetch again with the
        // default.
        aliCdnDomains = configs.get(aliCdnDomainKey);
        excludeDomains = configs.get(excludeDomainKey);

        if (LogUtils2.DEBUG) {
            LogUtils2.d("CDNDomain", ">>>>>>>>>> 触发Orange更新事件 <<<<<<<<<<<");
            LogUtils2.d("CDNDomain", "ORANGE_ALI_CDN_DOMAINS_KEY: " + aliCdnDomains);
            LogUtils2.d("CDNDomain", "ORANGE_EXCLUDE_DOMAINS_KEY: " + excludeDomains);
        }

        // Runs the whole setup again with a newly built support object.
        configureImageStrategy();
    }

    private String getExcludeDomains() {
        if (TextUtils.isEmpty(excludeDomains)) {
            excludeDomains = OrangeConfig.getInstance().getConfig(
                    "img_cdn_domain", excludeDomainKey, defaultExcludeDomains);
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d("CDNDomain", " -> excludeDomains: " + excludeDomains);
        }
        return excludeDomains;
    }

    private String getAliCdnDomains() {
        if (TextUtils.isEmpty(aliCdnDomains)) {
            aliCdnDomains = OrangeConfig.getInstance().getConfig(
                    "img_cdn_domain", aliCdnDomainKey, defaultAliCdnDomains);
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d("CDNDomain", " -> aliCdnDomains: " + aliCdnDomains);
        }
        return aliCdnDomains;
    }

    /**
     * 始化图片显示适配配置
     */
    void configureImageStrategy() {
        // Computed once per setup and captured by the support object. Both checks must pass for
        // WebP to be reported.
        final boolean supportsWebP = Pexode.b(com.taobao.pexode.mimetype.a_2.c) &&
                Pexode.b(com.taobao.pexode.mimetype.a_2.d);
        com.taobao.tao.image.a_2.a(ApplicationHolder.getApplication(), new IImageStrategySupport() {
            @Override
            public String getConfigString(String namespace, String key, String def) {
                // For "exactExcludeDomain" the caller's default is kept and the fetched list is
                // appended after a comma, so a default of "x.example" becomes
                // "x.example,a.static.example,...". For "aliCdnDomain" the fetched list replaces
                // the default, and any other key returns def.
                if ("exactExcludeDomain".equals(key)) {
                    return def + "," + getExcludeDomains();
                } else if ("aliCdnDomain".equals(key)) {
                    return getAliCdnDomains();
                }
                return def;
            }

            @Override
            public boolean isSupportWebP() {
                return supportsWebP;
            }

            @Override
            public boolean isNetworkSlow() {
                // Evaluated on every call, unlike the WebP flag.
                return anetwork.channel.monitor.a_2.a() == NetworkSpeed.Slow;
            }
        });
        com.taobao.tao.image.a_2.a().mq();
    }
}
