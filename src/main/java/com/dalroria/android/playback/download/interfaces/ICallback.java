/*
 * Declares a cross-process callback through which one side can pass a changed or finished
 * DownloadInfo, ask for a refresh, and fetch three strings: a cookie, an SToken and a YKTK. Stub
 * is the receiving side: it is a Binder whose onTransact checks each call's token, reads its
 * arguments and invokes the matching abstract method. Proxy is the calling side: it writes the
 * token and arguments into a Parcel, sends them through the remote binder under a numbered code,
 * and reads back any exception and string result. Both sides must agree on the descriptor, the
 * codes 1 to 6 and the order of fields. Default does nothing and returns null.
 */
package com.dalroria.android.playback.download.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Every method may cross a process boundary, which is why each one declares RemoteException.
 */
public interface ICallback extends IInterface {
    String getCookie() throws RemoteException;

    String getSToken() throws RemoteException;

    String getYKTK() throws RemoteException;

    void onChanged(DownloadInfo downloadInfo) throws RemoteException;

    void onFinish(DownloadInfo downloadInfo) throws RemoteException;

    void refresh() throws RemoteException;

    /**
     * Subclasses supply the six methods, and onTransact calls them on the thread that received the
     * transaction.
     */
    public static abstract class Stub extends Binder implements ICallback {
        private static transient IpChange $ipChange;
        /**
         * Proxy writes this first on every call and onTransact checks it with enforceInterface, so
         * both sides must use this exact string.
         */
        private static final String DESCRIPTOR = "com.dalroria.android.playback.download.interfaces.ICallback";
        /**
         * Proxy and onTransact use the literal numbers rather than these fields, so each value
         * must be kept equal to those literals by hand.
         */
        static final int TRANSACTION_getCookie = 6;
        static final int TRANSACTION_getSToken = 5;
        static final int TRANSACTION_getYKTK = 4;
        static final int TRANSACTION_onChanged = 1;
        static final int TRANSACTION_onFinish = 2;
        static final int TRANSACTION_refresh = 3;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface on this
            // binder returns it. This lets asInterface skip parceling for callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // When the hook has a replacement registered under this method's id, that replacement
            // runs and its result is returned instead. Every method in this file begins with the
            // same check.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21851")) {
                return (IBinder) change.ipc$dispatch("21851", new Object[]{this});
            }
            return this;
        }

        public static ICallback asInterface(IBinder binder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21856")) {
                return (ICallback) change.ipc$dispatch("21856", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                // A null binder gives null. A binder whose local interface is an ICallback is
                // returned as it is, and any other binder is wrapped in a new Proxy, so each call
                // on a remote binder creates a fresh wrapper.
                IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (queryLocalInterface == null || !(queryLocalInterface instanceof ICallback)) ? new Proxy(binder) : (ICallback) queryLocalInterface;
            }
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21862")) {
                return (Boolean) change.ipc$dispatch("21862", new Object[]{this, code, data, reply, flags});
            }
            // Each numbered case first calls enforceInterface, which throws SecurityException when
            // the leading token is not DESCRIPTOR. Only then does it read arguments, in the order
            // Proxy wrote them.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is the presence flag that Proxy writes. 0 means a null
                    // DownloadInfo with nothing after it; any other value means the object's
                    // fields follow.
                    onChanged(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    // Marks success so that the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onFinish(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    refresh();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    String yktk = getYKTK();
                    // The no-exception header must precede the string, because Proxy reads them in
                    // that order.
                    reply.writeNoException();
                    reply.writeString(yktk);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    String sToken = getSToken();
                    reply.writeNoException();
                    reply.writeString(sToken);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    String cookie = getCookie();
                    reply.writeNoException();
                    reply.writeString(cookie);
                    return true;
                // Answers this code by writing only the descriptor, with no enforceInterface check
                // and no exception header.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Unknown codes go to Binder's own handler.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICallback {
            /**
             * Fallback that every Proxy method uses when transact returns false; it is set once
             * through setDefaultImpl.
             */
            public static ICallback sDefaultImpl;
            /**
             * Remote binder that carries every call; asBinder also returns it.
             */
            private IBinder mRemote;
            private static transient IpChange $ipChange;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21592")) {
                    return (IBinder) change.ipc$dispatch("21592", new Object[]{this});
                }
                return this.mRemote;
            }

            /**
             * Returns the same descriptor that each call writes as its first token.
             */
            public String getInterfaceDescriptor() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21601")) {
                    return (String) change.ipc$dispatch("21601", new Object[]{this});
                }
                return Stub.DESCRIPTOR;
            }

            @Override // com.dalroria.android.playback.download.interfaces.ICallback
            public void onChanged(DownloadInfo downloadInfo) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21611")) {
                    change.ipc$dispatch("21611", new Object[]{this, downloadInfo});
                    return;
                }
                // Both parcels come from a pool and go back in finally, so they are recycled even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes flag 1 followed by the object's fields, or flag 0 alone for null,
                    // matching what onTransact reads back.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits for the reply. When transact
                    // returns false and a default implementation is set, that implementation gets
                    // the call and the reply is never read; with none set, readException still
                    // runs.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onChanged(downloadInfo);
                        return;
                    }
                    // Throws when the reply carries an exception raised on the remote side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.dalroria.android.playback.download.interfaces.ICallback
            public void onFinish(DownloadInfo downloadInfo) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21612")) {
                    change.ipc$dispatch("21612", new Object[]{this, downloadInfo});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onFinish(downloadInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.dalroria.android.playback.download.interfaces.ICallback
            public void refresh() throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21617")) {
                    change.ipc$dispatch("21617", new Object[]{this});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // refresh sends nothing after the token.
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().refresh();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.dalroria.android.playback.download.interfaces.ICallback
            public String getYKTK() throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21608")) {
                    return (String) change.ipc$dispatch("21608", new Object[]{this});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getYKTK();
                    }
                    // The exception header is read before the string, in the same order the stub
                    // wrote them. A null string from the stub comes back as null.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.dalroria.android.playback.download.interfaces.ICallback
            public String getSToken() throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21605")) {
                    return (String) change.ipc$dispatch("21605", new Object[]{this});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSToken();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.dalroria.android.playback.download.interfaces.ICallback
            public String getCookie() throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21596")) {
                    return (String) change.ipc$dispatch("21596", new Object[]{this});
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCookie();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(ICallback iCallback) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21866")) {
                return (Boolean) change.ipc$dispatch("21866", new Object[]{iCallback});
            }
            // Only the first non-null implementation is stored. A null argument, or any call made
            // once one is stored, returns false and leaves the stored value unchanged.
            if (Proxy.sDefaultImpl != null || iCallback == null) {
                return false;
            }
            Proxy.sDefaultImpl = iCallback;
            return true;
        }

        public static ICallback getDefaultImpl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21860")) {
                return (ICallback) change.ipc$dispatch("21860", new Object[0]);
            }
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method does nothing, and the three getters and asBinder return null, so no binder
     * backs this object.
     */
    public class Default implements ICallback {
        private static transient IpChange $ipChange;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21647")) {
                return (IBinder) change.ipc$dispatch("21647", new Object[]{this});
            }
            return null;
        }

        @Override // com.dalroria.android.playback.download.interfaces.ICallback
        public void onChanged(DownloadInfo downloadInfo) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21660")) {
                change.ipc$dispatch("21660", new Object[]{this, downloadInfo});
            }
        }

        @Override // com.dalroria.android.playback.download.interfaces.ICallback
        public void onFinish(DownloadInfo downloadInfo) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21662")) {
                change.ipc$dispatch("21662", new Object[]{this, downloadInfo});
            }
        }

        @Override // com.dalroria.android.playback.download.interfaces.ICallback
        public void refresh() throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21664")) {
                change.ipc$dispatch("21664", new Object[]{this});
            }
        }

        @Override // com.dalroria.android.playback.download.interfaces.ICallback
        public String getYKTK() throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21658")) {
                return (String) change.ipc$dispatch("21658", new Object[]{this});
            }
            return null;
        }

        @Override // com.dalroria.android.playback.download.interfaces.ICallback
        public String getSToken() throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21655")) {
                return (String) change.ipc$dispatch("21655", new Object[]{this});
            }
            return null;
        }

        @Override // com.dalroria.android.playback.download.interfaces.ICallback
        public String getCookie() throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "21652")) {
                return (String) change.ipc$dispatch("21652", new Object[]{this});
            }
            return null;
        }
    }
}
