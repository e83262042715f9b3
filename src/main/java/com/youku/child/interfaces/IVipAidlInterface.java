/*
 * Exposes four VIP and reservation operations to another process over Binder, each keyed by a
 * transaction code from 1 to 4. A client gets a Proxy from asInterface and calls it, and the
 * service implements Stub, whose onTransact decodes each call and dispatches to the subclass.
 * isVip and reserve return nothing directly: they pass a listener binder, and the service answers
 * later through IIsVipListener.setVip or IReserveListener.reservedResult. isReserve is the one
 * call whose answer comes back in the reply parcel. For every call, the Proxy and onTransact must
 * write and read fields in the same order.
 */
package com.youku.child.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVipAidlInterface extends IInterface {
    public abstract class Stub extends Binder implements IVipAidlInterface {
        private static final String DESCRIPTOR = "com.youku.child.interfaces.IVipAidlInterface";
        /**
         * These codes are the contract between Proxy and onTransact, and changing one side alone
         * routes calls to the wrong branch.
         */
        static final int TRANSACTION_clickVipTab = 2;
        static final int TRANSACTION_isReserve = 4;
        static final int TRANSACTION_isVip = 1;
        static final int TRANSACTION_reserve = 3;

        private static class Proxy implements IVipAidlInterface {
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

            /**
             * The reply carries only the exception header, so any VIP answer has to travel back
             * through the listener's own binder.
             */
            public void isVip(IIsVipListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener is written as a null binder, so onTransact reads null and
                    // asInterface hands null to the implementation.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_isVip, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void clickVipTab() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_clickVipTab, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void reserve(String id, String img, String name, IReserveListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The field order here (id, img, name, then the listener binder) must match
                    // the reads in onTransact.
                    _data.writeString(id);
                    _data.writeString(img);
                    _data.writeString(name);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_reserve, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isReserve(String id) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(id);
                    this.mRemote.transact(Stub.TRANSACTION_isReserve, _data, _reply, 0);
                    _reply.readException();
                    // The int follows the exception header, so it is read only after readException
                    // succeeds, and any non-zero value means true.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVipAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IVipAidlInterface)) {
                return new Proxy(obj);
            }
            return (IVipAidlInterface) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case TRANSACTION_isVip /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The received binder is wrapped through IIsVipListener.Stub.asInterface,
                    // which gives a Proxy for a listener in another process or the listener object
                    // itself in this one.
                    isVip(IIsVipListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clickVipTab /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    clickVipTab();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reserve /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three readString calls take
                    // id, img and name in the order the Proxy wrote them, before the binder is
                    // read.
                    reserve(data.readString(), data.readString(), data.readString(), com.youku.child.interfaces.IReserveListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isReserve /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result = isReserve(data.readString());
                    reply.writeNoException();
                    // Writes 1 for true (the constant used here equals 1) and 0 for false, after
                    // the exception header that the Proxy reads first.
                    reply.writeInt(_result ? TRANSACTION_isVip : 0);
                    return true;
                // For this code the reply holds only the descriptor string.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void clickVipTab() throws RemoteException;

    boolean isReserve(String id) throws RemoteException;

    void isVip(IIsVipListener listener) throws RemoteException;

    void reserve(String id, String img, String name, IReserveListener listener) throws RemoteException;
}
