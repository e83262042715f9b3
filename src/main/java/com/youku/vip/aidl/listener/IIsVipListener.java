/*
 * Carries one boolean VIP-status callback across a Binder boundary. A receiver extends Stub and
 * implements setVip. A caller wraps the receiver's IBinder with Stub.asInterface, which returns
 * the Stub itself in the same process and a Proxy otherwise. The Proxy marshals a token and the
 * flag, and Stub.onTransact unmarshals them and calls setVip.
 */
package com.youku.vip.aidl.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIsVipListener extends IInterface {

    /**
     * 是否是VIP回调
     * @param isVip
     * @throws RemoteException
     */
    void setVip(boolean isVip) throws RemoteException;

    public abstract class Stub extends Binder implements IIsVipListener {
        /**
         * The Proxy writes this string as the interface token and onTransact checks it, so both
         * sides must use exactly this value.
         */
        private static final String DESCRIPTOR = "com.youku.vip.aidl.listener.IIsVipListener";
        /**
         * The Proxy and onTransact share this transaction code, and it must match on both sides
         * for calls to reach setVip.
         */
        static final int TRANSACTION_setVip = Stub.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when called in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.youku.vip.aidl.listener.IIsVipListener interface,
         * generating a proxy if needed.
         */
        public static IIsVipListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IIsVipListener) {
                return (IIsVipListener) iin;
            }
            return new Proxy(obj);
        }

        /**
         * Retrieve the Binder object associated with this IInterface.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setVip: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag arrives as an int, and any nonzero value becomes true, which
                    // matches the 1 or 0 the Proxy writes.
                    this.setVip(0 != data.readInt());
                    reply.writeNoException();

                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }



        private static class Proxy implements IIsVipListener
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            /**
             * 是否是VIP回调
             * @param isVip
             * @throws RemoteException
             */
            public void setVip(boolean isVip) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isVip)?(1):(0)));
                    // A flags value of 0 makes this a two-way call, so it waits for onTransact to
                    // finish before the reply is read.
                    mRemote.transact(TRANSACTION_setVip, _data, _reply, 0);
                    _reply.readException();

                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
