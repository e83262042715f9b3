/*
 * Gates per-page switch centers behind a master flag that is read once from remote config when the
 * object is first used, and answers whether a given switch is disabled. When the flag is off or
 * its read fails, every lookup returns null or false, so callers see each switch as enabled. It
 * also provides the expiry test that SwitchCenter applies to switch data.
 */
package com.youku.stability.switchs

import com.youku.middlewareservice.provider.config.ConfigProvider
import com.youku.stability.StabilityLogger
import com.youku.stability.StabilityPageType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

object SwitchCenterManager {

    private val pageCache = HashMap<StabilityPageType, SwitchCenter>()

    private var isOpen: Boolean = false

    init {
        try {
            // 开关
            isOpen = ConfigProvider.getConfig("ns_stability_switch_center", "switch_state", false)
            StabilityLogger.error("开关中心，配置状态：$isOpen")
        } catch (throwable: Throwable) {
            StabilityLogger.error("开关中心，解析配置失败")
        }
    }
    /**
     * 获取开关中心
     */
    @JvmStatic
    fun getSwitchCenter(pageType: StabilityPageType): SwitchCenter? {
        if (!isOpen) return null
        return pageCache[pageType]
    }
    /**
     * 判断播放页的一个开关是否关闭
     *
     * @param subKeyOrBizKey 开关中心子开关或bizKey
     */
    @JvmStatic
    fun isPlayPageSwitchDisabled(subKeyOrBizKey: String): Boolean {
        return isSwitchDisabled(subKeyOrBizKey, StabilityPageType.PLAY_PAGE)
    }
    /**
     * 判断一个开关是否关闭
     *
     * @param subKeyOrBizKey 开关中心子开关或bizKey
     */
    @JvmStatic
    fun isSwitchDisabled(subKeyOrBizKey: String, pageType: StabilityPageType): Boolean {
        if (!isOpen) return false
        val targetSwitchItemInfo = getSwitchCenter(pageType)?.findSwitchItem(subKeyOrBizKey) ?: return false
        return !targetSwitchItemInfo.enable
    }

    /**
     * Parses versionTime as yyyy-MM-dd HH:mm:ss in the default locale and treats timeout as
     * seconds, so a version stamped 10:00:00 with timeout 60 expires after 10:01:00. Unparseable
     * input, or any exception, counts as not expired.
     */
    fun isVersionExpired(versionTime: String, timeout: Int): Boolean {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = sdf.parse(versionTime) ?: return false
            // 版本时间的时间戳
            val versionTimeMills = date.time
            // 当前时间的时间戳
            val currentTimeMillis = Calendar.getInstance().timeInMillis
            var expiredTimeMills = timeout.toLong()
            expiredTimeMills *= 1000
            // 判断数据是否过期
            var expiredTime =  currentTimeMillis > versionTimeMills + expiredTimeMills
            expiredTime
        } catch (e: Exception) {
            false
        }
    }
}
