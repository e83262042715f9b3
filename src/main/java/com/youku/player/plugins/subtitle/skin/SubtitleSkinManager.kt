/*
 * Parses a JSON list of subtitle skins into NameCodePair entries, preloads them, and picks and
 * applies a skin for the current video, either automatically or on a user request.
 * setSubtitleSkinData stores the list and then starts automatic selection. Both selection paths go
 * through checkAndApply, which loads the skin and hands its JSON to the callback from setCallback;
 * the callback's integer result is treated as an error code, with 0 meaning success. Outcomes are
 * written back as properties on the video info and posted as event-bus notifications. Both
 * callbacks must be set before data arrives, because reading an unset lateinit property throws.
 */
package com.youku.player.plugins.subtitle.skin

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.youku.kubus.Event
import com.youku.oneplayer.EventRequestHelper
import com.youku.oneplayer.PlayerContext
import com.youku.oneplayer.videoinfo.NameCodePair
import com.youku.oneplayer.videoinfo.OPVideoInfo
import com.youku.player.plugins.subtitle.exts.localSkinFile
import com.youku.player.plugins.subtitle.exts.code
import com.youku.player.plugins.subtitle.exts.isCoverSubtitle
import com.youku.player.plugins.subtitle.exts.isOrigin
import com.youku.player.plugins.subtitle.exts.isSvip
import com.youku.playerservice.axp.utils.ApsUtil
import com.youku.vip.info.VipUserService
import org.json.JSONObject

class SubtitleSkinManager(private val mPlayerContext: PlayerContext) {

    private val mContext: Context = mPlayerContext.context

    /**
     * Receives the skin JSON, or an empty string for the origin skin, and its return value becomes
     * the errorCode passed to onResult.
     */
    private lateinit var mCallback: (json: String?) -> Int

    private lateinit var mRenderTypeCallback: () -> Int

    private var mSkins: List<NameCodePair>? = null

    /**
     * Yields null when no video info can be fetched or the video is a cover-subtitle video, so
     * preloading, selection and switching all see no skins in those cases.
     */
    val skins: List<NameCodePair>?
        get() {
            val videoInfo = getVideoInfo() ?: return null
            if (videoInfo.isCoverSubtitle) {
                return null
            }
            return mSkins
        }

    fun setSubtitleSkinData(jsonObject: JSONObject) {
        try {
            log("setSubtitleSkinData jsonObj=$jsonObject")
            val skins = mutableListOf<NameCodePair>()
            val nodes = jsonObject.optJSONArray("nodes")
            if (nodes != null) {
                for (i in 0 until nodes.length()) {
                    val node = nodes.getJSONObject(i)
                    // getJSONObject throws if a node lacks "data"; the catch then skips the
                    // assignment to mSkins, so any previously parsed list stays in place.
                    val data = node.getJSONObject("data")
                    // Missing fields fall back to the literal strings "title" and "null".
                    val skin = NameCodePair(
                        data.optString("title", "title"),
                        data.optString("subtitleId", "null")
                    ).apply {
                        put("data", data)
                        put("payType", data.optString("payType"))
                        put("titleImgUrl", data.optString("img"))
                    }
                    skins.add(skin)
                }
            }
            mSkins = skins
        } catch (e: Throwable) {
            logId(Log.getStackTraceString(e))
        }
        // These run even after a parse failure, using whatever list mSkins already holds.
        preloadSkins()
        startSkinSelection()
    }

    fun setCallback(callback: (json: String?) -> Int) {
        mCallback = callback
    }

    fun setRenderTypeCallback(callback: () -> Int) {
        mRenderTypeCallback = callback
    }

    private fun preloadSkins() {
        // Loads are fire-and-forget with empty callbacks, only to have skins ready before they are
        // applied.
        skins?.forEach { skin ->
            val context = mContext.applicationContext
            SubtitleSkinLoader.loadSkin(context, skin,
                loading = {},
                callback = { _, _, _ -> }
            )
        }
    }

    fun startSkinSelection() {
        logId("startSubtitleSkin")
        // The config flag defaults to true, so render type 1 skips automatic selection unless the
        // flag is turned off.
        if (ApsUtil.getBooleanConfig("subtitle_skin_config", "disable_for_surface", true)) {
            // surface render type
            if (mRenderTypeCallback() == 1) {
                return
            }
        }
        val skins = skins ?: return
        // With fewer than two skins there is nothing to choose between.
        if (skins.size < 2) {
            return
        }
        val videoInfo = getVideoInfo() ?: return
        // An id already saved on this video info, such as "origin" after a failed entitlement
        // check, takes precedence over the stored per-show preference.
        var skinId = videoInfo.getProperty("curSubtitleSkinId") as? String
        if (TextUtils.isEmpty(skinId)) {
            // The same showId-or-playId key is used by recordSkin, so preferences saved on switch
            // are found here.
            val showId = videoInfo.showId ?: videoInfo.playId
            skinId = findSkinId(
                context = mContext,
                showId = showId,
                skins = skins.map { it.code }
            )
            if (skinId == null) {
                logId("没有用户偏好，降级到标准皮肤")
                // Saving null clears the saved id, so the next selection consults the stored
                // preference again.
                saveSkinState(null, videoInfo, false)
                return
            }
        }
        val skin = skins.find { it.code == skinId }
        if (skin == null) {
            logId("选出的字幕皮肤对象为空")
            saveSkinState(null, videoInfo, false)
            return
        }
        // A non-VIP user keeps an svip skin only while a trial is running; otherwise "origin" is
        // saved without being applied.
        if (!isVipUser() && skin.isSvip) {
            if (TrialStatusHelper.isTrialInProgress(mPlayerContext)) {
                logId("继续试看${skin.code}")
            } else {
                logId("没有权益，降级到标准皮肤")
                saveSkinState("origin", videoInfo, false)
                return
            }
        }
        // Automatic applies report fromUser false in every notification and in the saved state.
        checkAndApply(skin,
            onSuccess = { notifySwitching(skin.code, false) },
            onResult = { errorCode, errorData ->
                if (errorCode == 0) {
                    saveSkinState(skin.code, videoInfo, false)
                    notifySwitchSuccess(skin.code, false)
                } else {
                    notifySwitchFailed(skin.code, errorCode, errorData, false)
                }
            }
        )
    }

