/*
 * Defines the download service's remote interface together with its Binder plumbing: a Stub that a
 * service subclasses to receive calls, and a private Proxy that clients obtain through
 * Stub.asInterface. Each Proxy method writes the interface token and its arguments into a Parcel,
 * sends it under a fixed transaction code, and reads the reply. Stub.onTransact reads the same
 * values in the same order and calls the matching method. Downloads are named by URL strings,
 * DownloadInfo objects travel through ICallback.Stub's writeInfo and readInfo helpers or
 * DownloadInfo.CREATOR, and booleans cross as int 1 or 0.
 */
package com.eltevel.download.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder interface of the download service, which runs in its own process: queue, start, pause
 * and remove downloads (by task id), read their state, and register callbacks.
 */
public interface IDownloadService extends IInterface {

    /**
     * Only the callback's binder crosses the process boundary; onTransact rebuilds an ICallback
     * from it with ICallback.Stub.asInterface.
     */
    void registerCallback(ICallback callback) throws RemoteException;

    void unregisterCallback(ICallback callback) throws RemoteException;

    void startAll() throws RemoteException;

    void stopAll() throws RemoteException;

    void start(String url) throws RemoteException;

    void pause(String url) throws RemoteException;

    void cancelAll() throws RemoteException;

    void cancel(String url) throws RemoteException;

    void remove(String url) throws RemoteException;

    void clearAll() throws RemoteException;

    void addTask(DownloadInfo info) throws RemoteException;

    boolean addTasks(List<DownloadInfo> list) throws RemoteException;

    boolean isDownloaded(String url) throws RemoteException;

    boolean isRunning() throws RemoteException;

    /**
     * Sent as int 1 for true and 0 for false; onTransact treats any nonzero int as true.
     */
    void setWifiOnly(boolean must) throws RemoteException;

    String getCurrentUrl() throws RemoteException;

    DownloadInfo getDownloadInfo(String url) throws RemoteException;

    List<DownloadInfo> getAllDownloads() throws RemoteException;

    /**
     * Returns a raw Map; the Proxy unmarshals it with DownloadInfo's class loader, so its values
     * must be types Parcel.writeMap can write.
     */
    Map getStatusMap() throws RemoteException;

    void updateTask(DownloadInfo info) throws RemoteException;

    /**
     * A service extends Stub and implements the interface methods; the Binder runtime delivers
     * incoming calls to onTransact, which unpacks them and calls those methods on this object.
     */
    abstract class Stub extends Binder implements IDownloadService {
        /**
         * Written as the first item of every request and checked by enforceInterface, so both
         * sides must use this exact string; asInterface also looks the local object up by it.
         */
        private static final String DESCRIPTOR = "com.eltevel.download.sdk.IDownloadService";
        /**
         * Transaction codes are consecutive offsets from FIRST_CALL_TRANSACTION, so T_startAll is
         * FIRST_CALL_TRANSACTION + 2, that is 3. Proxy and Stub must agree on each number, and
         * onTransact's range check ends at T_updateTask, so a code added after it also needs that
         * bound moved.
         */
        static final int T_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int T_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int T_startAll = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int T_stopAll = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int T_start = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int T_pause = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int T_cancelAll = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int T_cancel = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int T_remove = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int T_clearAll = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int T_addTask = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int T_addTasks = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int T_isDownloaded = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int T_isRunning = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int T_setWifiOnly = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int T_getCurrentUrl = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int T_getDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int T_getAllDownloads = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int T_getStatusMap = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int T_updateTask = IBinder.FIRST_CALL_TRANSACTION + 19;

