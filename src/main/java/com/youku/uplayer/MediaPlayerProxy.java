package com.youku.uplayer;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * The media player a play uses. The native player core is not part of this build, so the proxy
 * is Android's MediaPlayer, and the checks for the core's abilities say what the system player
 * offers.
 */
public class MediaPlayerProxy extends MediaPlayer {
    private final boolean feedsMode;
    private boolean hardwareDecode;
    private int playerMode;

    public MediaPlayerProxy() {
        this(false);
    }

    public MediaPlayerProxy(boolean feedsMode) {
        this.feedsMode = feedsMode;
    }

    /** Whether the native player core is there; without it the system player plays. */
    public static boolean isUplayerSupported() {
        return false;
    }

    /** The 720p streams: every device of the supported API levels decodes them. */
    public static boolean isHD2Supported() {
        return true;
    }

    /** The 1080p streams: asked of devices with at least four cores. */
    public static boolean isHD3Supported() {
        return Runtime.getRuntime().availableProcessors() >= 4;
    }

    public boolean isUsingUMediaplayer() {
        return isUplayerSupported();
    }

    public boolean isFeedsMode() {
        return feedsMode;
    }

    public void setOnPreparedListener(final com.youku.uplayer.OnPreparedListener listener) {
        if (listener == null) {
            super.setOnPreparedListener(null);
            return;
        }
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(MediaPlayerProxy.this);
            }
        });
    }

    /** The core's play mode and its argument; the system player has one mode, so it is only kept. */
    public void switchPlayerMode(int mode, int arg) {
        this.playerMode = mode;
    }

    /** 0 mutes, any other value plays the sound. */
    public void enableVoice(int enable) {
        float volume = enable == 0 ? 0f : 1f;
        setVolume(volume, volume);
    }

    /** The system player picks its decoder itself; the wish is kept. */
    public void setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    /** The surface of the texture view the video shows on. */
    public void setTextureViewSurface(Surface surface) {
        setSurface(surface);
    }

    /** Told when the first video frame is drawn (the system player's rendering start info). */
    public void setOnRealVideoStartListener(final OnRealVideoStartListener listener) {
        if (listener == null) {
            setOnInfoListener(null);
            return;
        }
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onRealVideoStart();
                }
                return false;
            }
        });
    }

    /** The core moves the picture in its view; the system player fills the surface, so nothing moves. */
    public void changeVideoSize(int left, int top) {
    }
}
