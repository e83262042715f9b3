/*
 * Drives a quality switch in two phases. switchQuality checks the input, picks the target VodItem,
 * records the current and target items, and then either hard-switches in place or stops and
 * replays the target. The player side must later report the outcome through confirmHardSwitch,
 * onSoftSwitchDone or fallbackToPrevious. Each of these tests whether both recorded items are
 * present and ends in finishSwitch, which clears them and invokes the callback. reset drops a
 * pending switch without any callback.
 */
package com.youku.playerservice.axp.modules

import android.content.Context
import com.youku.playerservice.axp.axpinterface.IPlayerImplProtocol
import com.youku.playerservice.axp.axpinterface.PlayDefinition
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.axp.player.Player2
import com.youku.playerservice.playinfo.PlayInfo
import com.youku.playerservice.playinfo.VodPlayInfo
import com.youku.playerservice.axp.utils.ApsUtil
import com.youku.playerservice.axp.utils.AxpLog
import com.youku.playerservice.axp.utils.ClientType
import com.youku.playerservice.axp.utils.DisplayUtils

/**
 * 封装切换清晰度的主要流程
 *
 * 1. 根据目标quality，选出目标vodItem
 * 2. 若可硬切，直接硬切
 * 3. 若不能硬切，停止后用目标vodItem重新开始播放
 * 4. 切换完成后，执行回调
 */
