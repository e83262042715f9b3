/*
 * Delivers one boolean reservation outcome from one process to another over Binder. A receiver
 * extends Stub and implements reservedResult. Callers get an IReserveListener through
 * Stub.asInterface, which returns the local Stub when the binder lives in this process and wraps a
 * remote binder in a Proxy otherwise. The Proxy writes the descriptor token and then the flag as 1
 * or 0. onTransact checks the token and calls reservedResult, reading any nonzero value as true.
 */
package com.youku.vip.aidl.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReserveListener extends android.os.IInterface {

    public abstract class Stub extends Binder implements IReserveListener {
        private static final String DESCRIPTOR = "com.youku.vip.aidl.listener.IReserveListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.youku.vip.aidl.listener.IReserveListener interface,
         * generating a proxy if needed.
         */
        public static IReserveListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This returns non-null only when a Stub with the same descriptor created the binder
            // in this process, so calls can skip marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IReserveListener) {
                return (IReserveListener) iin;
            }
            return new com.youku.vip.aidl.listener.IReserveListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * This must equal the code the Proxy passes to transact, and unknown codes fall through to
         * Binder's default handling.
         */
        static final int TRANSACTION_reservedResult = Stub.FIRST_CALL_TRANSACTION;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers descriptor queries from the framework with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_reservedResult: {
                    // Throws SecurityException if the caller did not write the same interface
                    // token.
                    data.enforceInterface(DESCRIPTOR);
                    this.reservedResult(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IReserveListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void reservedResult(boolean isReserved) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isReserved) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_reservedResult, _data, _reply, 0);
                    // If the receiver reported an exception in the reply, this rethrows it on the
                    // calling side. After writeNoException it returns normally.
                    _reply.readException();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * 预约结果回调
     * @param isReserved 是否预约成功
     * @throws RemoteException RemoteException
     */
    void reservedResult(boolean isReserved) throws RemoteException;
}
