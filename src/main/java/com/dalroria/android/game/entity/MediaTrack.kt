/*
 * Pairs a nullable track id with a MediaPlayer reference. Each accessor is routed through the
 * shared patch dispatcher before touching its backing field.
 */
package com.dalroria.android.game.entity

import android.media.MediaPlayer
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import java.io.Serializable

class MediaTrack : Serializable {
    /**
     * Nullable, so null marks a track whose id was never set.
     */
    var trackId: Int? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12816")) change!!.`ipc$dispatch`(
                "12816",
                this
            ) as Int? else field
        }
        set(trackId) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12839")) change!!.`ipc$dispatch`(
                "12839",
                this,
                trackId
            ) else field = trackId
        }
    /**
     * Only a reference is held here. Assigning a new player or null does not stop or release the
     * previous one.
     */
    var mediaPlayer: MediaPlayer? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12805")) change!!.`ipc$dispatch`(
                "12805",
                this
            ) as MediaPlayer? else field
        }

        set(mediaPlayer) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12833")) change!!.`ipc$dispatch`(
                "12833",
                this,
                mediaPlayer
            ) else field = mediaPlayer
        }

    /**
     * This is static per class, so it is excluded from each instance's serialized form.
     */
    companion object {
        /** 热修复补丁分发对象 */
        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
