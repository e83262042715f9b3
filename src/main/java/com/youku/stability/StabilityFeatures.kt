/*
 * Reads stability feature switches, each computed once on first access through lazy and then
 * cached for the process. Most flags compare a ConfigProvider value with "1", falling back to a
 * default of "1" or "0" when the entry is missing. The event-bus throw flag reads a system
 * property instead when the version name has more than three parts.
 */
package com.youku.stability

import com.youku.middlewareservice.provider.config.ConfigProvider
import com.youku.middlewareservice.provider.info.AppInfoProvider2

/**
 * 如果配置项找不到，是否能默认值是否是开启的
 */
object StabilityFeatures {

    /**
     * 是否是4段版本
     */
    @JvmStatic
    val fourPartVersion: Boolean by lazy {
        try {
            val versionName = AppInfoProvider2.getVersionName()
            versionName.split("\\.".toRegex()).size > 3
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 4段版本是否捕获异常
     */
    @JvmStatic
    val fourVersionException: Boolean by lazy {
        // The default is "0", so this stays off unless the config returns exactly "1".
        ConfigProvider.getConfig("ns_stability_exception_four_version", "is_enable", "0") == "1"
    }

    /**
     * eventBus是否进行抛出异常
     */
    @JvmStatic
    val eventBusThrowException: Boolean by lazy {
        try {
            // Four-part versions use a device property instead of remote config; contains matches
            // any value holding a 1, so "1" and "10" both enable it.
            if (fourPartVersion) {
                (getSystemProperty("debug.com.youku.detail.stability").contains("1"))
            } else {
                (ConfigProvider.getConfig(
                    "ns_stability_eventbus_throw_exception",
                    "is_enable",
                    "0"
                ) == "1")
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 开关：是否上报稳定性数据
     */
    val reportEnabled: Boolean by lazy {
        (ConfigProvider.getConfig("ns_stability_report", "is_enable", "1") == "1")
    }

    /**
     * 开关：是否开启数据校验
     */
    @JvmStatic
    val dataCheckEnabled: Boolean by lazy {
        (ConfigProvider.getConfig("ns_stability_data_check", "is_enable", "1") == "1")
    }

    /**
     * 开关：event bus 上报开关，默认true
     */
    @JvmStatic
    val eventBusExceptionReport: Boolean by lazy {
        (ConfigProvider.getConfig("ns_stability_eventbus_exception_report", "is_enable", "1") == "1")
    }

    /**
     * 开关：是否抛出OneArch异常，默认true
     */
    @JvmStatic
    val oneArchException: Boolean by lazy {
        (ConfigProvider.getConfig("ns_stability_one_arch_exception", "is_enable", "1") == "1")
    }

    /**
     * 开关：是否开启Abird抓包，默认false
     */
    val abirdInsightEnabled: Boolean by lazy {
        (ConfigProvider.getConfig("ns_stability_abird_insight", "is_enable", "1") == "0")
    }

    /**
     * OneArch涉及稳定性拦截的线上的通道开关
     */
    @JvmStatic
    val cmsEnabled: Boolean by lazy {
        (isHandlerEnabled("cms"))
    }

    /**
     * Like the other handler flags, this is read once, so config changes after first access are
     * not seen.
     */
    @JvmStatic
    val newList: Boolean by lazy {
        (isHandlerEnabled("new_list"))
    }

    @JvmStatic
    val commonHalf: Boolean by lazy {
        (isHandlerEnabled("common_half"))
    }

    @JvmStatic
    val introHalf: Boolean by lazy {
        (isHandlerEnabled("intro_half"))
    }

    @JvmStatic
    val responsiveRight: Boolean by lazy {
        (isHandlerEnabled("responsive_right"))
    }

    /**
     * [from]的组件是否被拦截
     */
    @JvmStatic
    fun isHandlerEnabled(from: String): Boolean {
        // For from "cms", this reads namespace "ns_stability_event_handler_cms" and key
        // "cms_is_enable"; a missing entry defaults to "1", so the handler counts as enabled.
        return (ConfigProvider.getConfig(
            "ns_stability_event_handler_$from", "${from}_is_enable", "1"
        ) == "1")
    }

    /**
     * 通过反射获取系统属性
     *
     * @param key 系统属性的key debug.com.youku.detail.stability
     */
    @JvmStatic
    fun getSystemProperty(key: String?): String {
        var value = ""
        try {
            // Calls the static SystemProperties.get(String) by reflection; the receiver passed to
            // invoke plays no part for a static method.
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            value = get.invoke(c, key) as String
        } catch (e: Exception) {
        }
        // A reflection failure is swallowed, leaving the initial value in place.
        return value
    }
}
