// Stand-in for the phone maker's SDR+ service binder interface (outside code, not served by any registry).
package com.hihonor.android.magicx.media.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHnSdrPlusInfoService extends IInterface {
    String DESCRIPTOR = "com.hihonor.android.magicx.media.audioengine.IHnSdrPlusInfoService";

    void init(String packageName) throws RemoteException;

    boolean checkPermission() throws RemoteException;

    float getMinRatio() throws RemoteException;

    float getMaxRatio() throws RemoteException;

    int getCurrentSdrPlusState() throws RemoteException;

    void registerStateNotification(IHnStateInfoCallBack callBack) throws RemoteException;

    void unRegisterStateNotification() throws RemoteException;

    /** Local implementations only: a remote binder gives null, as no such device service exists here. */
    abstract class Stub extends Binder implements IHnSdrPlusInfoService {
        public static IHnSdrPlusInfoService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHnSdrPlusInfoService ? (IHnSdrPlusInfoService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
