/*
 * Collects playback speed changes and audio-track ids into two separate CusList instances, each
 * read back as one string through CusList.toString.
 */
package com.youku.vpm.track

import com.youku.vpm.data.CusList

class SwitchSpeedAudioRecorder(track: TrackContext) {
    private val mSwitchSpeedList: CusList
    private val mSwitchAudioIdList: CusList
    fun addSwitchSpeed(speed: Double) {
        // Stored through Double.toString, so 1.5 is recorded as "1.5" and 2.0 as "2.0".
        mSwitchSpeedList.add(speed.toString())
    }

    val switchSpeedList: String
        get() = mSwitchSpeedList.toString()

    fun addSwitchAudioId(audioId: String?) {
        mSwitchAudioIdList.add(audioId)
    }

    val switchAudioIdList: String
        get() = mSwitchAudioIdList.toString()

    init {
        mSwitchSpeedList = CusList()
        mSwitchAudioIdList = CusList()
    }
}
