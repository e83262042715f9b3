/*
 * Defines a binder interface for a packet that can be prepared, sized, encoded into and decoded
 * from a byte array, whether the implementation lives in this process or in another. Stub is
 * subclassed by the implementing side: onTransact reads each numbered transaction from a Parcel,
 * checks the interface token, calls the matching method and writes the result back. Proxy does the
 * reverse for callers, writing the token and arguments, blocking on transact and reading the
 * reply. asInterface joins the two by returning the local object when one is registered under
 * DESCRIPTOR, and a Proxy otherwise.
 */
package com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl;

import android.os.IBinder;

public interface IIdcVConnPacket extends android.os.IInterface {
    public void pre_encode() throws android.os.RemoteException;

    public int length() throws android.os.RemoteException;

    public void encode(byte[] buf) throws android.os.RemoteException;

    public boolean decode(byte[] buf) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements
            com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket {
        /**
         * Interface token written first by every Proxy call and checked by enforceInterface on the
         * receiving side, so both ends must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket";

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION. Proxy and onTransact must
         * agree on each number, or a call runs the wrong method.
         */
        static final int TRANSACTION_pre_encode = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_length = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_encode = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_decode = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it when the binder is in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder lives in this process it returns the
         * object itself, with no marshalling. Otherwise it returns a Proxy that forwards each call
         * over IPC.
         */
        public static com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof
                    com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket))) {
                return ((com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket) iin);
            }
            return new com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Codes not listed here go to Binder.onTransact, which handles the framework's own codes.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_pre_encode: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pre_encode();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_length: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.length();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // encode is an in-out call: the array is rebuilt here at the length the caller
                // sent, filled by the implementation, and written back so Proxy can copy it into
                // the caller's buffer.
                case TRANSACTION_encode: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    this.encode(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // decode works on a fresh copy of the bytes. Changes it makes to the array are not
                // sent back; only the boolean is, as 1 or 0.
                case TRANSACTION_decode: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    boolean _result = this.decode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements
                com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void pre_encode() throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back to it even
                // when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pre_encode, _data, _reply, 0);
                    // Rethrows here any exception the remote side recorded in the reply, so
                    // failures in the implementation reach the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int length() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_length, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void encode(byte[] buf) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buf);
                    mRemote.transact(Stub.TRANSACTION_encode, _data, _reply, 0);
                    _reply.readException();
                    // Copies the returned bytes into buf in place. Parcel.readByteArray throws if
                    // the returned length differs from buf.length, so the remote encode must keep
                    // the array size.
                    _reply.readByteArray(buf);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean decode(byte[] buf) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buf);
                    mRemote.transact(Stub.TRANSACTION_decode, _data, _reply, 0);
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
