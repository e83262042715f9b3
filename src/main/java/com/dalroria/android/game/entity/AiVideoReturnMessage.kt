/*
 * Serializable wrapper around a single string, callH5Json. Its getter and setter first offer the
 * access to the shared patch dispatcher, and otherwise read or write the backing field directly.
 */
package com.dalroria.android.game.entity

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import java.io.Serializable

class AiVideoReturnMessage : Serializable {
    /**
     * Nullable and unvalidated, so any string can be stored here, including one that is not JSON.
     */
    var callH5Json: String? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12747")) change!!.`ipc$dispatch`(
                "12747",
                this
            ) as String? else field
        }
        set(callH5Json) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12749")) change!!.`ipc$dispatch`(
                "12749",
                this,
                callH5Json
            ) else field = callH5Json
        }

    companion object {
        /** 热修复补丁分发对象 */
        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
