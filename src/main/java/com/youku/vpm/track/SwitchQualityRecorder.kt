/*
 * Collects the target stream types of quality switches into a CusList and exposes them as one
 * string through CusList.toString.
 */
package com.youku.vpm.track

import com.youku.vpm.data.CusList

class SwitchQualityRecorder(mTrack: TrackContext) {
    private val qualityList: CusList

    /**
     * 记录目标码流类型
     *
     * @param data      数据
     */
    fun recordStreamType(flag: Boolean, data: Map<String, Any>) {
        // A non-String value under toStreamType makes this cast throw; null or empty values are
        // skipped.
        val toStreamType = data["toStreamType"] as String?
        if (!toStreamType.isNullOrEmpty()) {
            qualityList.add(toStreamType)
        }
    }

    val switchQualityList: String
        get() = qualityList.toString()

    init {
        qualityList = CusList()
    }
}
