/*
 * Plays one URL at a time through a single shared MediaPlayer. Each play first stops and releases
 * the previous one, and errors are swallowed silently.
 */
package com.dalroria.android.game.utils

import android.media.MediaPlayer

object SingleAudioPlayer {
    private var player: MediaPlayer? = null

    fun stop() {
        try {
            player.apply {
                this?.let {
                    if (it.isPlaying) it.stop()
                    it.reset()
                    it.release()
                }
                player = null
            }
        } catch (e: Exception) {
        }
    }

    fun play(url: String, runnable: Runnable?) {
        try {
            stop()
            player = null
            player = MediaPlayer()
            player?.setOnPreparedListener {
                onPrepared(it)
            }

            player?.setOnCompletionListener {
                onCompletion(runnable, it)
            }

            player?.setDataSource(url)
            player?.prepareAsync()
        } catch (e: Exception) {
        }
    }

    /**
     * Frees the finished player and clears the field before running the caller's runnable, so a
     * new play started from the runnable begins clean.
     */
    private fun onCompletion(
        runnable: Runnable?,
        it: MediaPlayer
    ) {
        it.release()
        player = null
        runnable?.run()
    }

    private fun onPrepared(
        it: MediaPlayer
    ) {
        player?.start()
    }
}
