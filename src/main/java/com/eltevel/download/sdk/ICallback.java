/*
 * Binder code written by hand for ICallback: Stub is the receiving side and Proxy the sending
 * side, and the two must agree on the transaction codes and on the order in which each call's
 * arguments are written. Every Parcel starts with the DESCRIPTOR token, which onTransact checks
 * with enforceInterface before reading anything. DownloadInfo arguments pass through writeInfo and
 * readInfo, which put a 1 or 0 in front so that null can be sent. Calls are two-way (flags 0):
 * Proxy waits for the reply and readException rethrows any exception recorded in it.
 */
package com.eltevel.download.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the download service (own process) tells its clients about
 * downloads: one was added, one changed, the list was reset, or a notification should be shown.
 */
public interface ICallback extends IInterface {

    void onDownloadAdded(DownloadInfo info) throws RemoteException;

    void onDownloadChanged(DownloadInfo info) throws RemoteException;

    void onReset() throws RemoteException;

    void onDownloadNotification(DownloadInfo info, String subScribe, String topic, boolean netWorking, boolean wifi) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        private static final String DESCRIPTOR = "com.eltevel.download.sdk.ICallback";
        /**
         * Both processes must use the same numbers for the same methods; the codes run in sequence
         * from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onDownloadAdded = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onDownloadChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onReset = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDownloadNotification = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // This lets queryLocalInterface return this object, so callers in the same process
            // skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static ICallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICallback) {
                return (ICallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers queries for the interface name with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDownloadAdded:
                    // Throws when the token at the head of the Parcel does not match DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    onDownloadAdded(readInfo(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDownloadChanged:
                    data.enforceInterface(DESCRIPTOR);
                    onDownloadChanged(readInfo(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onReset:
                    data.enforceInterface(DESCRIPTOR);
                    onReset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDownloadNotification:
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo info = readInfo(data);
                    // Read in the same order Proxy writes them: info, two strings, then each
                    // boolean as an int.
                    String subScribe = data.readString();
                    String topic = data.readString();
                    boolean netWorking = data.readInt() != 0;
                    boolean wifi = data.readInt() != 0;
                    onDownloadNotification(info, subScribe, topic, netWorking, wifi);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static DownloadInfo readInfo(Parcel data) {
            // A leading 0 stands for null; otherwise the DownloadInfo fields follow.
            return data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
        }

        static void writeInfo(Parcel data, DownloadInfo info) {
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        private static class Proxy implements ICallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Recycles both Parcels, so a caller must not touch data after this returns.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The interface token must come first, because enforceInterface reads it before
             * anything else.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onDownloadAdded(DownloadInfo info) throws RemoteException {
                Parcel data = start();
                writeInfo(data, info);
                call(TRANSACTION_onDownloadAdded, data);
            }

            @Override
            public void onDownloadChanged(DownloadInfo info) throws RemoteException {
                Parcel data = start();
                writeInfo(data, info);
                call(TRANSACTION_onDownloadChanged, data);
            }

            @Override
            public void onReset() throws RemoteException {
                // Carries only the interface token.
                call(TRANSACTION_onReset, start());
            }

            @Override
            public void onDownloadNotification(DownloadInfo info, String subScribe, String topic, boolean netWorking, boolean wifi) throws RemoteException {
                Parcel data = start();
                writeInfo(data, info);
                data.writeString(subScribe);
                data.writeString(topic);
                data.writeInt(netWorking ? 1 : 0);
                data.writeInt(wifi ? 1 : 0);
                call(TRANSACTION_onDownloadNotification, data);
            }
        }
    }
}
