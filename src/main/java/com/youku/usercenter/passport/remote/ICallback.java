package com.youku.usercenter.passport.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback through which the passport service answers a call: code 0 is success, any
 * other code a failure, with the message (or the result as JSON) beside it.
 */
public interface ICallback extends IInterface {

    void onResult(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {

        private static final String DESCRIPTOR = "com.youku.usercenter.passport.remote.ICallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a callback living in this process can be handed back; any other binder gives null.
         */
        public static ICallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICallback ? (ICallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
