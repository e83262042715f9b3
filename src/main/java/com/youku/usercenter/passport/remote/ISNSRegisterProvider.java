package com.youku.usercenter.passport.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface an app hands to the passport service to take over registration of a new
 * third-party (SNS) account.
 */
public interface ISNSRegisterProvider extends IInterface {

    /** Registers a new account of the third-party site; the outcome goes to callback. */
    void register(ICallback callback, String tlsite) throws RemoteException;

    abstract class Stub extends Binder implements ISNSRegisterProvider {

        private static final String DESCRIPTOR = "com.youku.usercenter.passport.remote.ISNSRegisterProvider";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISNSRegisterProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISNSRegisterProvider ? (ISNSRegisterProvider) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
