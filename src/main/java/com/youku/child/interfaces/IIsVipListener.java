/*
 * Carries one boolean across processes over Binder. A caller wraps a remote IBinder through
 * asInterface and calls setVip on the Proxy it gets back, which packs the value into a Parcel and
 * transacts it. On the receiving side, Binder hands that Parcel to Stub.onTransact, which unpacks
 * it and calls the setVip of the concrete subclass. The descriptor string is written first and
 * checked on arrival, which ties both ends to this interface.
 */
package com.youku.child.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIsVipListener extends IInterface {
    public abstract class Stub extends Binder implements IIsVipListener {
        private static final String DESCRIPTOR = "com.youku.child.interfaces.IIsVipListener";
        static final int TRANSACTION_setVip = 1;

        private static class Proxy implements IIsVipListener {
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

            public void setVip(boolean b) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean travels as an int: 1 for true (the constant used here equals 1)
                    // and 0 for false, and onTransact reads any non-zero value as true.
                    if (b) {
                        i = Stub.TRANSACTION_setVip;
                    }
                    _data.writeInt(i);
                    // Flags 0 make this a blocking call that waits for the reply, and
                    // readException then rethrows any exception the remote side recorded in place
                    // of writeNoException.
                    this.mRemote.transact(Stub.TRANSACTION_setVip, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the stub itself when obj lives in this process, found by the descriptor the
         * constructor registered, and a Proxy otherwise; null in gives null out.
         */
        public static IIsVipListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IIsVipListener)) {
                return new Proxy(obj);
            }
            return (IIsVipListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean vip = true;
            switch (code) {
                case TRANSACTION_setVip /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() == 0) {
                        vip = false;
                    }
                    setVip(vip);
                    reply.writeNoException();
                    return true;
                // For this code the stub replies with the descriptor string alone, with no
                // exception header before it.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void setVip(boolean vip) throws RemoteException;
}
