/*
 * Defines a Binder IPC contract with four calls: a VIP check and a reservation call that each take
 * a listener binder, a VIP-tab click notice, and a reservation lookup that returns a boolean. Stub
 * is the receiving side. Its onTransact unpacks each numbered transaction and calls the abstract
 * methods, and its asInterface gives callers either the local Stub or a Proxy over a remote
 * binder. Proxy is the sending side: it writes the interface token and arguments into a Parcel,
 * sends them under the matching code, then reads back any exception or result. Codes, argument
 * order and the descriptor string must match on both sides for a call to decode, and Default
 * answers every call without doing anything.
 */
package com.dalroria.android.playback.download.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface IVipAidlInterface extends IInterface {
    void clickVipTab() throws RemoteException;

    boolean isReserve(String id) throws RemoteException;

    void isVip(IIsVipListener listener) throws RemoteException;

    void reserve(String id, String name, String extra, IReserveListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IVipAidlInterface {
        /**
         * Each method that reads this field first asks AndroidInstantRuntime.support with its own
         * string key. When that returns true, the call and its arguments go to ipc$dispatch and
         * the body below is skipped, so each key has to stay unique to its method.
         */
        private static transient IpChange $ipChange;
        /**
         * Every token written or enforced in this file uses this same literal, so a change to the
         * descriptor must reach each of those places.
         */
        private static final String DESCRIPTOR = "com.dalroria.android.playback.download.interfaces.IVipAidlInterface";
        /**
         * Proxy sends each method under the same number that the switch in onTransact decodes; for
         * example, reserve travels as 3 and isReserve as 4.
         */
        static final int TRANSACTION_clickVipTab = 2;
        static final int TRANSACTION_isReserve = 4;
        static final int TRANSACTION_isVip = 1;
        static final int TRANSACTION_reserve = 3;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly when caller and service share a process, so no Parcel is built
            // for those calls.
            attachInterface(this, "com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
        }

        /**
         * A null binder gives null, and a binder that holds a local IVipAidlInterface is returned
         * as is. Any other binder is wrapped in a new Proxy on each call.
         */
        public static IVipAidlInterface asInterface(IBinder binder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21328")) {
                return (IVipAidlInterface) change.ipc$dispatch("21328", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                if (localInterface == null || !(localInterface instanceof IVipAidlInterface)) {
                    return new Proxy(binder);
                }
                return (IVipAidlInterface) localInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21324")) {
                return (IBinder) change.ipc$dispatch("21324", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21335")) {
                return ((Boolean) change.ipc$dispatch("21335", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // enforceInterface checks the token that Proxy wrote first; it has to come
                        // before any argument read because the arguments follow the token in the
                        // Parcel.
                        data.enforceInterface("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                        isVip(IIsVipListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                        clickVipTab();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                        // Arguments are read in the order Proxy.reserve writes them: id, name,
                        // extra, then the listener binder. Java evaluates the three readString
                        // calls left to right, so reordering the parameters would swap the values.
                        reserve(data.readString(), data.readString(), data.readString(), IReserveListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                        boolean reserved = isReserve(data.readString());
                        reply.writeNoException();
                        // The boolean travels as an int after the no-exception marker, 1 for true
                        // and 0 for false, and Proxy.isReserve reads the two in the same order.
                        reply.writeInt(reserved ? 1 : 0);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                return true;
            }
        }

        public static class Proxy implements IVipAidlInterface {
            private static transient IpChange $ipChange;
            /**
             * Fallback for Proxy calls whose transact returns false. It is shared by all proxies
             * and is set at most once, through Stub.setDefaultImpl.
             */
            public static IVipAidlInterface sDefaultImpl;
            /**
             * The binder that every call from this proxy is sent through.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21156")) {
                    return (IBinder) change.ipc$dispatch("21156", new Object[]{this});
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21164")) {
                    return (String) change.ipc$dispatch("21164", new Object[]{this});
                }
                return "com.dalroria.android.playback.download.interfaces.IVipAidlInterface";
            }

            @Override
            public void isVip(IIsVipListener listener) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21168")) {
                    change.ipc$dispatch("21168", new Object[]{this, listener});
                    return;
                }
                // Both parcels are taken from the pool and are recycled in the finally block on
                // every path, including the default-impl return and thrown exceptions.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                    // A null listener is sent as a null binder rather than failing here.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // When transact returns false, the call goes to the default implementation if
                    // one is set. If none is set, execution carries on to readException on the
                    // reply.
                    if (!this.mRemote.transact(1, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().isVip(listener);
                            return;
                        }
                    }
                    // Rethrows an exception that the remote side wrote into the reply; it returns
                    // normally when writeNoException was written.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clickVipTab() throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21160")) {
                    change.ipc$dispatch("21160", new Object[]{this});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                    if (!this.mRemote.transact(2, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().clickVipTab();
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reserve(String id, String name, String extra, IReserveListener listener) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21171")) {
                    change.ipc$dispatch("21171", new Object[]{this, id, name, extra, listener});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                    // The write order id, name, extra, listener must match the reads in onTransact
                    // case 3.
                    data.writeString(id);
                    data.writeString(name);
                    data.writeString(extra);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(3, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().reserve(id, name, extra, listener);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReserve(String id) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21166")) {
                    return ((Boolean) change.ipc$dispatch("21166", new Object[]{this, id})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IVipAidlInterface");
                    data.writeString(id);
                    // Stays false unless the reply int is non-zero, matching the 1 or 0 that Stub
                    // writes.
                    boolean result = false;
                    if (!this.mRemote.transact(4, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            // The default implementation's answer is returned directly, and the
                            // finally block still recycles both parcels.
                            return Stub.getDefaultImpl().isReserve(id);
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is kept. A later call, or a null argument,
         * returns false and leaves the stored one unchanged.
         */
        public static boolean setDefaultImpl(IVipAidlInterface impl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21343")) {
                return ((Boolean) change.ipc$dispatch("21343", new Object[]{impl})).booleanValue();
            } else if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Returns null until setDefaultImpl has succeeded once.
         */
        public static IVipAidlInterface getDefaultImpl() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "21331") ? (IVipAidlInterface) change.ipc$dispatch("21331", new Object[0]) : Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: unless $ipChange dispatches a call, each method does nothing,
     * isReserve answers false and asBinder returns null, so this object has no binder to pass to
     * another process.
     */
    public static class Default implements IVipAidlInterface {
        private static transient IpChange $ipChange;

        @Override
        public void clickVipTab() throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21066")) {
                change.ipc$dispatch("21066", new Object[]{this});
            }
        }

        @Override
        public boolean isReserve(String id) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21071")) {
                return ((Boolean) change.ipc$dispatch("21071", new Object[]{this, id})).booleanValue();
            }
            return false;
        }

        @Override
        public void isVip(IIsVipListener listener) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21078")) {
                change.ipc$dispatch("21078", new Object[]{this, listener});
            }
        }

        @Override
        public void reserve(String id, String name, String extra, IReserveListener listener) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21083")) {
                change.ipc$dispatch("21083", new Object[]{this, id, name, extra, listener});
            }
        }

        @Override
        public IBinder asBinder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21059")) {
                return (IBinder) change.ipc$dispatch("21059", new Object[]{this});
            }
            return null;
        }
    }
}
