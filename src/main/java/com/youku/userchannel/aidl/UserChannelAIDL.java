/*
 * Binder interface with a single call, setH5UserCenterEnable. Stub is the receiving side: it turns
 * transaction code 1 back into the call. Proxy is the calling side: it writes the interface token
 * and then the boolean as an int. asInterface returns the local object when the binder lives in
 * the same process, and wraps it in a Proxy otherwise.
 */
package com.youku.userchannel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UserChannelAIDL extends IInterface {
    void setH5UserCenterEnable(boolean enable) throws RemoteException;

    public static abstract class Stub extends Binder implements UserChannelAIDL {
        /**
         * Both sides must use the same descriptor, since enforceInterface checks the token the
         * proxy writes.
         */
        private static final String DESCRIPTOR = "com.youku.userchannel.aidl.UserChannelAIDL";
        static final int TRANSACTION_setH5UserCenterEnable = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to
            // same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static UserChannelAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UserChannelAIDL) {
                return (UserChannelAIDL) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setH5UserCenterEnable:
                    // The reads must follow the proxy's write order: token first, then the int.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int means true.
                    setH5UserCenterEnable(data.readInt() != 0);
                    // Marks success so the proxy's readException does not throw.
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UserChannelAIDL {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setH5UserCenterEnable(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    // Flag 0 makes this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_setH5UserCenterEnable, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }
    }
}
