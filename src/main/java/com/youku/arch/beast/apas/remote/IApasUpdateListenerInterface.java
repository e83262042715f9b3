package com.youku.arch.beast.apas.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when a namespace's configuration changes: its name, the new version and the configuration
 * as a JSON object string.
 */
public interface IApasUpdateListenerInterface extends IInterface {
    void onConfigUpdate(String namespace, String version, String configValue) throws RemoteException;

    abstract class Stub extends Binder implements IApasUpdateListenerInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
