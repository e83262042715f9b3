/*
 * Builds the play URL returned for host lookups, trying up to three sources in order. With a
 * play-info response present, it adds the UPS domain controller and a playMode to the query and
 * asks DomainHelper to build the URL. If that gives nothing, it retries with the play item's
 * domainController after updating the domain. Finally it falls back to the play item's free-flow
 * or plain URL. The FUNTEE client and a mid-roll ad URL stop the process early with null.
 */
package com.youku.playerservice.axp.player

import android.content.Context
import com.youku.alixplayer.config.AlixConfig
import com.youku.phone.freeflow.utils.NetworkState
import com.youku.playerservice.axp.axpinterface.PlayDefinition
import com.youku.playerservice.axp.domain.DomainHelper
import com.youku.playerservice.playinfo.PlayInfo
import com.youku.playerservice.playinfo.VideoShowType
import com.youku.playerservice.axp.utils.ClientType
import com.youku.toolkit.KeyValueMap

fun buildPlayUrl(context: Context, playInfo: PlayInfo, urlStr: String, queryStr: String) : String? {
    return resolvePlayUrl(context, playInfo, urlStr, queryStr)
}

private fun resolvePlayUrl(context: Context, playInfo: PlayInfo, urlStr: String, queryStr: String) : String? {
    // On the FUNTEE client no URL is built and null is returned.
    if (ClientType.`is`(context, ClientType.FUNTEE)) return null

    // This single map is changed by both stages below, so entries added in the first stage are
    // still present in the second.
    val query = KeyValueMap.of(queryStr).getMap()
    if (playInfo.getPlayInfo() != null) {
        if (playInfo.getPlayInfo()
                .getInfoType() == PlayDefinition.PlayInfoType.UPS
        ) {
            val playInfoResponse = playInfo.getPlayInfo()
            val domainController =
                playInfoResponse?.getUrlPlayInfo()?.getVideoInfo()?.getDomainController()
            if (!domainController.isNullOrEmpty()) {
                query["domainController"] = domainController
            }
        }
        // Short video gets feed. Other scenes take playMode from the URL's show type: a pre-roll
        // ad gives ad, any other non-mid-roll type gives video, and a mid-roll ad returns null at
        // once.
        if (playInfo.getPlayScene() == PlayDefinition.PlayScene.SHORT_VIDEO) {
            query["playMode"] = "feed"
        } else if (!urlStr.isNullOrEmpty()) {
            val videoShowType = VideoShowType.getVideoShowType(urlStr)
            if (VideoShowType.isPreType(videoShowType)) { //片头广告
                query["playMode"] = "ad"
            } else if (VideoShowType.isMidType(videoShowType)) { //插片广告
                return null
            } else {
                query["playMode"] = "video"
            }
        }
        val url = DomainHelper.buildUrl(urlStr, query, context)
        // An empty build result falls through to the play item's domainController.
        if (!url.isNullOrEmpty()) return url
    }

    //没有播放信息或未得到地址时，使用播放项上的 domainController
    val domainController = playInfo.getPlayItem()?.getString("domainController", null)
    if (!domainController.isNullOrEmpty() && !urlStr.isNullOrEmpty()) {
        query["domainController"] = domainController
        // In this stage, playMode is only set for short video; otherwise any value left from the
        // first stage is kept.
        if (playInfo.getPlayScene() == PlayDefinition.PlayScene.SHORT_VIDEO) {
            query["playMode"] = "feed"
        }
        // The domain is updated from the URL and query before the URL is built again.
        DomainHelper.updateDomain(context, urlStr, query)
        val url = DomainHelper.buildUrl(urlStr, query, context)
        if (!url.isNullOrEmpty()) return url
    }

    // Used when no built URL exists; the free-flow URL is chosen only when the config allows it
    // and free flow is active.
    return if (AlixConfig.getInstance().isFreeFlowUrlEnabled() && NetworkState.isFreeFlowActive()) {
        playInfo.getPlayItem()?.getFreeFlowPlayUrl()
    } else {
        playInfo.getPlayItem()?.getPlayUrl()
    }
}
