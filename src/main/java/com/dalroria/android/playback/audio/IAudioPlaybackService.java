package com.dalroria.android.playback.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Binder interface of the audio playback service, in the form an AIDL interface takes. The
 * service runs in the app's own process, so a binder is only ever used locally.
 */
public interface IAudioPlaybackService extends IInterface {
    MediaSessionCompat.Token getMediaSessionToken() throws RemoteException;

    /** Play position of the current item, in ms. */
    long getPosition() throws RemoteException;

    abstract class Stub extends Binder implements IAudioPlaybackService {
        private static final String DESCRIPTOR = "com.dalroria.android.playback.audio.IAudioPlaybackService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder, or null when it holds none. */
        public static IAudioPlaybackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAudioPlaybackService ? (IAudioPlaybackService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
