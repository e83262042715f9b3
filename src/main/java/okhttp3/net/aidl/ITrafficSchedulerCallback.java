/*
 * Lets the scheduler's process call into a client. The client passes a Stub subclass through
 * registCallback, the service wraps the binder it receives with asInterface, and each call crosses
 * as a Parcel holding the token and one boolean. Both methods follow the same path: Proxy.call
 * writes the Parcel and blocks, and Stub.onTransact checks the token and calls the subclass.
 */
package okhttp3.net.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface the traffic scheduler service calls back on (written in the form aidl gives):
 * the service tells each registered client to swap the URL handler and the SSL socket factory.
 */
public interface ITrafficSchedulerCallback extends IInterface {

    void onHttpReplace(boolean replace) throws RemoteException;

    void onNetworkSSl(boolean replace) throws RemoteException;

    abstract class Stub extends Binder implements ITrafficSchedulerCallback {
        /**
         * Written first by Proxy.call and checked by enforceInterface in onTransact; both sides
         * must use the same string.
         */
        static final String DESCRIPTOR = "okhttp3.net.aidl.ITrafficSchedulerCallback";
        /**
         * Two consecutive codes from FIRST_CALL_TRANSACTION; the Proxy and the Stub must agree on
         * each.
         */
        static final int TRANSACTION_onHttpReplace = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onNetworkSSl = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITrafficSchedulerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the registered object itself is returned, and calls skip the
            // Parcel.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITrafficSchedulerCallback) {
                return (ITrafficSchedulerCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The platform's descriptor query carries no token, so it is answered without
                // enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onHttpReplace:
                    // The token is checked only once the code matches one of this interface's
                    // calls.
                    data.enforceInterface(DESCRIPTOR);
                    onHttpReplace(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onNetworkSSl:
                    data.enforceInterface(DESCRIPTOR);
                    onNetworkSSl(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                // Unknown codes are left to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITrafficSchedulerCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onHttpReplace(boolean replace) throws RemoteException {
                call(TRANSACTION_onHttpReplace, replace);
            }

            @Override
            public void onNetworkSSl(boolean replace) throws RemoteException {
                call(TRANSACTION_onNetworkSSl, replace);
            }

            /**
             * One body serves both calls, since each carries only the token and one boolean
             * written as 1 or 0.
             */
            private void call(int code, boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value ? 1 : 0);
                    // Flags 0 makes this a blocking two-way call, so the service waits until the
                    // client's method returns.
                    remote.transact(code, data, reply, 0);
                    // An exception the client's side wrote in place of the no-exception marker is
                    // rethrown here.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, on success and on failure alike.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
