// Stand-in for the phone maker's video engine service binder interface (outside code, not served by any registry).
package com.hihonor.android.magicx.media.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHnVideoService extends IInterface {
    String DESCRIPTOR = "com.hihonor.android.magicx.media.audioengine.IHnVideoService";

    void init(String packageName) throws RemoteException;

    boolean isServiceSupported(int serviceType) throws RemoteException;

    /** Local implementations only: a remote binder gives null, as no such device service exists here. */
    abstract class Stub extends Binder implements IHnVideoService {
        public static IHnVideoService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHnVideoService ? (IHnVideoService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
