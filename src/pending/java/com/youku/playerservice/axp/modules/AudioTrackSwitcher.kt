/*
 * Applies a chosen audio track by storing it in the PlayInfo under "tempMediaAudioInfo", then
 * stopping and replaying the current VodItem from the saved progress.
 */
@file:JvmName("AudioTrackSwitcher")

package com.youku.playerservice.axp.modules

import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.item.MediaTrackInfo
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.playinfo.PlayInfo

fun applyAudioInfo(protocol: IPlayerImplProtocol, playInfo: PlayInfo, info: MediaTrackInfo) {
    playInfo.put("tempMediaAudioInfo", info)

    // 停止后从当前进度重新起播
    protocol.stop()

    val startPosition = playInfo.progress
    // The cast throws ClassCastException when the current item is not a VodItem.
    val currVodItem = playInfo.playItem as VodItem
    currVodItem.setStartTime(startPosition)

    protocol.playWithPlayInfo(playInfo)
}
