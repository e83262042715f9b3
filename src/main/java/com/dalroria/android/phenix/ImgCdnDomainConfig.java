/*
 * Feeds the image library's strategy with CDN domain lists from the Orange group img_cdn_domain,
 * plus WebP and slow-network answers. init registers an Orange listener and then registers the
 * strategy once. Every accepted update copies the two domain keys into static fields and registers
 * the strategy again. The strategy callbacks read those fields through getters that reload an
 * empty or null field from Orange, with the built-in list as the default. The static fields are
 * the only state shared between the listener and the callbacks.
 */
package com.dalroria.android.phenix;

import android.text.TextUtils;

import anetwork.channel.monitor.speed.NetworkSpeed;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.pexode.Pexode;
import com.taobao.tao.image.IImageStrategySupport;
import com.yc.foundation.util.AppInfo2;

import java.util.Map;

public class ImgCdnDomainConfig {
    private static transient IpChange $ipChange;

    private static final String TAG = "CDNDomain";
    private static final String ORANGE_GROUP_KEY = "img_cdn_domain";
    private static final String ORANGE_ALI_CDN_DOMAINS_KEY = "aliCdnDomain";
    private static final String ORANGE_EXCLUDE_DOMAINS_KEY = "excludeDomain";
    /**
     * Comma-separated fallback handed to Orange when the aliCdnDomain key has no value.
     */
    private static final String ALI_CDN_DOMAINS = ".wimg.taobao.com,.alicdn.com,.taobaocdn.com,img.taobao.com,i.mmcdn.cn";
    /**
     * Comma-separated fallback for the excludeDomain key; the strategy appends it to the library's
     * own exclude default.
     */
    private static final String ALI_CDN_EXCLUDE_DOMAINS = "a.tbcdn.cn,b.tbcdn.cn,gqrcode.alicdn.com,g.tbcdn.cn,m.alicdn.com,assets.alicdn.com,g.alicdn.com,ag.alicdn.com,a.dd.alicdn.com,uaction.alicdn.com,wwc.alicdn.com,osdes.alicdn.com,gjusp.alicdn.com,download.taobaocdn.com,gtb-fun.alicdn.com,qianniu.alicdn.com,gamc.alicdn.com,glife-img.alicdn.com,ossgw.alicdn.com,alchemy-img.alicdn.com,alpha.alicdn.com,cx.alicdn.com,ykimg.alicdn.com,galitv.alicdn.com,img.alicdn.com,global.alicdn.com,ykpic.alicdn.com,dongfeng.alicdn.com";

    /**
     * Empty or null means not loaded yet. The listener stores null here when an update lacks the
     * key, and the getter then reloads it.
     */
    private static String aliCdnDomains = "";
    private static String excludeDomains = "";

    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15251")) {
            change.ipc$dispatch("15251", new Object[0]);
            return;
        }
        OrangeConfig.getInstance().registerListener(
                new String[]{ORANGE_GROUP_KEY},
                new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String key, Map<String, String> content) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "15274")) {
                            change.ipc$dispatch("15274", new Object[]{this, key, content});
                            return;
                        }
                        // Updates for other groups are ignored and do not re-register the
                        // strategy.
                        if (!key.equals(ORANGE_GROUP_KEY)) {
                            return;
                        }
                        // A null content map keeps the earlier values but still logs and
                        // re-registers below.
                        if (content != null) {
                            aliCdnDomains = content.get(ORANGE_ALI_CDN_DOMAINS_KEY);
                            excludeDomains = content.get(ORANGE_EXCLUDE_DOMAINS_KEY);
                        }
                        com.taobao.phenix.common.c_2.d(TAG, ">>>>>>>>>> 触发Orange更新事件 <<<<<<<<<<<");
                        com.taobao.phenix.common.c_2.d(TAG, "ORANGE_ALI_CDN_DOMAINS_KEY: " + aliCdnDomains);
                        com.taobao.phenix.common.c_2.d(TAG, "ORANGE_EXCLUDE_DOMAINS_KEY: " + excludeDomains);
                        registerImageStrategy();
                    }
                },
                false
        );
        // Registers once at start-up so the strategy is in place before any Orange update arrives.
        registerImageStrategy();
    }

    private static String getExcludeDomains() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15247")) {
            return (String) change.ipc$dispatch("15247", new Object[0]);
        }
        // Only an empty or null field triggers the lookup, so a non-empty value from the listener
        // takes precedence. Once loaded, later calls reuse the stored string.
        if (TextUtils.isEmpty(excludeDomains)) {
            excludeDomains = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_KEY, ORANGE_EXCLUDE_DOMAINS_KEY, ALI_CDN_EXCLUDE_DOMAINS);
        }
        com.taobao.phenix.common.c_2.d(TAG, " -> excludeDomains: " + excludeDomains);
        return excludeDomains;
    }

    private static String getAliCdnDomains() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15241")) {
            return (String) change.ipc$dispatch("15241", new Object[0]);
        }
        // Same lazy load as getExcludeDomains, using the aliCdnDomain key and its own default
        // list.
        if (TextUtils.isEmpty(aliCdnDomains)) {
            aliCdnDomains = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_KEY, ORANGE_ALI_CDN_DOMAINS_KEY, ALI_CDN_DOMAINS);
        }
        com.taobao.phenix.common.c_2.d(TAG, " -> aliCdnDomains: " + aliCdnDomains);
        return aliCdnDomains;
    }

    /**
     * 注册图片策略，包括WebP开关、CDN域名配置、慢网络开关
     */
    private static void registerImageStrategy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15255")) {
            change.ipc$dispatch("15255", new Object[0]);
            return;
        }
        // Both format checks must pass. The result is fixed when the strategy is built and is
        // refreshed only by the next registration.
        final boolean webpSupported = Pexode.b(com.taobao.pexode.mimetype.a_2.c) && Pexode.b(com.taobao.pexode.mimetype.a_2.d);
        com.taobao.tao.image.a_2.a(AppInfo2.getApplication(), new IImageStrategySupport() {
            private static transient IpChange $ipChange;

            @Override
            public String getConfigString(String group, String key, String def) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15394")) {
                    return (String) change.ipc$dispatch("15394", new Object[]{this, group, key, def});
                }
                // The library's default is kept and the exclude list appended: def a.cn with
                // excludes b.cn,c.cn yields a.cn,b.cn,c.cn.
                if ("exactExcludeDomain".equals(key)) {
                    return def + "," + getExcludeDomains();
                } else if ("aliCdnDomain".equals(key)) {
                    // For the CDN domain key the library default is replaced, not extended.
                    return getAliCdnDomains();
                }
                // Any other key gets the library's own default unchanged.
                return def;
            }

            @Override
            public boolean isSupportWebP() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15399")) {
                    return (Boolean) change.ipc$dispatch("15399", new Object[]{this});
                }
                return webpSupported;
            }

            @Override
            public boolean isNetworkSlow() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15398")) {
                    return (Boolean) change.ipc$dispatch("15398", new Object[]{this});
                }
                // Evaluated on every call, so the answer follows the current network speed
                // reading.
                return anetwork.channel.monitor.a_2.a() == NetworkSpeed.Slow;
            }
        });

        com.taobao.tao.image.a_2.a().mq();
    }
}
