/*
 * Switches the audio language of a VOD item. switchLanguage checks the input, emits a
 * "switchLanguage" track message and stores the target code under "tempLangCode" as a pending
 * marker. It then either selects a track inside the current restricted stream or reselects a
 * VodItem at the same quality and replays it. finishHardSwitch and onSwitchResult complete the
 * switch only while that marker is non-empty. notifyFinished clears the marker, commits the
 * language on success, emits "onLanguageChangeFinish" and invokes the callback.
 */
package com.youku.playerservice.axp.modules

import android.text.TextUtils
import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.axp.item.StreamInfo
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.playinfo.PlayInfo
import com.youku.playerservice.playinfo.VodPlayInfo

/**
 * 封装语言切换的主要流程
 */
class LanguageSwitchModule(private val player: IPlayerImplProtocol) {
    /**
     * The callback is set at the start of switchLanguage. Any completion reaching notifyFinished
     * before the first switchLanguage throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: OnLanguageModuleCallback

    fun switchLanguage(langCode: String?, playInfo: PlayInfo?, callback: OnLanguageModuleCallback) {
        this.callback = callback
        if (langCode == null) {
            // Early failures pass a null playInfo, so "tempLangCode" is untouched and "langCode"
            // in the result is null.
            failSwitch("langCode为空，无法切换")
            return
        }
        if (playInfo == null) {
            failSwitch("playInfo为空，无法切换")
            return
        }
        val vodResponse = playInfo.playInfo as? VodPlayInfo
        if (vodResponse == null) {
            failSwitch("response为null")
            return
        }
        val currItem = playInfo.playItem as? VodItem
        if (currItem == null) {
            failSwitch("非点播无法切换语言")
            return
        }
        val currStream = currItem.stream

        val info: MutableMap<String, Any?> = HashMap()
        info["from"] = playInfo.langCode
        info["to"] = langCode
        player.playerTrack.onMsg("switchLanguage", info)

        //如果没有取到对应的vodItem，保持原状。所以这里要提前把临时语言code保存起来，一旦切换成功，就把它设置为当前的语言code
        playInfo.putString("tempLangCode", langCode)

        // A restricted stream switches tracks within the current stream. Otherwise a new item is
        // chosen at the current quality.
        if (currStream.isRestricted) {
            //调用内核的选流命令
            switchAudioTrack(langCode, currStream, playInfo)
        } else {
            val currQuality = currItem.quality
            switchByQuality(langCode, currQuality, playInfo, vodResponse)
        }
    }

    /**
     * 使用内核的mediaInfo执行选流操作
     */
    private fun switchAudioTrack(langCode: String, stream: StreamInfo, playInfo: PlayInfo) {
        // The lookup first matches the PlayInfo's audio type, then falls back to any audio type
        // for the language.
        var ati = stream.findTrack(langCode, playInfo.audioTypeKey)
        if (ati == null) ati = stream.findTrack(langCode, null)
        if (ati == null) {
            notifyFinished(playInfo, false, "通过" + langCode + "获取的音轨为空", null, false)
        } else {
            if (playInfo.isAudioMode) {
                applyAudioInfo(player, playInfo, ati)
            } else {
                if (player.isPaused) player.start()
                // Example: language "en" with audioType "t1" gives
                // "filter:language=en;audiotype=t1". An empty audioType gives only
                // "filter:language=en;".
                var command = "filter:language=$langCode;"
                if (!TextUtils.isEmpty(ati.audioType)) {
                    command += "audiotype=" + ati.audioType
                }
                player.selectTrack(command)
            }
        }
    }

    /**
     * 重新选出对应语言的流并重新起播
     */
    private fun switchByQuality(langCode: String, quality: Quality, playInfo: PlayInfo, vodResponse: VodPlayInfo) {
        val newItem = vodResponse.selectVodItem(playInfo.playParams, quality, langCode, playInfo.audioTypeKey)
        if (newItem == null) {
            // This failure path still clears "tempLangCode" through notifyFinished.
            notifyFinished(playInfo, false, "通过" + langCode + "选出的流为空", null, false)
        } else {
            player.stop()
            newItem.setStartTime(playInfo.progress)
            playInfo.playItem = newItem
            // langCode is committed here before replay, so a later failed completion reports this
            // new code.
            playInfo.langCode = langCode
            player.playWithPlayInfo(playInfo)
        }
    }

    /**
     * 硬切完成后，执行回调操作
     */
    fun finishHardSwitch(playInfo: PlayInfo): Boolean {
        // Returns false when no switch is pending, so the caller can route the event elsewhere.
        val tempSwitch = playInfo["tempLangCode"] as? String
        if (!TextUtils.isEmpty(tempSwitch)) {
            notifyFinished(playInfo, true, "硬切切换成功", null, true)
            return true
        }
        return false
    }

    fun onSwitchResult(playInfo: PlayInfo, data: Map<String, Any?>): Boolean {
        val tempSwitch = playInfo["tempLangCode"] as? String
        if (!TextUtils.isEmpty(tempSwitch)) {
            // A missing or non-Boolean "success" counts as failure.
            val success = data["success"] as? Boolean ?: false
            val msg =
                if (success) {
                    "音轨语言切换成功"
                } else {
                    "音轨语言切换失败"
                }
            notifyFinished(playInfo, success, msg, data["obj"] as? String, false)
            return true
        } else return false
    }

    private fun failSwitch(msg: String) {
        notifyFinished(null, false, msg, null, false)
    }

    private fun notifyFinished(
        playInfo: PlayInfo?,
        success: Boolean,
        msg: String,
        error: String?,
        isHardSwitch: Boolean
    ) {
        if (playInfo != null) {
            // The marker is read and then cleared, so a second completion event for the same
            // switch returns false from the callers above.
            val tempSwitch = playInfo.getString("tempLangCode", null)
            playInfo.putString("tempLangCode", null)
            if (success) {
                playInfo.langCode = tempSwitch
            }
        }

        val result: MutableMap<String, Any?> = HashMap()
        result["msg"] = msg
        result["obj"] = error
        result["langCode"] = playInfo?.langCode
        result["isHardSwitch"] = isHardSwitch

        player.playerTrack.onMsg("onLanguageChangeFinish", result)

        // The callback runs after the track message, with the committed (or unchanged) langCode
        // already in the result.
        callback.onFinished(success, result)
    }
}
