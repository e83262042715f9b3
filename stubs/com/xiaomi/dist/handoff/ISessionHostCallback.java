// Stand-in for the Xiaomi handoff device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.xiaomi.dist.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.xiaomi.dist.handoff.parcel.HandoffSessionInfo;

public interface ISessionHostCallback extends IInterface {
    byte[] getEncryptedRestoreData(int eventType, int sessionId, HandoffSessionInfo info) throws RemoteException;

    int getSessionState(int refTag) throws RemoteException;

    abstract class Stub extends Binder implements ISessionHostCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