class ClaritySwitchModule(
    private val mContext: Context,
    private val mPlayer: IPlayerImplProtocol,
    private val mRetryModule: PlayRetryModule
) {
    /**
     * Each switchQuality call replaces this callback, so a still-pending earlier switch reports to
     * the newest callback.
     */
    private var callback: ((Boolean, Map<String, Any?>) -> Unit)? = null
    /**
     * currentItem and targetItem are both non-null only from a successful switchQuality until the
     * next finishSwitch or reset. The completion methods treat this as the "switch pending" test.
     */
    private var currentItem: VodItem? = null
    private var targetItem: VodItem? = null

    /**
     * 切换到某个清晰度，并在切换完成后回调
     */
    fun switchQuality(
        quality: Quality,
         callback: (Boolean, Map<String, Any?>) -> Unit
    ) {
        this.callback = callback
        val playInfo = mPlayer.playInfo
        if (playInfo == null) {
            // failSwitch passes a null playInfo, so the callback gets false and only a "msg"
            // entry. finishSwitch also clears any pair left by an earlier switch.
            failSwitch("playInfo为空，无法切档")
            return
        }
        val logInfo = HashMap<String, String>()
        logInfo["fromQuality"] = quality.description
        val response = playInfo.playInfo
        val vodResponse = response as? VodPlayInfo
        if (vodResponse == null) {
            failSwitch("response为空，无法切档")
            return
        }
        val currItem = playInfo.playItem as? VodItem
        if (currItem == null) {
            failSwitch("当前PlayItem为空，无法切档")
            return
        }
        val langCode = playInfo.langCode
        //根据目标清晰度, 选出目标PlayItem
        val toVodItem = vodResponse.selectSwitchItem(
            playInfo.playParams, quality, langCode, playInfo.sourceAudioType
        )
        if (toVodItem == null) {
            failSwitch("选出VodItem为空，无法切档")
            return
        }
        this.currentItem = currItem
        this.targetItem = toVodItem
        val apsEnabled =
            ApsUtil.isApsEnabled() && playInfo.playScene === PlayDefinition.PlayScene.SHORT_VIDEO
        val sameDisplayMode = DisplayUtils.isSameDisplayMode(currItem, toVodItem)
        // Example: same display mode with APS off gives a hard switch. With APS on in a
        // SHORT_VIDEO scene the switch is soft, even when the display mode matches.
        val isHardSwitch = sameDisplayMode && !apsEnabled
        //如果支持硬切
        if (ClientType.`is`(mContext, ClientType.YOUKU) && isHardSwitch) {
            // A paused player is resumed before switchPlayItem.
            if (mPlayer.isPaused) mPlayer.start()
            mPlayer.switchPlayItem(toVodItem)
        } else {
            //不支持硬切，则安静的执行切换
            toVodItem.setStartTime(mPlayer.currentPosition)
            // When mPlayer is not a Player2, nothing is replayed and the recorded pair stays set
            // until a completion method or reset runs.
            if (mPlayer is Player2) {
                mPlayer
                    .stop()
                playInfo.playItem = toVodItem
                mPlayer.playWithPlayInfo(playInfo)
            }
        }
    }

    /**
     * 硬切换完成后，执行回调操作
     */
    fun confirmHardSwitch(playInfo: PlayInfo?): Boolean {
        // Returns true only when a switch was pending, which tells the caller the event was
        // consumed here.
        if (currentItem != null && targetItem != null) {
            finishSwitch(playInfo, true, 0, "硬切切换成功", true)
            return true
        }
        return false
    }

    /**
     * 不能硬切的情况下，流需要重新设置，待完成后，执行回调函数
     */
    fun onSoftSwitchDone(playInfo: PlayInfo?, success: Boolean) {
        if (currentItem != null && targetItem != null) {
            // errorCode is 0 on success and null on failure.
            finishSwitch(playInfo, success, if (success) 0 else null, "内核切换完成", false)
        }
    }

    fun fallbackToPrevious(playInfo: PlayInfo, errCode: Int): Boolean {
        val currItem = currentItem
        val toItem = targetItem
        if (currItem != null && toItem != null) {
            //如果满足条件，进行重试
            if (toItem.quality === Quality.HD4K_HBR && toItem.bitrate >= 60 &&
                mRetryModule.shouldRetry(errCode, playInfo)
            ) {
                return true
            }
            //如果不满足重试条件，触发回调
            finishSwitch(playInfo, false, errCode, "硬切失败", true)
            //如果不满足重试条件，则使用原来的item起播
            AxpLog.loge(
                playInfo.playParams.sessionId,
                "降级会原来的清晰度起播$currItem"
            )
            playInfo.playItem = (currItem)
            mPlayer.playWithPlayInfo(playInfo)
            return true
        }
        return false
    }

    fun reset() {
        currentItem = null
        targetItem = null
    }

    private fun failSwitch(msg: String?) {
        finishSwitch(null, false, null, msg, false)
    }

    private fun finishSwitch(
        playInfo: PlayInfo?,
        success: Boolean,
        errCode: Int?,
        msg: String?,
        isHardSwitch: Boolean
    ) {
        // The pair is read and cleared before the callback runs, so a new switch started from
        // inside the callback keeps its freshly recorded items.
        val currItem = currentItem
        val toItem = targetItem
        currentItem = null
        targetItem = null
        // When any of the three is missing, the result holds only "msg" and is always reported as
        // failure.
        if (currItem == null || toItem == null || playInfo == null) {
            callback?.invoke(
                false,
                hashMapOf<String, Any?>("msg" to msg)
            )
            return
        }
        if (success) {
            // On success the target becomes the current item. This matters on the hard path, where
            // switchQuality never assigned it.
            playInfo.playItem = (toItem)
        }
        val result = hashMapOf<String, Any?>(
            "errorCode" to errCode,
            "msg" to msg,
            "from" to currItem.quality,
            "to" to toItem.quality,
            "fromStreamType" to currItem.streamType,
            "toStreamType" to toItem.streamType,
            "fromQuality" to currItem.quality.description,
            "toQuality" to toItem.quality.description,
            "isHardSwitch" to isHardSwitch
        )
        //执行结束回调
        callback?.invoke(success, result)
        if (success) {
            // The switch is reported only on success, after the callback.
            DisplayUtils.reportSwitch(mContext, currItem.quality, toItem.quality)
        }
    }
}
