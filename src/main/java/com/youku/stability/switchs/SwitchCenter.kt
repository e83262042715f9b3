/*
 * Looks up one switch item by key or bizkey in a two-level switch tree and reports the item when
 * it is disabled. Server data from the config is preferred. The locally held switch info is the
 * fallback when that data is missing or expired, and expiry is judged by
 * SwitchCenterManager.isVersionExpired. Only disabled items are returned, so a non-null result
 * means the switch is off.
 */
package com.youku.stability.switchs

import com.youku.stability.StabilityDomain
import com.youku.stability.StabilityLogger
import com.youku.stability.StabilityPageType
import com.youku.stability.StabilityReporter
import com.youku.stability.switchs.bean.SwitchInfo
import com.youku.stability.switchs.bean.SwitchItemInfo

import java.util.LinkedHashMap

class SwitchCenter {
    // 页面的标识
    private var pageType: StabilityPageType = StabilityPageType.PLAY_PAGE
    private var switchCenterConfig: ISwitchCenterConfig? = null
    private var switchInfo: SwitchInfo? = null

    /**
     * switchCenter
     *      subSwitchInfo1
     *          switchItemInfo1
     *          switchItemInfo2
     *          switchItemInfo3
     *      subSwitchInfo2
     *          switchItemInfo4
     *          switchItemInfo5
     *          switchItemInfo6
     *
     */
    fun findSwitchItem(subKeyOrBizKey: String): SwitchItemInfo? {
        System.currentTimeMillis()
        val tempSwitchCenterConfig = switchCenterConfig
        // 优先检测服务器的
        var tempSwitchInfo: SwitchInfo? = tempSwitchCenterConfig?.switchData()
        // Expired server data is replaced by the local copy, which is checked for expiry again
        // below, so if both are expired the lookup yields null.
        if (tempSwitchInfo != null && SwitchCenterManager.isVersionExpired(tempSwitchInfo.versionTime, tempSwitchInfo.timeout)) {
            tempSwitchInfo = switchInfo
        }
        if (tempSwitchInfo == null) {
            tempSwitchInfo = switchInfo
        }
        if (tempSwitchInfo == null) {
            return null
        }
        // 数据已过期
        if (SwitchCenterManager.isVersionExpired(tempSwitchInfo.versionTime, tempSwitchInfo.timeout)) {
            return null
        }
        var targetSwitchItemInfo: SwitchItemInfo? = null
        // Scans groups and items in order and stops at the first match, so an earlier item wins
        // over a later one with the same key.
        loop@ for (subSwitchInfo in tempSwitchInfo.switchs) {
            for (switchItem in subSwitchInfo.switchs) {
                if (switchItem.key.lowercase() == subKeyOrBizKey.lowercase()) {
                    targetSwitchItemInfo = switchItem
                    break@loop
                }
                // Bizkey is a comma list compared case-insensitively without trimming: bizkey
                // "Play,Ad" matches query "ad", but "Play, Ad" does not, because its piece is "
                // ad".
                val b = switchItem.bizkey?.lowercase()?.split(",")?.contains(subKeyOrBizKey.lowercase())
                if (b == true) {
                    targetSwitchItemInfo = switchItem
                    break@loop
                }
            }
        }
        targetSwitchItemInfo ?: return null
        // A matched item that is enabled returns null just like no match; only a disabled item is
        // logged, reported and returned.
        if (!targetSwitchItemInfo.enable) {
            StabilityLogger.info("命中开关配置，sceneName：${targetSwitchItemInfo.name} ，Key：$subKeyOrBizKey")
            StabilityReporter.report(
                    domain = StabilityDomain.SWITCH_CENTER,
                point = tempSwitchCenterConfig?.switchDataSource()?.alarmCode.toString(),
                type = targetSwitchItemInfo.key,
                params = buildReportMap(targetSwitchItemInfo),
            )
            return targetSwitchItemInfo
        }
        return null
    }

    private fun buildReportMap(targetSwitchItemInfo: SwitchItemInfo): Map<String, String> {
        val reportMap = LinkedHashMap<String, String>()
        reportMap["name"] = targetSwitchItemInfo.name
        reportMap["key"] = targetSwitchItemInfo.key
        reportMap["level"] = targetSwitchItemInfo.level.toString()
        reportMap["enable"] = targetSwitchItemInfo.enable.toString()
        reportMap["bizkey"] = targetSwitchItemInfo.bizkey ?: ""
        return reportMap
    }

}
