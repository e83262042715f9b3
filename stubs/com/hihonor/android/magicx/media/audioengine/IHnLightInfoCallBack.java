// Stand-in for the phone maker's lightness callback binder interface (outside code, not served by any registry).
package com.hihonor.android.magicx.media.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHnLightInfoCallBack extends IInterface {

    void onLightChanged(float brightness) throws RemoteException;

    abstract class Stub extends Binder implements IHnLightInfoCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
