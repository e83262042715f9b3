/*
 * Plays one background music track for the game page from a URL and lets the page pause or resume
 * it. A "playBgm" call with action 0 discards any current player through releasePlayer and builds
 * a new one in createPlayer. The new player prepares asynchronously and starts itself once ready.
 * Any other action resumes the held player, and "pauseBgm" pauses it. The single mediaPlayer field
 * is the state shared by all of these paths.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.alibaba.fastjson.JSON
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.jsbridge.OnBridgeCallback

class BgmAudioSchemeAction : GameSchemeAction {
    /**
     * Null until the first action-0 request, and cleared again by releasePlayer. Every use goes
     * through ?., so a resume or pause with no player does nothing.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("playBgm", "pauseBgm")
    }

    override fun doSchemeAction(
        context: Context?,
        schemeName: String?,
        data: String?,
        gameSource: String,
        callBack: OnBridgeCallback?
    ) {
        try {
            LogUtils2.logErrorTagged("BgmAudioSchemeAction", "BgmAudioSchemeAction schemeName=$schemeName data=${data}")
            if (schemeName == "playBgm") {
                if (!data.isNullOrEmpty()) {
                    val jsonObject = JSON.parseObject(data)
                    if (jsonObject.containsKey("action")) {
                        val action = jsonObject.getIntValue("action")
                        if (action == 0) {
                            val url = jsonObject.getString("url")
                            // getFloatValue yields 0 when "volume" is absent, so
                            // {"action":0,"url":"..."} starts the track silent.
                            val volume = jsonObject.getFloatValue("volume")
                            if (!url.isNullOrEmpty()) {
                                createPlayer(url, volume)
                            }
                        } else {
                            // Any action other than 0, for example 1, resumes the existing player;
                            // if no player has been created yet, the call is a no-op.
                            try {
                                mediaPlayer?.start()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                }

            } else if (schemeName == "pauseBgm") {
                try {
                    mediaPlayer?.pause()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Throwable) {
        }
    }

    private fun createPlayer(url: String, volume: Float) {
        try {
            LogUtils2.logErrorTagged(
                "BgmAudioSchemeAction",
                "BgmAudioSchemeAction createPlayer url:$url volume:$volume"
            )
            // Releasing first keeps at most one player alive for each instance.
            releasePlayer()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(url)
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setOnInfoListener { _, what, extra ->
                false
            }
            // Volume and start are applied here rather than right after construction, because
            // playback can only begin once prepareAsync has completed.
            mediaPlayer?.setOnPreparedListener {
                mediaPlayer?.setVolume(volume, volume)
                it.start()
            }
            mediaPlayer?.setOnCompletionListener { }
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            LogUtils2.logErrorTagged(
                "BgmAudioSchemeAction",
                "BgmAudioSchemeAction createPlayer error:${e.message}"
            )
        }

    }

    private fun releasePlayer() {
        try {
            // stop is wrapped on its own because it can throw in some states, such as while the
            // player is still preparing, and release must still run.
            try {
                mediaPlayer?.stop()
            } catch (e: Exception) {
            }
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
        }
    }
}
