/*
 * Holds a scene name and its regex list, which toString prints together.
 */
package com.youku.stability.ignore.bean

import androidx.annotation.Keep

@Keep
class SceneConfigInfo(var scene: String, var regexList: List<String>) {
    override fun toString(): String {
        return "[scene: $scene, regexList: $regexList]"
    }
}
