/*
 * Binds to the audio playback service by class name. Once connected, it keeps the service's binder
 * interface and a MediaControllerCompat built from the service's media session token.
 * bindToService wraps the caller's ServiceConnection, so those fields are set before the caller
 * hears of the connection and cleared before it hears of a disconnect. unbindFromService ends the
 * binding through the token that bindToService returned, and isPlaying reads the controller's
 * playback state.
 */
package com.dalroria.android.playback.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.draralor.utils.Logger;

/**
 * Client of the audio playback service: binds to it, keeps its binder interface in
 * {@link #service} and a controller of its media session, then hands the connection on to the
 * caller's ServiceConnection.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static final String SERVICE_CLASS = "com.dalroria.android.playback.audio.AudioPlaybackService";

    /**
     * Null before a connection and after a disconnect or unbind.
     */
    public IAudioPlaybackService service;
    private MediaControllerCompat mediaController;

    /** What bindToService returns; unbindFromService takes it back. */
    public static class ServiceToken {
        final Context context;
        final ServiceConnection connection;

        ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    /** Returns null when the service can't be bound. */
    public ServiceToken bindToService(Context context, final ServiceConnection callback) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IAudioPlaybackService.Stub.asInterface(binder);
                // If the binder's local interface is not IAudioPlaybackService, the caller's
                // callback is never called.
                if (service == null) {
                    return;
                }
                try {
                    mediaController = new MediaControllerCompat(context, service.getMediaSessionToken());
                } catch (RemoteException e) {
                    Logger.d(TAG, "no media session", e);
                }
                if (callback != null) {
                    callback.onServiceConnected(name, binder);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                mediaController = null;
                if (callback != null) {
                    callback.onServiceDisconnected(name);
                }
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running. When bindService returns
        // false, this method gives null and no token.
        Intent intent = new Intent().setClassName(context, SERVICE_CLASS);
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, connection);
        }
        return null;
    }

    public void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        // onServiceDisconnected is not called on an explicit unbind, so the fields are cleared
        // here.
        token.context.unbindService(token.connection);
        service = null;
        mediaController = null;
    }

    public MediaControllerCompat getMediaController() {
        return mediaController;
    }

    public boolean isPlaying() {
        // False when there is no controller yet or when the controller reports no playback state.
        PlaybackStateCompat state = mediaController == null ? null : mediaController.getPlaybackState();
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    public static String getStateName(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_NONE: return "NONE";
            case PlaybackStateCompat.STATE_STOPPED: return "STOPPED";
            case PlaybackStateCompat.STATE_PAUSED: return "PAUSED";
            case PlaybackStateCompat.STATE_PLAYING: return "PLAYING";
            case PlaybackStateCompat.STATE_BUFFERING: return "BUFFERING";
            case PlaybackStateCompat.STATE_CONNECTING: return "CONNECTING";
            case PlaybackStateCompat.STATE_ERROR: return "ERROR";
            // A state with no case keeps its number, so 4 gives "STATE_4".
            default: return "STATE_" + state;
        }
    }
}
