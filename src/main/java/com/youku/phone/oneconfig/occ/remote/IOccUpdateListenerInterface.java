package com.youku.phone.oneconfig.occ.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by the config center when a namespace's config changes (namespace, key, version).
 */
public interface IOccUpdateListenerInterface extends IInterface {
    void onConfigUpdate(String namespace, String key, String version) throws RemoteException;
}
