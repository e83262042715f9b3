/*
 * Serializable description of one course section package. GameCacheManager uses it both as the
 * incoming state to check and as the record it stores per courseId and sectionId. As in the other
 * entities, accessors go through the shared patch dispatcher first and otherwise use plain backing
 * fields.
 */
package com.dalroria.android.game.entity

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import java.io.Serializable

class AiCourseSectionCacheEntity : Serializable {
    /**
     * With sectionId this forms the storage key. If either is null or empty, the entity is neither
     * saved nor looked up, and needsSectionUpdate returns true.
     */
    var courseId: String? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12758")) change!!.`ipc$dispatch`(
                "12758",
                this
            ) as String? else field
        }
        set(courseId) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12777")) change!!.`ipc$dispatch`(
                "12777",
                this,
                courseId
            ) else field = courseId
        }
    /**
     * Stored with the rest of the entity by saveSectionCache, but the update check does not look
     * at it.
     */
    var onlineSectionPkgUrl: String? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12763")) change!!.`ipc$dispatch`(
                "12763",
                this
            ) as String? else field
        }
        set(onlineSectionPkgUrl) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12783")) change!!.`ipc$dispatch`(
                "12783",
                this,
                onlineSectionPkgUrl
            ) else field = onlineSectionPkgUrl
        }

    var sectionId: String? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12767")) change!!.`ipc$dispatch`(
                "12767",
                this
            ) as String? else field
        }
        set(sectionId) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12786")) change!!.`ipc$dispatch`(
                "12786",
                this,
                sectionId
            ) else field = sectionId
        }

    /**
     * In the stored copy this must be non-empty for the cached package to count. On the incoming
     * entity the update check does not examine it.
     */
    var sectionPkgUrl: String? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12771")) change!!.`ipc$dispatch`(
                "12771",
                this
            ) as String? else field
        }
        set(sectionPkgUrl) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12790")) change!!.`ipc$dispatch`(
                "12790",
                this,
                sectionPkgUrl
            ) else field = sectionPkgUrl
        }

    /**
     * Compared with <, so an update is needed only when the stored version is lower. Null on
     * either side also forces one, e.g. stored null against incoming 2 gives true.
     */
    var sectionPkgVersion: Int? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(change, "12775")) change!!.`ipc$dispatch`(
                "12775",
                this
            ) as Int? else field
        }
        set(sectionPkgVersion) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(change, "12794")) change!!.`ipc$dispatch`(
                "12794",
                this,
                sectionPkgVersion
            ) else field = sectionPkgVersion
        }

    companion object {
        /** 热修复补丁分发对象 */
        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
