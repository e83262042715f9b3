/*
 * Defines the abstract playback engine that the rest of the player talks to. Callers get an
 * instance through create, which uses an installed Factory if there is one and otherwise builds an
 * AndroidPlayer. Implementations take a MediaPlaylist and a Surface, and expose prepare, playback,
 * seek, teardown, volume and mute controls. They report back through an AndroidXPlayer event
 * listener.
 */
package com.youku.alixplayer.system;

import android.content.Context;
import android.view.Surface;

import com.youku.alixplayer.AndroidXPlayer;
import com.youku.alixplayer.IPeriod;
import com.youku.alixplayer.ISource;
import com.youku.alixplayer.system.playlist.MediaPlaylist;

public abstract class BasePlayer {

    /**
     * Static, so one factory applies to every later create call until it is replaced; setting null
     * restores the AndroidPlayer default.
     */
    private static Factory sFactory;

    public static void setFactory(Factory factory) {
        sFactory = factory;
    }

    public static BasePlayer create(Context context) {
        // Copied to a local so the null check and the call use the same factory even if setFactory
        // runs in between.
        Factory factory = sFactory;
        if (factory != null) {
            // The factory's result is returned as is, even null, with no fallback to
            // AndroidPlayer.
            return factory.create(context);
        }
        return new AndroidPlayer(context);
    }

    /**
     * The base create returns null, so a usable factory must override it.
     */
    public static class Factory {
        public BasePlayer create(Context context) {
            return null;
        }
    };

    public abstract void setOnPlayerEventListener(AndroidXPlayer.OnPlayerEventListener listener);

    public abstract void setScreenOnWhilePlaying(boolean isScreenOn);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setDataSource(MediaPlaylist mediaPlaylist);

    public abstract void setDisplay(Surface surface);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void seekTo(long msec);

    public abstract void reset();

    public abstract void release();

    public abstract IPeriod<? extends ISource> getCurrentPeriod();

    public abstract void setMute(boolean mute);

    public abstract int getAdCountDown();

    public abstract void setVolume(float volume);
}
