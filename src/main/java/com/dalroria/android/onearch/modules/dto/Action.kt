/*
 * Adds tracking data and a string value to ActionDTO, and builds an instance from a fastjson
 * object.
 */
package com.dalroria.android.onearch.modules.dto

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.yc.sdk.business.common.dto.ActionDTO

@Keep
class Action : ActionDTO() {
    /**
     * 埋点相关字段
     */
    var report: Report? = null

    var value: String? = null

    companion object {
        /**
         * A null input gives null. Otherwise fastjson maps matching keys onto the fields.
         */
        fun fromJson(obj: JSONObject?): Action? {
            return obj?.toJavaObject(Action::class.java)
        }
    }
}
