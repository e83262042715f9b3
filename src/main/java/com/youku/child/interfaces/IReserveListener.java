/*
 * Sends the outcome of a reservation, as one boolean, back across a Binder connection. The sender
 * obtains an IReserveListener through asInterface, which yields a Proxy for a remote object, and
 * calls reservedResult. The Proxy writes the descriptor token and the value into a Parcel and
 * transacts code 1. The receiver's Stub.onTransact checks the token, rebuilds the boolean and
 * calls the reservedResult of its concrete subclass before writing an empty success reply.
 */
package com.youku.child.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReserveListener extends IInterface {
    public abstract class Stub extends Binder implements IReserveListener {
        private static final String DESCRIPTOR = "com.youku.child.interfaces.IReserveListener";
        static final int TRANSACTION_reservedResult = 1;

        private static class Proxy implements IReserveListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void reservedResult(boolean result) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // True is sent as 1, the value of the transaction constant, and false as 0,
                    // and the receiving side treats any non-zero int as true.
                    if (result) {
                        i = Stub.TRANSACTION_reservedResult;
                    }
                    _data.writeInt(i);
                    // The call blocks until the receiver's reply arrives, and readException
                    // rethrows an exception the receiver wrote instead of the success header.
                    this.mRemote.transact(Stub.TRANSACTION_reservedResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process resolves, through the descriptor attached in the constructor,
         * to the listener object itself, so no parceling happens; any other binder is wrapped in a
         * Proxy.
         */
        public static IReserveListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IReserveListener)) {
                return new Proxy(obj);
            }
            return (IReserveListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean reserved = true;
            switch (code) {
                case TRANSACTION_reservedResult /*1*/:
                    // Throws if the leading token is not this descriptor, so a parcel built for
                    // another interface is rejected before its int is read.
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() == 0) {
                        reserved = false;
                    }
                    reservedResult(reserved);
                    reply.writeNoException();
                    return true;
                // Answers this code with only the descriptor string and no exception header.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void reservedResult(boolean result) throws RemoteException;
}
