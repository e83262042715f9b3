// Stand-in for the phone maker's SDR+ state callback binder interface (outside code, not served by any registry).
package com.hihonor.android.magicx.media.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHnStateInfoCallBack extends IInterface {

    void onStateChanged(int state) throws RemoteException;

    abstract class Stub extends Binder implements IHnStateInfoCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
