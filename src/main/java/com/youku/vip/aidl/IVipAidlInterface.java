/*
 * Declares a four-method cross-process interface together with the binder plumbing for both ends.
 * A client calls Stub.asInterface on a received IBinder and gets either the local implementation
 * directly, when caller and service share a process, or a Proxy that packs each call into a
 * Parcel. The service subclasses Stub, whose onTransact checks the interface token, unpacks
 * arguments in the order the Proxy wrote them, calls the implementation and writes a no-exception
 * marker plus any result. isVip and reserve report their outcome through listener binders, while
 * isReserve returns its boolean directly.
 */
package com.youku.vip.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.vip.aidl.listener.IIsVipListener;
import com.youku.vip.aidl.listener.IReserveListener;

public interface IVipAidlInterface extends IInterface {

    /**
     * Every Proxy call passes flag 0, so the caller blocks until the service method returns, even
     * though the VIP answer itself arrives through the listener.
     */
    void isVip(IIsVipListener iIsVipListener) throws RemoteException;

    void clickVipTab() throws RemoteException;

    void reserve(String title, String showId, String vid, IReserveListener listener) throws RemoteException;

    /**
     * The boolean crosses the process boundary as an int, 1 for true and 0 for false.
     */
    boolean isReserve(String channelShowid) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IVipAidlInterface {

        /**
         * Written first into every request by the Proxy and checked by enforceInterface in
         * onTransact, so both sides must agree on this exact string.
         */
        private static final String DESCRIPTOR = "com.youku.vip.aidl.IVipAidlInterface";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order; client and
         * service must number them identically or a request runs the wrong method.
         */
        static final int TRANSACTION_isVip = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_clickVipTab = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_reserve = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isReserve = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly to same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.youku.vip.aidl.IVipAidlInterface interface,
         * generating a proxy if needed.
         */
        public static IVipAidlInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder whose local interface is some other type falls through to a Proxy.
            if (((iin != null) && (iin instanceof com.youku.vip.aidl.IVipAidlInterface))) {
                return ((com.youku.vip.aidl.IVipAidlInterface) iin);
            }
            return new com.youku.vip.aidl.IVipAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isVip: {
                    // enforceInterface throws a SecurityException when the caller's token differs
                    // from DESCRIPTOR, so the method is never reached in that case.
                    data.enforceInterface(DESCRIPTOR);
                    IIsVipListener _arg0;
                    _arg0 = IIsVipListener.Stub.asInterface(data.readStrongBinder());
                    this.isVip(_arg0);
                    // The no-exception header is written only after the method returns normally;
                    // the Proxy's readException expects it first in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clickVipTab: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clickVipTab();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reserve: {
                    data.enforceInterface(DESCRIPTOR);
                    // The strings are read as title, showId, vid, which must match the order the
                    // Proxy writes them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    IReserveListener _arg3;
                    _arg3 = IReserveListener.Stub.asInterface(data.readStrongBinder());
                    this.reserve(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isReserve: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.isReserve(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the service lives in another process; it holds only the remote
         * binder and keeps no other state.
         */
        private static class Proxy implements IVipAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void isVip(IIsVipListener iIsVipListener) throws RemoteException {
                // Parcels come from the framework pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    _data.writeStrongBinder(((iIsVipListener != null) ? (iIsVipListener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_isVip, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply header, before any
                    // result is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clickVipTab() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clickVipTab, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reserve(String title, String showId, String vid, IReserveListener iReserveListener) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(title);
                    _data.writeString(showId);
                    _data.writeString(vid);
                    _data.writeStrongBinder(((iReserveListener != null) ? (iReserveListener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_reserve, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isReserve(String channelShowId) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(channelShowId);
                    mRemote.transact(Stub.TRANSACTION_isReserve, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 written by onTransact.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