        public Stub() {
            // Registers this object under DESCRIPTOR, which makes queryLocalInterface return it to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static IDownloadService asInterface(IBinder binder) {
            // A null binder yields null, so callers must check the result before use.
            if (binder == null) {
                return null;
            }
            // When queryLocalInterface finds the Stub, calls go straight to its methods with no
            // Parcel work at all.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadService) {
                return (IDownloadService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query before any token check, since that request
            // carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside T_registerCallback to T_updateTask go to Binder's default handling;
            // only codes inside the range reach the switch.
            if (code < T_registerCallback || code > T_updateTask) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the request's token is not DESCRIPTOR, so a Parcel
            // built for another interface is refused before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case T_registerCallback:
                    // Reads only a binder; the Proxy writes a null binder when it is given a null
                    // callback.
                    registerCallback(ICallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case T_unregisterCallback:
                    unregisterCallback(ICallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case T_startAll:
                    startAll();
                    reply.writeNoException();
                    break;
                case T_stopAll:
                    stopAll();
                    reply.writeNoException();
                    break;
                case T_start:
                    start(data.readString());
                    reply.writeNoException();
                    break;
                case T_pause:
                    pause(data.readString());
                    reply.writeNoException();
                    break;
                case T_cancelAll:
                    cancelAll();
                    reply.writeNoException();
                    break;
                case T_cancel:
                    cancel(data.readString());
                    reply.writeNoException();
                    break;
                case T_remove:
                    remove(data.readString());
                    reply.writeNoException();
                    break;
                case T_clearAll:
                    clearAll();
                    reply.writeNoException();
                    break;
                case T_addTask:
                    // ICallback.Stub.readInfo must read exactly what the Proxy's writeInfo call
                    // wrote into the request.
                    addTask(ICallback.Stub.readInfo(data));
                    reply.writeNoException();
                    break;
                case T_addTasks: {
                    // The list is rebuilt through DownloadInfo.CREATOR, matching the Proxy's
                    // writeTypedList.
                    boolean result = addTasks(data.createTypedArrayList(DownloadInfo.CREATOR));
                    reply.writeNoException();
                    // writeNoException goes first so the Proxy's readException can consume the
                    // header before reading the int; true travels as 1.
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case T_isDownloaded: {
                    boolean result = isDownloaded(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case T_isRunning: {
                    boolean result = isRunning();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case T_setWifiOnly:
                    // Any nonzero int counts as true; the Proxy only sends 1 or 0.
                    setWifiOnly(data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case T_getCurrentUrl: {
                    String result = getCurrentUrl();
                    reply.writeNoException();
                    // writeString accepts null, so a null current URL reaches the caller as null.
                    reply.writeString(result);
                    break;
                }
                case T_getDownloadInfo: {
                    DownloadInfo result = getDownloadInfo(data.readString());
                    reply.writeNoException();
                    // Written with writeInfo and read back in the Proxy with readInfo, the same
                    // pair used for requests.
                    ICallback.Stub.writeInfo(reply, result);
                    break;
                }
                case T_getAllDownloads: {
                    List<DownloadInfo> result = getAllDownloads();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    break;
                }
                case T_getStatusMap: {
                    Map result = getStatusMap();
                    reply.writeNoException();
                    // writeMap writes each key and value with writeValue; the Proxy reads it back
                    // with readHashMap.
                    reply.writeMap(result);
                    break;
                }
                // The range check above leaves T_updateTask as the only code that can reach
                // default, so this branch serves that code alone.
                default:
                    updateTask(ICallback.Stub.readInfo(data));
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        /**
         * Holds the remote binder and turns each interface call into one blocking transact; it
         * keeps no other state.
         */
        private static class Proxy implements IDownloadService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Named like start(String) but takes no argument: it only obtains a Parcel and writes
             * DESCRIPTOR first, which every request needs for enforceInterface on the far side.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the call and returns the reply, positioned after the exception header. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // The reply Parcel comes from the pool; on success the caller owns it and must
                // recycle it after reading its results.
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes the call two-way, so it blocks until the service's onTransact
                    // has written the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply header; otherwise it
                    // just moves past that header to the results.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here, since no caller will receive it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request is recycled on success and on failure, so callers must not touch
                    // data after passing it in.
                    data.recycle();
                }
            }

            private void callVoid(int code, Parcel data) throws RemoteException {
                // Void calls read nothing back, so the reply is recycled at once; readException
                // inside call has already surfaced any remote error.
                call(code, data).recycle();
            }

            private boolean callBoolean(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    // Mirrors onTransact's writeInt(result ? 1 : 0); the finally recycles the
                    // reply whether readInt succeeds or throws.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Shared by start, pause, cancel and remove, whose request is the token followed by
             * one string.
             */
            private void callWithString(int code, String value) throws RemoteException {
                Parcel data = start();
                data.writeString(value);
                callVoid(code, data);
            }

            @Override
            public void registerCallback(ICallback callback) throws RemoteException {
                Parcel data = start();
                // A null callback is sent as a null binder, so no NullPointerException is thrown
                // on this side.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                callVoid(T_registerCallback, data);
            }

            @Override
            public void unregisterCallback(ICallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                callVoid(T_unregisterCallback, data);
            }

            @Override
            public void startAll() throws RemoteException {
                // Calls without arguments send a request that holds only the interface token.
                callVoid(T_startAll, start());
            }

            @Override
            public void stopAll() throws RemoteException {
                callVoid(T_stopAll, start());
            }

            @Override
            public void start(String url) throws RemoteException {
                callWithString(T_start, url);
            }

            @Override
            public void pause(String url) throws RemoteException {
                callWithString(T_pause, url);
            }

            @Override
            public void cancelAll() throws RemoteException {
                callVoid(T_cancelAll, start());
            }

            @Override
            public void cancel(String url) throws RemoteException {
                callWithString(T_cancel, url);
            }

            @Override
            public void remove(String url) throws RemoteException {
                callWithString(T_remove, url);
            }

            @Override
            public void clearAll() throws RemoteException {
                callVoid(T_clearAll, start());
            }

            @Override
            public void addTask(DownloadInfo info) throws RemoteException {
                Parcel data = start();
                // Must stay in step with readInfo in onTransact's T_addTask case.
                ICallback.Stub.writeInfo(data, info);
                callVoid(T_addTask, data);
            }

            @Override
            public boolean addTasks(List<DownloadInfo> list) throws RemoteException {
                Parcel data = start();
                // writeTypedList writes a size then each element; onTransact rebuilds it with
                // createTypedArrayList and DownloadInfo.CREATOR.
                data.writeTypedList(list);
                return callBoolean(T_addTasks, data);
            }

            @Override
            public boolean isDownloaded(String url) throws RemoteException {
                Parcel data = start();
                data.writeString(url);
                return callBoolean(T_isDownloaded, data);
            }

            @Override
            public boolean isRunning() throws RemoteException {
                return callBoolean(T_isRunning, start());
            }

            @Override
            public void setWifiOnly(boolean must) throws RemoteException {
                Parcel data = start();
                // Encoded as an int; the service decodes any nonzero value as true.
                data.writeInt(must ? 1 : 0);
                callVoid(T_setWifiOnly, data);
            }

            @Override
            public String getCurrentUrl() throws RemoteException {
                Parcel reply = call(T_getCurrentUrl, start());
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public DownloadInfo getDownloadInfo(String url) throws RemoteException {
                Parcel data = start();
                data.writeString(url);
                Parcel reply = call(T_getDownloadInfo, data);
                try {
                    // Reads what the service wrote with writeInfo; a change to either side must be
                    // matched on the other.
                    return ICallback.Stub.readInfo(reply);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getAllDownloads() throws RemoteException {
                Parcel reply = call(T_getAllDownloads, start());
                try {
                    // Builds a fresh ArrayList from the reply via DownloadInfo.CREATOR.
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Map getStatusMap() throws RemoteException {
                Parcel reply = call(T_getStatusMap, start());
                try {
                    // DownloadInfo's class loader lets readHashMap create values whose classes
                    // that loader can find.
                    return reply.readHashMap(DownloadInfo.class.getClassLoader());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void updateTask(DownloadInfo info) throws RemoteException {
                Parcel data = start();
                // Same encoding as addTask; the service routes this code to updateTask through the
                // switch's default branch.
                ICallback.Stub.writeInfo(data, info);
                callVoid(T_updateTask, data);
            }
        }
    }
}