    /**
     * Used for explicit switches; failures always report fromUser true, and 10001 means the skin
     * list is unavailable or has no skin with this code.
     */
    fun switchSubtitleSkin(
        skinId: String,
        preference: Boolean,
        fromUser: Boolean,
        opVideoInfo: OPVideoInfo
    ) {
        logId("switchSubtitleSkin skinId=$skinId fromUser=$fromUser")
        val skins = skins
        if (skins == null) {
            notifySwitchFailed(skinId, 10001, null, true)
            return
        }
        val skin = skins.find { it.code == skinId }
        if (skin == null) {
            notifySwitchFailed(skinId, 10001, null, true)
            return
        }
        checkAndApply(skin,
            onSuccess = { notifySwitching(skinId, true) },
            onResult = { errorCode, errorData ->
                if (errorCode == 0) {
                    // The state is saved as user-initiated even when fromUser is false, while the
                    // success notification carries the fromUser argument.
                    saveSkinState(skinId, opVideoInfo, true)
                    notifySwitchSuccess(skinId, fromUser)
                    // Only a successful switch with preference set is remembered for the show.
                    if (preference) {
                        recordSkin(
                            mContext,
                            opVideoInfo.showId ?: opVideoInfo.playId,
                            skinId
                        )
                    }
                } else {
                    notifySwitchFailed(skinId, errorCode, errorData, true)
                }
            }
        )
    }

    /**
     * 通过 onResult 返回 Native 的结果
     */
    private fun checkAndApply(
        skin: NameCodePair,
        onSuccess: () -> Unit,
        onResult: (errorCode: Int, data: Map<String, *>?) -> Unit
    ) {
        // The origin skin needs no download; the empty string is dispatched directly and onSuccess
        // is never called, so no switching notification is posted.
        if (skin.isOrigin) {
            onResult(dispatchJson(""), null)
            return
        }
        SubtitleSkinLoader.loadSkin(mContext.applicationContext, skin,
            loading = { onSuccess() },
            callback = { shouldNativeRender, errorCode, errorData ->
                if (shouldNativeRender) {
                    // When the loader asks for native rendering, the locally stored skin JSON is
                    // dispatched; if that file cannot be read, onResult gets 10002.
                    val json = skin.localSkinFile(mContext)
                    onResult(if (json == null) 10002 else dispatchJson(json), null)
                } else {
                    // Non-native results pass the loader's own error code and data through
                    // unchanged.
                    onResult(errorCode, errorData)
                }
            }
        )
    }

    private fun dispatchJson(json: String): Int {
        logId("oprStart json=$json")
        return mCallback(json)
    }

    private fun getVideoInfo(): OPVideoInfo? {
        val request = Event("kubus://player/request/get_op_video_info")
        return EventRequestHelper.requestEventBody(mPlayerContext, request) as OPVideoInfo?
    }

    private fun saveSkinState(
        code: String?,
        videoInfo: OPVideoInfo,
        isFromUser: Boolean = false
    ) {
        videoInfo.putProperty("curSubtitleSkinId", code)
        videoInfo.putProperty("isSwitchSubtitleSkinFromUser", isFromUser)
    }

    private fun notifySwitching(skinId: String, isFromUser: Boolean) {
        val event = Event("kubus://subtitle/notification/on_subtitle_skin_switching")
        event.data = mapOf("fromUser" to isFromUser, "skinId" to skinId)
        mPlayerContext.eventBus.post(event)
    }

    private fun notifySwitchSuccess(skinId: String, isFromUser: Boolean) {
        logId("onSubtitleSkinSwitchSuccess skinId=$skinId fromUser=$isFromUser")
        val event = Event("kubus://subtitle/notification/on_subtitle_skin_switch_finished")
        event.data = mapOf(
            "success" to true,
            "fromUser" to isFromUser,
            "skinId" to skinId
        )
        mPlayerContext.eventBus.post(event)
    }

    private fun notifySwitchFailed(
        skinId: String?,
        errorCode: Int,
        errorData: Map<String, *>?,
        isFromUser: Boolean
    ) {
        // Both fields become null when errorData is null or lacks the key.
        val errorMsg = errorData?.get("errorMsg")?.toString()
        val url = errorData?.get("url")?.toString()
        logId("onSubtitleSkinSwitchFailed errorCode=$errorCode errorMsg=$errorMsg url=$url")
        val event = Event("kubus://subtitle/notification/on_subtitle_skin_switch_finished")
        event.data = mapOf(
            "success" to false,
            "errorCode" to errorCode,
            "errorMsg" to errorMsg,
            "url" to url,
            "fromUser" to isFromUser,
            "skinId" to skinId
        )
        mPlayerContext.eventBus.post(event)
    }

    /**
     * Cancels all pending skin loads, including those started by preloading.
     */
    fun stop() {
        SubtitleSkinLoader.cancelAll()
    }

    private fun isVipUser(): Boolean {
        val userInfo = VipUserService.getInstance().userInfo
        // Missing user info is treated as not being a member.
        return userInfo?.isKuMiaoMember ?: false
    }
}
