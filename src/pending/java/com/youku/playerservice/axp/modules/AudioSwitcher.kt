/*
 * Switches the audio track or sound effect of the current VOD item and reports the outcome to an
 * AudioInfoCallback. switchAudio validates the request, stores the chosen AudioType under
 * tempAudio and branches on its effect type. Client effects apply a sound filter, while source
 * effects select a matching track. Results come directly, through handleTrackResult after a track
 * selection, or through finishTempAudio. notifyResult clears tempAudio and commits it as audioType
 * only on success.
 */
package com.youku.playerservice.axp.modules

import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.axpinterface.PlayerAction
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.playinfo.PlayInfo
import com.youku.upsplayer.module.AudioType

import java.util.HashMap

class AudioSwitcher(
    private val player: IPlayerImplProtocol
) {
    /**
     * This field is set on each switchAudio call and used by every report, so the other public
     * methods rely on a prior switchAudio.
     */
    private lateinit var callback: AudioInfoCallback

    public fun switchAudio(audioId: String?, playInfo: PlayInfo?, callback: AudioInfoCallback) {
        this.callback = callback
        if (audioId == null) {
            reportFailure("audioId为空，无法切换")
            return
        }
        if (playInfo == null) {
            reportFailure("playInfo为空，无法切换")
            return
        }
        val responseJsonNode = playInfo.playInfo
        if (responseJsonNode == null) {
            reportFailure("response为null")
            return
        }
        val audioTypeList = playInfo.audioTypes
        if (audioTypeList == null) {
            reportFailure("audioTypeList为null")
            return
        }
        val audioType = playInfo.findAudioType(audioId)
        if (audioType == null) {
            reportFailure("选出的audioType为null，$audioTypeList")
            return
        }
        player.playerTrack.onMsg("switchAudioId", mapOf("value" to audioId))
        // The value is stored before branching. An effect type other than client or source leaves
        // it set, and nothing further happens here.
        playInfo.put("tempAudio", audioType)
        if ("client" == audioType.audio_effect_type) {
            applySoundEffectFilter(playInfo, audioType.audio_filter)
        } else if ("source" == audioType.audio_effect_type) {
            selectAudioBySource(playInfo, audioId)
        }
    }

    private fun applySoundEffectFilter(playInfo: PlayInfo, audioFilter: Int) {
        val curPlayItem = playInfo.playItem as VodItem
        val stream = curPlayItem.stream
        val languageCode = playInfo.langCode
        // Client effects run on the aac2.0 track for the current language. If that track is
        // missing, track selection is skipped and only the filter is applied.
        val aac20track = stream.findTrack(playInfo.langCode, "aac2.0")
        if (aac20track != null) {
            // In audio mode the track is handed to AudioTrackSwitcher, and this method returns
            // without applying the filter or reporting.
            if (playInfo.isAudioMode) {
                AudioTrackSwitcher.applyAudioInfo(player, playInfo, aac20track)
                return
            }
            // 结果在下方直接回调，音轨切换的回调不再通知
            playInfo.put("selectTrackNotCallback", true)
            player.selectTrack("filter:language=$languageCode;audiotype=" + aac20track.audioType)
        }
        if (player.isPaused) {
            player.start()
        }
        // The filter value comes straight from the AudioType, and the result is reported at once
        // as a soft switch.
        val playerParams: MutableMap<String, Any?> = HashMap()
        playerParams["audio_filter"] = audioFilter
        player.doAction<Any?>(PlayerAction.UPDATE_SOUND_EFFECT_FILTER, playerParams)
        notifyResult(playInfo, true, "端侧音效切换成功", null, false)
    }

    private fun selectAudioBySource(playInfo: PlayInfo, audioId: String?) {
        val curPlayItem = playInfo.playItem as VodItem
        val stream = curPlayItem.stream
        val languageCode = playInfo.langCode
        val trackSurround = stream.findTrack(playInfo.langCode, audioId)
        // A missing track is reported as a failure, which also clears tempAudio.
        if (trackSurround == null) {
            notifyResult(playInfo, false, "获取音轨对象为空", null, false)
            return
        }
        // Any client filter left from an earlier switch is reset to 0 before the source track
        // takes over.
        resetSoundEffectFilter()
        if (playInfo.isAudioMode) {
            AudioTrackSwitcher.applyAudioInfo(player, playInfo, trackSurround)
        } else {
            if (player.isPaused) {
                player.start()
            }
            // The outcome of this selection arrives later through handleTrackResult.
            player.selectTrack("filter:language=" + languageCode + ";audiotype=" + trackSurround.audioType)
        }
    }

    private fun resetSoundEffectFilter() {
        val playerParams: MutableMap<String, Any?> = HashMap()
        playerParams["audio_filter"] = 0
        player.doAction<Any?>(PlayerAction.UPDATE_SOUND_EFFECT_FILTER, playerParams)
    }

    /**
     * Returns false when no temporary audio is pending. Otherwise it reapplies a client filter,
     * writes any non-1.0 speed back to the player and reports a hard switch.
     */
    public fun finishTempAudio(playInfo: PlayInfo): Boolean {
        val tempAudio = playInfo["tempAudio"]
        if (tempAudio !is AudioType) {
            return false
        }
        if ("client" == tempAudio.audio_effect_type) {
            val playerParams: MutableMap<String, Any?> = HashMap()
            playerParams["audio_filter"] = tempAudio.audio_filter
            player.doAction<Any?>(PlayerAction.UPDATE_SOUND_EFFECT_FILTER, playerParams)
        }
        val speed = player.playSpeed.toDouble()
        if (speed != 1.0) {
            player.playSpeed = (speed)
        }
        notifyResult(playInfo, true, "音频模式切音轨", null, true)
        return true
    }

    /**
     * Returns true when the result is consumed. Either the flag from applySoundEffectFilter
     * suppresses this one report, or a pending tempAudio is reported with the result's success
     * value and an optional string obj. If the success value is missing or no tempAudio is
     * pending, it returns false and reports nothing.
     */
    public fun handleTrackResult(playInfo: PlayInfo, result: Map<String?, Any?>): Boolean {
        if (playInfo["selectTrackNotCallback"] != null) {
            playInfo.put("selectTrackNotCallback", null)
            return true
        }
        val success = result["success"] as? Boolean
        if (success == null) {
            return false
        }
        val tempAudio = playInfo["tempAudio"] as? AudioType ?: return false
        val success1 = success
        val msg: String = if (success1) "音轨音效切换成功" else "音轨音效切换失败"
        val obj = result["obj"]
        val objStr: String? = if (obj is String) obj else null
        notifyResult(playInfo, success1, msg, objStr, false)
        return true
    }

    /**
     * No PlayInfo is passed, so tempAudio is left untouched.
     */
    private fun reportFailure(msg: String) {
        notifyResult(null, false, msg, null, false)
    }

    private fun notifyResult(playInfo: PlayInfo?, success: Boolean, msg: String, obj: String?, isHardSwitch: Boolean) {
        // For example, a failed track result clears tempAudio but leaves the previous audioType in
        // place.
        if (playInfo != null) {
            val tempAudio: AudioType = playInfo["tempAudio"] as AudioType
            playInfo.put("tempAudio", null)
            if (success) {
                playInfo.audioType = tempAudio
            }
        }
        val data = HashMap<String?, Any?>()
        data["msg"] = msg
        data["obj"] = obj
        data["isHardSwitch"] = isHardSwitch
        callback.onFinished(success, data)
    }
}
