// Stand-in for the Xiaomi handoff device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.xiaomi.dist.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.xiaomi.dist.handoff.parcel.HandoffSessionInfo;

public interface IHandoffCallback extends IInterface {
    void onSessionStateChanged(int direction, int sessionId, HandoffSessionInfo info, int eventType) throws RemoteException;

    void onError(int sessionId, int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IHandoffCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
