/*
 * Defines a one-method binder contract that reports a boolean result to a listener, possibly in
 * another process. Proxy writes the interface token and the flag as int 1 or 0 and transacts, and
 * Stub.onTransact checks the token, reads the int back and calls the subclass's reservedResult.
 * asInterface returns the local Stub for a same-process binder and a Proxy otherwise. A default
 * implementation, set at most once, takes the call when transact returns false. Stub, its static
 * helpers and Default consult the $ipChange hook through AndroidInstantRuntime.support first,
 * while Proxy has no hook field and always runs its own body.
 */
package com.dalroria.android.playback.download.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface IReserveListener extends IInterface {


    void reservedResult(boolean _result) throws RemoteException;

    abstract class Stub extends Binder implements IReserveListener {
        private static transient IpChange $ipChange;
        /**
         * Both sides must use this exact string; enforceInterface rejects a call whose token
         * differs.
         */
        private static final String DESCRIPTOR = "com.dalroria.android.playback.download.interfaces.IReserveListener";
        /**
         * Equals 1, since FIRST_CALL_TRANSACTION is 1; Proxy passes that literal to transact.
         */
        static final int TRANSACTION_reservedResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IReserveListener asInterface(IBinder obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21258")) {
                return (IReserveListener) ipChange.ipc$dispatch("21258", new Object[]{obj});
            } else if (obj == null) {
                return null;
            } else {
                // A Stub in the same process comes back directly, so the call skips parceling.
                IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (queryLocalInterface == null || !(queryLocalInterface instanceof IReserveListener)) ? new Proxy(obj) : (IReserveListener) queryLocalInterface;
            }
        }

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "21254") ? (IBinder) ipChange.ipc$dispatch("21254", new Object[]{this}) : this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21270")) {
                return ((Boolean) ipChange.ipc$dispatch("21270", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_reservedResult /*1*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Any nonzero int reads as true; Proxy only writes 1 or 0.
                        reservedResult(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Private, so callers reach it only through asInterface; the public sDefaultImpl is read
         * by Stub.getDefaultImpl.
         */
        private static class Proxy implements IReserveListener {
            public static IReserveListener sDefaultImpl;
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

            @Override
            public void reservedResult(boolean _result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(_result ? 1 : 0);
                    // Flags 0 make the caller wait for the reply. When transact returns false and
                    // a default is set, the result goes to it locally instead and readException is
                    // skipped.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        getDefaultImpl().reservedResult(_result);
                    } else {
                        // Rethrows an exception the receiving side wrote into the reply; after
                        // writeNoException it just returns.
                        _reply.readException();
                    }
                } finally {
                    // The finally block returns both pooled parcels whether the call succeeds,
                    // falls back or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IReserveListener impl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21277")) {
                return ((Boolean) ipChange.ipc$dispatch("21277", new Object[]{impl})).booleanValue();
            } else if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IReserveListener getDefaultImpl() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "21264") ? (IReserveListener) ipChange.ipc$dispatch("21264", new Object[0]) : Proxy.sDefaultImpl;
        }
    }

    class Default implements IReserveListener {
        private static transient IpChange $ipChange;

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            // Without the hook this returns null, since this implementation has no binder behind
            // it.
            return AndroidInstantRuntime.support(ipChange, "21886") ? (IBinder) ipChange.ipc$dispatch("21886", new Object[]{this}) : null;
        }

        public void reservedResult(boolean _result) throws RemoteException {
            IpChange ipChange = $ipChange;
            // Without the hook the result is ignored.
            if (AndroidInstantRuntime.support(ipChange, "21888")) {
                ipChange.ipc$dispatch("21888", new Object[]{this, Boolean.valueOf(_result)});
            }
        }
    }
}
