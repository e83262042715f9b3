/*
 * Holds nullable regex and black lists, each starting as an empty list.
 */
package com.youku.stability.ignore.bean

import androidx.annotation.Keep

@Keep
class StabilityItemConfigInfo {
    var regexList: List<String>? = ArrayList()
    var blackList: List<String>? = ArrayList()
}
