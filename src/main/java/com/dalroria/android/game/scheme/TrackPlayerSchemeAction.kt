/*
 * Plays several remote audio tracks at once for web page requests arriving through the JavaScript
 * bridge, keyed by track id. doSchemeAction dispatches the scheme names listed by schemeNameList.
 * Play creates one MediaPlayer per track and stores it in the shared tracks list. Its prepared and
 * completion listeners later start it and tell the page it finished. Pause, resume and stop look
 * tracks up by id in the same list, and release stops and frees the players when the owner is
 * done.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.entity.AiCoursePlayEntity
import com.dalroria.android.game.entity.MediaTrack
import com.dalroria.android.game.jsbridge.OnBridgeCallback
import com.dalroria.android.game.jsbridge.WebViewJavascriptBridge

class TrackPlayerSchemeAction(webView: WebViewJavascriptBridge) :
    GameSchemeAction {
    private val webViewBridge: WebViewJavascriptBridge = webView

    companion object {
        private val TAG = TrackPlayerSchemeAction::class.java.simpleName

        /**
         * Called from the prepared listener, where player and mp are the same MediaPlayer. A
         * request volume of 0.5 becomes setVolume(0.5, 0.5) on both channels; with no volume the
         * track plays at full 1.0.
         */
        private fun startOnPrepared(
            entity: AiCoursePlayEntity?,
            player: MediaPlayer,
            mp: MediaPlayer
        ) {
            val volume = entity?.volume
            if (volume != null) {
                val volum: Float = volume.toFloat()
                player.setVolume(volum, volum)
                mp.start()
            } else {
                player.setVolume(1f, 1f)
                mp.start()
            }
        }

        /**
         * Completion handler for one track. It tells the page which trackId finished through the
         * onRemoteAudioComplete2 handler, then frees the player and drops the track from the list.
         * A looping player does not reach completion, so it stays until stopped.
         */
        private fun notifyComplete(
            track: MediaTrack,
            action: TrackPlayerSchemeAction,
            mp: MediaPlayer
        ) {
            val jo = JSONObject()
            jo.put("trackId", track.trackId)
            action.webViewBridge.callHandler(
                "onRemoteAudioComplete2",
                jo.toJSONString(),
                null
            )
            LogUtils2.logErrorTagged(
                TAG,
                "WEB_PLAY_REMOTE_AUDIO2 Audio complete." + " trackId=" + track.trackId
            )
            track.mediaPlayer?.release()
            track.mediaPlayer = null
            action.tracks.remove(track)
        }

        /**
         * Returning false leaves each info event unhandled by this listener.
         */
        private fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            return false
        }
    }

    /**
     * Live tracks, each holding its own MediaPlayer. Entries are added by play and removed by
     * stop, by a replaying play with the same id, or on completion.
     */
    private var tracks: ArrayList<MediaTrack> = ArrayList()

    override fun doSchemeAction(
        context: Context?,
        schemeName: String?,
        data: String?,
        gameSource: String,
        callBack: OnBridgeCallback?
    ) {
        LogUtils2.logErrorTagged(
            TAG,
            "TrackPlayerSchemeAction doSchemeAction schemeName=$schemeName data=$data"
        )
        // Any exception below, such as unparsable JSON or a rejected data source, ends the request
        // and is only logged.
        try {
            when (schemeName) {
                "playRemoteAudio2" -> {
                    val entity = JSON.parseObject(
                        data.toString(),
                        AiCoursePlayEntity::class.java
                    )
                    // A play with an id already in the list replaces it. Every match is stopped
                    // and released, and the last match is removed after the loop so the list is
                    // not changed while iterating. Tracks with a null id never match.
                    var extMediaTrack: MediaTrack? = null
                    val iterator = tracks.iterator()
                    while (iterator.hasNext()) {
                        val mediaTrack = iterator.next()
                        if (mediaTrack.trackId != null && mediaTrack.trackId == entity.trackId) {
                            try { mediaTrack.mediaPlayer?.stop() } catch (e: Exception) { }
                            mediaTrack.mediaPlayer?.release()
                            mediaTrack.mediaPlayer = null
                            extMediaTrack = mediaTrack
                        }
                    }
                    if (extMediaTrack != null) {
                        tracks.remove(extMediaTrack)
                    }
                    val newTrack = MediaTrack()
                    val player = MediaPlayer()
                    // If the URL is rejected, the fresh player is released before rethrowing, and
                    // the new track is never added.
                    try {
                        player.setDataSource(entity.url)
                    } catch (e: Exception) {
                        player.release()
                        throw e
                    }
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    player.setOnInfoListener { mp, what, extra ->
                        onInfo(mp, what, extra)
                    }
                    player.setOnPreparedListener { mp ->
                        startOnPrepared(entity, player, mp)
                    }
                    player.setOnCompletionListener { mp ->
                        notifyComplete(newTrack, this, mp)
                    }
                    // Only the exact string "1" turns looping on; any other value plays once.
                    if ("1" == entity.loop) {
                        player.isLooping = true
                    }
                    // The track is added right after prepareAsync, so pause, resume or stop can
                    // find it even before playback starts.
                    player.prepareAsync()
                    newTrack.mediaPlayer = player
                    newTrack.trackId = entity.trackId
                    tracks.add(newTrack)
                    LogUtils2.logErrorTagged(
                        TAG,
                        "WEB_PLAY_REMOTE_AUDIO2 add media play." + " trackId:" + newTrack.trackId + " totalCount:" + tracks.size
                    )
                }
                "pauseRemoteAudio2" -> {
                    val entity = JSON.parseObject(
                        data
                    )
                    // getIntValue yields 0 when trackId is absent, so such a request only affects
                    // a track whose id is 0.
                    val pauseTrackId = entity.getIntValue("trackId")
                    tracks.forEach {
                        if (it.trackId != null && it.trackId == pauseTrackId) {
                            it.mediaPlayer?.pause()
                        }
                    }
                }
                "resumeRemoteAudio2" -> {
                    val entity = JSON.parseObject(
                        data
                    )
                    val resumeTrackId = entity.getIntValue("trackId")
                    tracks.forEach {
                        if (it.trackId != null && it.trackId == resumeTrackId) {
                            it.mediaPlayer?.start()
                        }
                    }
                }
                "stopRemoteAudio2" -> {
                    val entity = JSON.parseObject(
                        data
                    )
                    val stopTrackId = entity.getIntValue("trackId")
                    // Same removal pattern as in play: stop and release every match, then remove
                    // the last one found.
                    var removeTrack: MediaTrack? = null
                    val iterator = tracks.iterator()
                    while (iterator.hasNext()) {
                        val track = iterator.next()
                        if (track.trackId != null && track.trackId == stopTrackId) {
                            try { track.mediaPlayer?.stop() } catch (e: Exception) { }
                            track.mediaPlayer?.release()
                            track.mediaPlayer = null
                            removeTrack = track
                        }
                    }
                    if (removeTrack != null) {
                        tracks.remove(removeTrack)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils2.logError(
                TAG,
                "track player has exception." + " exception:" + Log.getStackTraceString(e)
            )
        }
    }

    /**
     * Stops and frees every player but leaves the entries in tracks with null players. A stop
     * error on one player is ignored and the loop continues.
     */
    fun release() {
        try {
            tracks.forEach {
                try { it.mediaPlayer?.stop() } catch (e: Exception) { }
                it.mediaPlayer?.release()
                it.mediaPlayer = null
            }
        } catch (e: Exception) {
        }
    }

    override fun schemeNameList(): ArrayList<String> {
        return ArrayList<String>().apply {
            this.add("playRemoteAudio2")
            this.add("pauseRemoteAudio2")
            this.add("resumeRemoteAudio2")
            this.add("stopRemoteAudio2")
        }
    }
}
