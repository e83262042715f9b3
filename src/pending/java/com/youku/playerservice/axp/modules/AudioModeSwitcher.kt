/*
 * Moves an offline VOD item between audio-only and normal playback. It validates the request,
 * flips the mode on PlayInfo, recomputes the start position and replays the item. Each rejection
 * is sent to the callback as a failure. Success is reported separately, when restoreTempAudioMode
 * finds the tempAudioMode marker that switchAudioMode leaves behind.
 */
package com.youku.playerservice.axp.modules

import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.axp.player.Player2
import com.youku.playerservice.playinfo.PlayInfo

import java.util.HashMap

class AudioModeSwitcher(private val player: IPlayerImplProtocol) {
    /**
     * This field is set on each switchAudioMode call, and restoreTempAudioMode reports through it
     * as well, so a switch call must come first.
     */
    private lateinit var callback: Callback

    public fun switchAudioMode(toAudioMode: Boolean, playInfo: PlayInfo?, callback: Callback) {
        this.callback = callback
        if (playInfo == null) {
            reportFailure("playInfo为空，无法切换")
            return
        }
        if (toAudioMode == playInfo.isAudioMode) {
            reportFailure("playInfo状态已经是" + toAudioMode + "，无法切换")
            return
        }
        val curPlayItem = playInfo.playItem as? VodItem
        if (curPlayItem == null) {
            reportFailure("curPlayItem为空，无法切换")
            return
        }
        // Only items flagged offline get past this check.
        if (!curPlayItem.isOffline) {
            reportFailure("当前playItem没有音频流可以切音频模式")
            return
        }
        // This marker lets restoreTempAudioMode report the new mode later.
        playInfo.put("tempAudioMode", toAudioMode)
        playInfo.setAudioMode(toAudioMode)
        val progress = playInfo.progress
        val stream = curPlayItem.stream
        let {
            // Restricted streams keep the raw progress. Otherwise progress goes through
            // toRealPosition when entering audio mode and toDisplayPosition when leaving it.
            curPlayItem.setStartTime(
                if (stream.isRestricted) progress else (if (toAudioMode) playInfo.toRealPosition(
                    progress.toInt()
                ) else playInfo.toDisplayPosition(
                    progress.toInt()
                )).toLong()
            )
        }

        // Only a Player2 is stopped and replayed; any other player gets the new mode and start
        // time without a restart.
        if (player is Player2) {
            player.stop()
            playInfo.playItem=(curPlayItem)
            player.playWithPlayInfo(playInfo)
        }
    }

    fun restoreTempAudioMode(playInfo: PlayInfo): Boolean {
        val tempAudioMode = playInfo["tempAudioMode"] as? Boolean
        // Clearing the marker means a mode change is reported just once.
        if (tempAudioMode != null) {
            playInfo.put("tempAudioMode", null)
            notifyModeChanged(tempAudioMode)
            return true
        }
        return false
    }

    private fun reportFailure(msg: String) {
        val data = HashMap<String?, Any?>()
        data["msg"] = msg
        callback.onAudioModeChangeFinished(false, data)
    }

    private fun notifyModeChanged(open: Boolean) {
        val data: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        data["open"] = open
        callback.onAudioModeChangeFinished(true, data)
    }

    public fun onStop() {
    }
}
