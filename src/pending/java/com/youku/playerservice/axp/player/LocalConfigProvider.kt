/*
 * Answers namespace/key lookups for player-side settings by computing values from the current play
 * info and the device state. getLocalConfig branches on namespace first and then on key. The host
 * namespace builds play URLs or reports double-channel status. The downloader namespaces expose
 * feed-mode, carrier, P2P and free-flow flags, device_info gives network identity, and play_info
 * reports network measurements and timing. Flags are returned as the strings 1 or 0, and failures
 * inside guarded branches become 0, an empty string or null. A namespace that matches nothing
 * yields null, and no branch reads the passed defaultValue.
 */
package com.youku.playerservice.axp.player

import android.content.Context
import com.youku.arch.analysis.net.ScoreCalculator
import com.youku.arch.netinfo.NetInfoManager
import com.youku.arch.probe.plugins.NetConnMonitorPlugin
import com.youku.arch.probe.plugins.ProbePluginManager
import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.playerservice.axp.axpinterface.PlayDefinition
import com.youku.playerservice.axp.domain.DomainHelper
import com.youku.playerservice.axp.p2p.FreeFlowHelper
import com.youku.playerservice.axp.p2p.P2pManager
import com.youku.playerservice.axp.p2p.PcdnType
import com.youku.playerservice.axp.utils.AppUtils
import com.youku.playerservice.axp.utils.NetworkDeviceInfoUtil
import com.youku.toolkit.KeyValueMap

/**
 * Holds the context and the player whose current play info every lookup reads.
 */
