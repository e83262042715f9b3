/*
 * Binder contract for one remote call, scrollTopAndRefresh, which takes no arguments and returns
 * nothing. A service subclasses Stub and implements the method, and onTransact unpacks the
 * incoming transaction and calls it. A client turns an IBinder into this interface with
 * asInterface. In the same process that returns the Stub itself; otherwise it wraps the binder in
 * Proxy, which writes the descriptor token, sends the transaction and waits for the reply.
 */
package com.youku.phone.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHotSpotAidlInterface extends IInterface {

    void scrollTopAndRefresh() throws RemoteException;

    public static abstract class Stub extends Binder implements IHotSpotAidlInterface {
        private static final String DESCRIPTOR = "com.youku.phone.aidl.IHotSpotAidlInterface";
        /**
         * Equal to IBinder.FIRST_CALL_TRANSACTION; Proxy and onTransact must use the same code for
         * the call to be matched.
         */
        static final int TRANSACTION_scrollTopAndRefresh = 1;

        public Stub() {
            // Registers this object under the descriptor so that asInterface in the same process
            // gets it back from queryLocalInterface instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IHotSpotAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IHotSpotAidlInterface) {
                return (IHotSpotAidlInterface) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_scrollTopAndRefresh: {
                    // Throws SecurityException if the caller wrote a different interface token, so
                    // the method never runs for a mismatched interface.
                    data.enforceInterface(DESCRIPTOR);
                    scrollTopAndRefresh();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IHotSpotAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void scrollTopAndRefresh() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call. readException then rethrows any
                    // exception the service side reported.
                    mRemote.transact(TRANSACTION_scrollTopAndRefresh, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are returned to the pool even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }

}
