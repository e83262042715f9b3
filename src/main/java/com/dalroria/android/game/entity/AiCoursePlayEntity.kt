/*
 * Serializable holder for one playback request: a track id, a source url, a loop setting and an
 * optional volume. Each getter and setter first offers the access to the shared patch dispatcher
 * under its own id. It touches the backing field only when that is not supported.
 */
package com.dalroria.android.game.entity

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import java.io.Serializable

class AiCoursePlayEntity : Serializable {
    /**
     * Unlike the nullable fields below, trackId is a non-null Int starting at 0, so an unset id
     * cannot be told apart from id 0.
     */
    var trackId = 0
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12714")) change!!.`ipc$dispatch`(
                "12714",
                this
            ) as Int else field
        }
        set(trackId) {
            // When the dispatcher takes the write, the backing field is left unchanged.
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12730")) change!!.`ipc$dispatch`(
                "12730",
                this,
                trackId
            ) else field = trackId
        }
    var url: String? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12716")) change!!.`ipc$dispatch`(
                "12716",
                this
            ) as String? else field
        }
        set(url) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12735")) change!!.`ipc$dispatch`(
                "12735",
                this,
                url
            ) else field = url
        }
    /**
     * Held as a nullable string rather than a boolean, and null means no value was set.
     */
    var loop: String? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12711")) change!!.`ipc$dispatch`(
                "12711",
                this
            ) as String? else field
        }
        set(loop) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12725")) change!!.`ipc$dispatch`(
                "12725",
                this,
                loop
            ) else field = loop
        }
    /**
     * Nullable, so null marks a volume that was never given. No range is enforced on assignment.
     */
    var volume: Float? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12722")) change!!.`ipc$dispatch`(
                "12722",
                this
            ) as Float? else field
        }
        set(volume) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12739")) change!!.`ipc$dispatch`(
                "12739",
                this,
                volume
            ) else field = volume
        }

    /**
     * This is static per class, so it is not part of any instance's serialized state.
     */
    companion object {
        /** 热修复补丁分发对象 */
        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