class LocalConfigProvider(private val context: Context, private val player: Player2) {
    fun getLocalConfig(namespace: String, key: String, defaultValue: String?): String? {
        // Play info is fetched once per call, so every branch in this call works on the same
        // object.
        var playInfo = player.getPlayInfo()
        //获取播放地址
        if ("host" == namespace) {
            // For host, the key itself is a key-value query string, so one key carries both the
            // query type and the URL.
            val params = KeyValueMap.of(key).getMap()
            //双通道配置
            if ("doubleChannelEnable" == params["queryType"]) {
                // Double-channel status is reported as 1 or 0 and takes precedence over any url
                // parameter in the same key.
                return if (DomainHelper.isDoubleChannelEnable(params)) "1" else "0"
            }
            val url = params["url"]
            // Without a url parameter, control falls through the other namespace checks and ends
            // with null.
            if (!url.isNullOrEmpty()) {
                // The whole key string, not just the parsed params, is passed on as the query for
                // the URL builder.
                return buildPlayUrl(context, playInfo, url, key)
            }
        }

        //获取dspSwitch
        if ("downloader_cfg" == namespace) {
            if ("dspSwitch" == key) {
                if (playInfo != null) {
                    // Returns an empty string when play info lacks dspSwitch; with no play info
                    // the method falls through to null.
                    return playInfo.getString("dspSwitch", "")
                }
            }
        }

        //下载器所需信息
        if ("downloader_info" == namespace) {
            when (key) {
                "isFeedMode" -> {
                    // Only the short-video scene counts as feed mode and gives 1; every other
                    // scene gives 0.
                    return if (playInfo.getPlayParams()
                            .getPlayScene() != PlayDefinition.PlayScene.SHORT_VIDEO
                    ) "0" else "1"
                }
                "carrierType" -> {
                    return try {
                        // Any exception while reading the carrier type is reported as carrier 0.
                        FreeFlowHelper.getCarrierType(context)
                    } catch (e: Exception) {
                        "0"
                    }
                }
                "canUseP2P" -> {
                    // P2P is checked only in the family app; elsewhere, or on any exception, the
                    // answer stays 0.
                    var canUseP2P = false
                    try {
                        if (AppUtils.isFamilyApp(context)) {
                            // VOD and LIVE play types map to their PCDN types, and any other play
                            // type asks with NONE.
                            var type = PcdnType.NONE
                            if (playInfo.getPlayParams()
                                    .getPlayType() == PlayDefinition.PlayType.VOD
                            ) {
                                type = PcdnType.VOD
                            } else if (playInfo.getPlayParams()
                                    .getPlayType() == PlayDefinition.PlayType.LIVE
                            ) {
                                type = PcdnType.LIVE
                            }
                            canUseP2P = P2pManager.getInstance(context)
                                .canUseP2p(context, type)
                        }
                    } catch (e: Exception) {
                        //ignore
                    }
                    return if (!canUseP2P) "0" else "1"
                }
                "pseudoCode" -> {
                    try {
                        if (AppUtils.isFamilyApp(context)) {
                            // The caller comes from the scene: short video gives feed, the two
                            // live scenes keep live, and every other scene gives onDemand.
                            var caller = "live"
                            if (playInfo.getPlayParams().getPlayScene() == PlayDefinition.PlayScene.SHORT_VIDEO) {
                                caller = "feed"
                            } else if (playInfo.getPlayParams().getPlayScene() != PlayDefinition.PlayScene.LIVE_YOUKU && playInfo.getPlayParams().getPlayScene() != PlayDefinition.PlayScene.LIVE_LAIFENG) {
                                caller = "onDemand"
                            }
                            return FreeFlowHelper.pseudoCode(context, caller)
                        }
                    } catch (e: Exception) {
                        //ignore
                    }
                    // Outside the family app, or after an exception, the pseudo code is an empty
                    // string.
                    return ""
                }
                "isFreeFlow", "isProxy" -> {
                    // Both keys share this branch: isFreeFlow asks isFreeFlow2 and isProxy asks
                    // isFreeFlowProxy, each with the same caller mapping as pseudoCode.
                    var isFreeFlow = "0"
                    try {
                        if (AppUtils.isFamilyApp(context)) {
                            if (key == "isFreeFlow") {
                                var caller = "live"
                                if (playInfo.getPlayParams().getPlayScene() == PlayDefinition.PlayScene.SHORT_VIDEO) {
                                    caller = "feed"
                                } else if (playInfo.getPlayParams().getPlayScene() != PlayDefinition.PlayScene.LIVE_YOUKU && playInfo.getPlayParams().getPlayScene() != PlayDefinition.PlayScene.LIVE_LAIFENG) {
                                    caller = "onDemand"
                                }
                                isFreeFlow =
                                    if (FreeFlowHelper.isFreeFlow2(context, caller)) "1" else "0"
                            } else {
                                var caller = "live"
                                if (playInfo.getPlayParams().getPlayScene() == PlayDefinition.PlayScene.SHORT_VIDEO) {
                                    caller = "feed"
                                } else if (playInfo.getPlayParams().getPlayScene() != PlayDefinition.PlayScene.LIVE_YOUKU && playInfo.getPlayParams().getPlayScene() != PlayDefinition.PlayScene.LIVE_LAIFENG) {
                                    caller = "onDemand"
                                }
                                isFreeFlow =
                                    if (FreeFlowHelper.isFreeFlowProxy(context, caller)) "1" else "0"
                            }
                        }
                    } catch (e: Exception) {
                        //ignore
                    }
                    // Outside the family app, or on an exception, the value is still 0, so the
                    // answer is 0.
                    return if ("0" != isFreeFlow) "1" else "0"
                }
            }
        }

        //ip_mac_sim
        if ("device_info" == namespace) {
            if ("ip_mac_sim" == key) {
                // Device identity is only given in the family app; other apps get an empty string.
                return if (AppUtils.isFamilyApp(context)) NetworkDeviceInfoUtil.getIpMacSimInfo() else ""
            }
        }

        if ("play_info" == namespace) {
            // Every play_info key runs inside this guard. Outside the family app, for an unknown
            // key, or after any throwable, the result is an empty string; keys that find no
            // measurement return null instead.
            try {
                if (AppUtils.isFamilyApp(context)) {
                    if ("netHighLatency" == key) {
                        // The measured high-latency value is turned into text by string
                        // concatenation.
                        return "" + NetInfoManager.getInstance().measure().getHighLatency()
                    } else if ("hms_bandwidth" == key) {
                        // hms_bandwidth is always reported as empty.
                        return ""
                    } else if ("net_score" == key) {
                        return "" + ScoreCalculator.getInstance()
                            .CalcScore()
                    } else if ("net_bandwidth" == key) {
                        if (ProbePluginManager.getPlugin(NetConnMonitorPlugin.NAME) != null) {
                            val monitorPlugin =
                                ProbePluginManager.getPlugin(NetConnMonitorPlugin.NAME) as NetConnMonitorPlugin
                            // The value at index 1 of the predicted bandwidth is returned, and
                            // -1.0 there means no prediction, which gives null.
                            val bandWith = monitorPlugin.predictBandwidth
                            return if (bandWith[1] != -1.0) {
                                bandWith[1].toString()
                            } else {
                                null
                            }
                        }
                        return null
                    } else if ("net_bw_range" == key) {
                        if (ProbePluginManager.getPlugin(NetConnMonitorPlugin.NAME) != null) {
                            val monitorPlugin =
                                ProbePluginManager.getPlugin(NetConnMonitorPlugin.NAME) as NetConnMonitorPlugin
                            val bandWith = monitorPlugin.predictBandwidth
                            return if (bandWith[1] != -1.0) {
                                // The range joins indexes 0 and 2 while availability is still
                                // judged by index 1. For example, [1.5, 2.0, 3.0] gives 1.5-3.0.
                                bandWith[0].toString() + "-" + bandWith[2]
                            } else {
                                null
                            }
                        }
                        return null
                    } else if ("enableNetDetection" == key) {
                        // This key is read from remote config rather than computed, and defaults
                        // to 0.
                        return ConfigFetcher.getInstance().getConfig("speed_test", "enable_wifi_monitor","0")
                    } else if ("nwNetCost" == key) {
                        val netCost = NetInfoManager.getInstance().measure()
                        // Only a positive cost time is reported; a zero or negative time gives
                        // null.
                        return if (netCost != null && netCost.costTime > 0) {
                            netCost.costTime.toString()
                        } else {
                            null
                        }
                    } else if("uplayer_ups_net_cost" == key){
                        // Without a play-info response this key returns an empty string, unlike
                        // the null returned when a response has no usable time.
                        val playInfoResponse = playInfo.getPlayInfo() ?: return ""
                        if(playInfoResponse.getInfoType()== PlayDefinition.PlayInfoType.UPS){
                            val response = playInfoResponse.getUrlPlayInfo()
                            // For UPS responses, the parse-start time from the UPS time trace is
                            // reported when it is positive.
                            return if(response != null && response.getVideoInfo() != null && response.getVideoInfo().getConnectStat().mUpsTimeTraceBean.timeStartParseResult > 0){
                                "" + response.getVideoInfo().getConnectStat().mUpsTimeTraceBean.timeStartParseResult
                            }else{
                                null
                            }
                        }else if(playInfoResponse.getInfoType() == PlayDefinition.PlayInfoType.LIVE){
                            // For live responses, the live time is reported when it is positive.
                            return if(playInfoResponse.getLiveTime() > 0){
                                "" + playInfoResponse.getLiveTime()
                            }else{
                                null
                            }
                        }
                        // Any other info type has no network cost and gives null.
                        return null
                    }
                }
            } catch (ignore: Throwable) {
            }
            // Reached after an unmatched key, outside the family app, or after a caught throwable.
            return ""
        }
        // Any namespace not handled above yields null.
        return null
    }
}
