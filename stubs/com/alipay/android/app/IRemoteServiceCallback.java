// Stand-in for the Alipay SDK (outside code, not served by any registry).
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** Callback the Alipay service calls during a payment. */
public interface IRemoteServiceCallback extends IInterface {
    void startActivity(String packageName, String className, int flags, Bundle extras) throws RemoteException;

    boolean isHideLoadingScreen() throws RemoteException;

    void payEnd(boolean success, String result) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
