package com.youku.middlewareservice.provider.youku.kvdata;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when a config of the APS store changes (namespace, key, version).
 */
public interface IUpdateListenerInterface extends IInterface {
    void onConfigUpdate(String namespace, String key, String version) throws RemoteException;
}
