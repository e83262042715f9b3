/*
 * Defines a one-method binder contract that delivers a single boolean to a listener, possibly in
 * another process. Stub is the receiving side: a Binder whose onTransact unpacks incoming calls
 * and invokes the subclass's setVip. Proxy is the sending side: it wraps a remote IBinder, writes
 * the interface token and the flag into a Parcel, and transacts. asInterface picks either the
 * local object or a new Proxy, and a default implementation, set at most once, takes the call when
 * the remote transact returns false. Each hooked method first asks AndroidInstantRuntime.support
 * whether the static $ipChange accepts its string key and, if so, hands the whole call to
 * ipc$dispatch instead.
 */
package com.dalroria.android.playback.download.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface IIsVipListener extends IInterface {


    /**
     * Proxy sends the flag as int 1 or 0, and Stub turns any nonzero int back into true.
     */
    void setVip(boolean _result) throws RemoteException;

    abstract class Stub extends Binder implements IIsVipListener {
        private static transient IpChange $ipChange;
        /**
         * Written first by Proxy and checked by enforceInterface in onTransact; both sides must
         * use this exact string or the incoming call is rejected.
         */
        private static final String DESCRIPTOR = "com.dalroria.android.playback.download.interfaces.IIsVipListener";
        /**
         * FIRST_CALL_TRANSACTION is 1, so this is 1, the same literal code that Proxy.setVip
         * passes to transact.
         */
        static final int TRANSACTION_setVip = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIsVipListener asInterface(IBinder obj) {
            IpChange ipChange = $ipChange;
            // When the hook accepts this key, its result replaces the lookup below, with obj as
            // the only argument.
            if (AndroidInstantRuntime.support(ipChange, "21688")) {
                return (IIsVipListener) ipChange.ipc$dispatch("21688", new Object[]{obj});
            } else if (obj == null) {
                return null;
            } else {
                // queryLocalInterface returns the Stub itself when the binder lives in this
                // process, so calls skip parceling; a missing or foreign match gets wrapped in a
                // Proxy instead.
                IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (queryLocalInterface == null || !(queryLocalInterface instanceof IIsVipListener)) ? new Proxy(obj) : (IIsVipListener) queryLocalInterface;
            }
        }

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "21683") ? (IBinder) ipChange.ipc$dispatch("21683", new Object[]{this}) : this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21694")) {
                return ((Boolean) ipChange.ipc$dispatch("21694", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_setVip /*1*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Reads the one int that Proxy wrote after the token; for example 1 gives
                        // true and 0 gives false.
                        setVip(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IIsVipListener {
            private static transient IpChange $ipChange;
            /**
             * Shared by every Proxy instance and assigned only through Stub.setDefaultImpl.
             */
            public static IIsVipListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "21133") ? (IBinder) ipChange.ipc$dispatch("21133", new Object[]{this}) : this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "21136") ? (String) ipChange.ipc$dispatch("21136", new Object[]{this}) : Stub.DESCRIPTOR;
            }

            @Override
            public void setVip(boolean _result) throws RemoteException {
                IpChange ipChange = $ipChange;
                boolean _status = false;
                if (AndroidInstantRuntime.support(ipChange, "21140")) {
                    ipChange.ipc$dispatch("21140", new Object[]{this, Boolean.valueOf(_result)});
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (_result) {
                        _status = true;
                    }
                    _data.writeInt(_status ? 1 : 0);
                    // Flags 0 make the caller wait for the reply. If transact returns false and a
                    // default exists, the call is repeated on it locally and readException is
                    // skipped; the finally block still recycles both parcels on that early return.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        getDefaultImpl().setVip(_result);
                        return;
                    }
                    // Rethrows an exception that the receiving side wrote into the reply; after
                    // writeNoException it just returns.
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool via obtain and are recycled on every exit,
                    // including a thrown RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IIsVipListener impl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21697")) {
                return ((Boolean) ipChange.ipc$dispatch("21697", new Object[]{impl})).booleanValue();
            } else if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IIsVipListener getDefaultImpl() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "21690") ? (IIsVipListener) ipChange.ipc$dispatch("21690", new Object[0]) : Proxy.sDefaultImpl;
        }
    }

    class Default implements IIsVipListener {
        private static transient IpChange $ipChange;

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            // Without the hook this returns null, since this implementation has no binder behind
            // it.
            return AndroidInstantRuntime.support(ipChange, "21095") ? (IBinder) ipChange.ipc$dispatch("21095", new Object[]{this}) : null;
        }

        public void setVip(boolean _result) throws RemoteException {
            IpChange ipChange = $ipChange;
            // Without the hook the call does nothing, so the flag is dropped.
            if (AndroidInstantRuntime.support(ipChange, "21102")) {
                ipChange.ipc$dispatch("21102", new Object[]{this, Boolean.valueOf(_result)});
            }
        }
    }
}
