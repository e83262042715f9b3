// Stand-in for the phone maker's HDR lightness service binder interface (outside code, not served by any registry).
package com.hihonor.android.magicx.media.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHnLightInfoService extends IInterface {
    String DESCRIPTOR = "com.hihonor.android.magicx.media.audioengine.IHnLightInfoService";

    void init(String packageName) throws RemoteException;

    boolean checkPermission() throws RemoteException;

    void enableHdrMode() throws RemoteException;

    void disableHdrMode() throws RemoteException;

    void disableColorMode() throws RemoteException;

    void registerBrightnessNotification(IHnLightInfoCallBack callBack) throws RemoteException;

    void unRegisterBrightnessNotification() throws RemoteException;

    /** Local implementations only: a remote binder gives null, as no such device service exists here. */
    abstract class Stub extends Binder implements IHnLightInfoService {
        public static IHnLightInfoService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHnLightInfoService ? (IHnLightInfoService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
