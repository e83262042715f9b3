// Stand-in for the Huawei one-hop device framework API (device service not rebuilt) (outside code, not served by any registry).
package android.emcom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOneHopAppCallback extends IInterface {
    void onOneHopReceived(String currentPackage, OneHopEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IOneHopAppCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
