/*
 * Turns an Action into navigation, whether it is passed in directly or read from JSON. The channel
 * and topic types become route URIs built from the action value. Every other type goes through
 * RouterUtils action routing. handleJsonAction converts the JSON, fills extra and then calls
 * handleAction, so both entry points end in the same dispatch.
 */
package com.dalroria.android.onearch.helper

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.yc.foundation.util.LogUtils
import com.yc.sdk.business.common.dto.ActionDTO
import com.yc.sdk.business.common.dto.ExtraDTO
import com.yc.sdk.module.route.RouterUtils
import com.dalroria.android.onearch.modules.dto.Action

object ActionHelper {

    fun handleJsonAction(context: Context, actionJsonObject: JSONObject) {
        val action = actionJsonObject.toJavaObject(Action::class.java)
        // Replaced unconditionally, so any extra read from the JSON is overwritten with one
        // holding only the value.
        action.extra = ExtraDTO().apply {
            this.value = action.value
        }
        handleAction(context, action)
    }

    fun handleAction(context: Context, action: Action?) {
        if (action == null) return

        // Matched against the enum's type strings; a null or unrecognised type falls to the else
        // branch.
        when (action.type) {
            ActionType.JUMP_TO_CHANNEL.type -> {
                val uri = String.format("youkukids://child/channel_page?nodeKey=%s", action.value)
                RouterUtils.openRoute(context, uri)
            }
            ActionType.JUMP_TO_TOPIC.type -> {
                val uri = String.format("youkukids://child/topic_page?nodeKey=%s", action.value)
                RouterUtils.openRoute(context, uri)
            }
            else -> {
                // Filled only when absent, so an extra set by the caller is kept.
                if (action.extra == null) {
                    action.extra = ExtraDTO().apply {
                        this.value = action.value
                    }
                }

                // The cast throws ClassCastException if this Action is not an ActionDTO.
                val actionParams = RouterUtils.routeByActionAndFlag(context, action as ActionDTO, false)
                // Nothing is launched when routing yields no params; the call is only logged.
                if (actionParams == null) {
                    LogUtils.error("ActionHelper", "actionParams is null")
                    return
                }

                RouterUtils.launchRoute(actionParams)
            }
        }
    }

    enum class ActionType(val type: String) {
        JUMP_TO_CHANNEL("JUMP_TO_CHANNEL"),
        JUMP_TO_TOPIC("JUMP_TO_TOPIC")
    }
}
