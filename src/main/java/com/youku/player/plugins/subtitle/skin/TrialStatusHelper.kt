/*
 * Asks the player for its trial status by sending a kubus request event carrying a biz code and
 * reading back an Int body. isTrialInProgress first checks biz 20119, where only ING counts. If
 * that fails, it checks the default biz 20116, where ING or PAUSE counts.
 */
package com.youku.player.plugins.subtitle.skin

import com.youku.kubus.Event
import com.youku.oneplayer.EventRequestHelper
import com.youku.oneplayer.PlayerContext

object TrialStatusHelper {
    fun isTrialInProgress(playerContext: PlayerContext): Boolean {
        val trialStatus = getTrialStatus(playerContext, "20119")
        if (trialStatus == TrialState.ING.value) {
            return true
        }
        val status = getTrialStatus(playerContext)
        return status == TrialState.ING.value || status == TrialState.PAUSE.value
    }

    fun getTrialStatus(playerContext: PlayerContext, biz: String = "20116"): Int {
        val request = Event("kubus://player/request/common_trial/get_trial_status")
        request.data = mapOf("biz" to biz)
        // Any non-Int body, including null, falls through to the else branch.
        val body = EventRequestHelper.requestEventBody(playerContext, request)
        // 5 when the request gives no status.
        return when (body) {
            is Int -> body
            else -> 5
        }
    }
}
