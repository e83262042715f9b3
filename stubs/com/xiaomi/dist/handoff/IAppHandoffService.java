// Stand-in for the Xiaomi handoff device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.xiaomi.dist.handoff;

import android.os.RemoteException;
import com.xiaomi.dist.handoff.parcel.HandoffSessionInfo;

public interface IAppHandoffService {
    int registerHandoffSession(HandoffSessionInfo info, ISessionHostCallback host, IHandoffCallback callback, int flags)
            throws RemoteException;

    void updateHandoffSession(int sessionId, int state, int refTag) throws RemoteException;

    void cancelHandoffSession(int sessionId) throws RemoteException;

    void setInMultiWindowMode(boolean inMultiWindow) throws RemoteException;
}
