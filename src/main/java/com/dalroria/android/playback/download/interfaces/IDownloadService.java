/*
 * Defines a cross-process contract for a download service, together with both ends of its Binder
 * wire protocol. Callers obtain an IDownloadService through Stub.asInterface. A binder from the
 * same process gives back the service object itself. Any other binder gets a Proxy, which writes
 * an interface token and the arguments into a Parcel, sends a numbered synchronous transaction and
 * reads the reply. On the service side, Stub.onTransact checks the token, reads the arguments in
 * the same order, calls the matching method and writes an exception header followed by any result.
 * A process-wide fallback stored once through Stub.setDefaultImpl takes a call whose transaction
 * comes back unhandled, and Default gives a do-nothing implementation. Each Stub method except its
 * constructor, and each Default method, first hands the call to a static IpChange hook when
 * AndroidInstantRuntime.support accepts it for that method's key.
 */
package com.dalroria.android.playback.download.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

/**
 * Every method declares RemoteException because, through a Proxy, each call becomes a Binder
 * transaction that can fail in transport, while a local Stub subclass receives the calls directly.
 * Each method is tied to one transaction code in Stub. The order in which a Proxy method writes
 * its arguments must match the order in which onTransact reads them.
 */
public interface IDownloadService extends IInterface
{
    void bindAccService() throws RemoteException;

    boolean canDownloadNotify() throws RemoteException;

    boolean canUse3GDownload() throws RemoteException;

    /**
     * Transaction 6. The list is sent with Parcel.writeList and rebuilt by readArrayList on the
     * service side, so its elements must be values Parcel can write. Across processes the service
     * works on a rebuilt list, not the caller's object.
     */
    boolean deleteDownloadeds(List list) throws RemoteException;

    /**
     * Transaction 5. The map is sent with writeMap and read back as a HashMap, so its keys and
     * values must be values Parcel can write. The boolean result travels as an int, 1 for true and
     * 0 for false.
     */
    boolean deleteDownloadingVideos(Map map) throws RemoteException;

    void disableVipMode() throws RemoteException;

    void down(String s) throws RemoteException;

    /**
     * Transaction 27. The int is written and read unchanged, with no range check on either side.
     */
    void enableVipMode(int n) throws RemoteException;

    String getCurrentDownloadSDCardPath() throws RemoteException;

    int getDownloadFormat() throws RemoteException;

    int getDownloadLanguage() throws RemoteException;

    /**
     * Transaction 8. Across processes the returned map is rebuilt from the reply by readHashMap,
     * so changes the caller makes to it do not reach the service.
     */
    Map getDownloadingData() throws RemoteException;

    /**
     * Transaction 25. The answer travels as an int, and the Proxy turns any non-zero value into
     * true.
     */
    boolean isScreenAwakeEnabled() throws RemoteException;

    void pause(String s) throws RemoteException;

    void refresh() throws RemoteException;

    /**
     * Transaction 1. The callback is sent as its binder, or as null, and the service side turns
     * that binder back into an ICallback through ICallback.Stub.asInterface.
     */
    void registerCallback(ICallback callback) throws RemoteException;

    void setApi(String s) throws RemoteException;

    void setCanUse3GDownload(boolean b) throws RemoteException;

    /**
     * Transaction 23. The string goes over with writeString, so a null value is allowed and
     * arrives as null.
     */
    void setCookie(String s) throws RemoteException;

    void setCurrentDownloadSDCardPath(String s) throws RemoteException;

    void setDownloadFormat(int n) throws RemoteException;

    void setDownloadLanguage(int n) throws RemoteException;

    void setDownloadNotify(boolean b) throws RemoteException;

    void setLog(String s) throws RemoteException;

    /**
     * Transaction 17. The int and both flags are written in parameter order, each flag as 1 or 0,
     * and case 17 reads them back in that same order.
     */
    void setP2p_switch(int n, boolean b, boolean b2) throws RemoteException;

    void setScreenAwakeEnabled(boolean b) throws RemoteException;

    /**
     * Transaction 18. The value travels as a 64-bit long through writeLong and readLong, so
     * nothing is narrowed on the way.
     */
    void setTimeStamp(long n) throws RemoteException;

    void unregister() throws RemoteException;

    /**
     * Service-side base class. A subclass implements the interface methods and becomes a Binder
     * whose onTransact unpacks incoming transactions and calls those methods. The static helpers
     * choose the right client object for a binder and manage the process-wide fallback
     * implementation.
     */
    public static abstract class Stub extends Binder implements IDownloadService
    {
        /**
         * Hook checked at the start of each Stub method except the constructor. When
         * AndroidInstantRuntime.support accepts it for a method's key, that method returns
         * whatever change.ipc$dispatch returns and skips its own body.
         */
        private static transient IpChange $ipChange;
        /**
         * The interface token. Each Proxy request starts with it, onTransact checks it with
         * enforceInterface and returns it for the descriptor query, and the constructor registers
         * under it. The same literal is repeated throughout the class, so renaming it means
         * changing every copy.
         */
        private static final String DESCRIPTOR = "com.dalroria.android.playback.download.interfaces.IDownloadService";
        /**
         * Transaction codes, one per interface method. onTransact switches on the literal numbers,
         * and each Proxy method passes its own literal to transact. A code changed here must also
         * change in both of those places, and no two methods may share a code.
         */
        static final int TRANSACTION_bindAccService = 24;
        static final int TRANSACTION_canDownloadNotify = 22;
        static final int TRANSACTION_canUse3GDownload = 15;
        static final int TRANSACTION_deleteDownloadeds = 6;
        static final int TRANSACTION_deleteDownloadingVideos = 5;
        static final int TRANSACTION_disableVipMode = 28;
        static final int TRANSACTION_down = 3;
        static final int TRANSACTION_enableVipMode = 27;
        static final int TRANSACTION_getCurrentDownloadSDCardPath = 9;
        static final int TRANSACTION_getDownloadFormat = 11;
        static final int TRANSACTION_getDownloadLanguage = 13;
        static final int TRANSACTION_getDownloadingData = 8;
        static final int TRANSACTION_isScreenAwakeEnabled = 25;
        static final int TRANSACTION_pause = 4;
        static final int TRANSACTION_refresh = 7;
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_setApi = 19;
        static final int TRANSACTION_setCanUse3GDownload = 16;
        static final int TRANSACTION_setCookie = 23;
        static final int TRANSACTION_setCurrentDownloadSDCardPath = 10;
        static final int TRANSACTION_setDownloadFormat = 12;
        static final int TRANSACTION_setDownloadLanguage = 14;
        static final int TRANSACTION_setDownloadNotify = 21;
        static final int TRANSACTION_setLog = 20;
        static final int TRANSACTION_setP2p_switch = 17;
        static final int TRANSACTION_setScreenAwakeEnabled = 26;
        static final int TRANSACTION_setTimeStamp = 18;
        static final int TRANSACTION_unregister = 2;

        /**
         * attachInterface records this object under the descriptor. That registration is what lets
         * queryLocalInterface in asInterface hand the service itself to callers in the same
         * process.
         */
        public Stub() {
            this.attachInterface(this, "com.dalroria.android.playback.download.interfaces.IDownloadService");
        }

        /**
         * Turns a binder into something callable. A null binder gives null. A binder that is a
         * Stub in this process gives that Stub, so calls become direct Java calls with no
         * parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IDownloadService asInterface(IBinder binder) {
            final IpChange change = Stub.$ipChange;
            // When the IpChange hook accepts this key, its dispatch result replaces the whole
            // method body. The same pattern, each with its own key, opens every later Stub and
            // Default method.
            if (AndroidInstantRuntime.support(change, "21227")) {
                return (IDownloadService)change.ipc$dispatch("21227", new Object[] { binder });
            }
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a local object registered under this
            // descriptor, and the instanceof check guards the cast.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
            if (queryLocalInterface != null && queryLocalInterface instanceof IDownloadService) {
                return (IDownloadService)queryLocalInterface;
            }
            // A remote binder: each call on the returned Proxy becomes a synchronous transaction.
            // Every call of asInterface builds a new Proxy, and nothing is cached.
            return new Proxy(binder);
        }

        /**
         * Installs the process-wide fallback that Proxy uses when a transaction comes back
         * unhandled. Only the first non-null value is stored; passing null, or calling again once
         * a value is set, returns false and keeps the stored one. Example: setDefaultImpl(a)
         * returns true, then setDefaultImpl(b) returns false and a stays in place.
         */
        public static boolean setDefaultImpl(IDownloadService downloadService) {
            final IpChange change = Stub.$ipChange;
            if (AndroidInstantRuntime.support(change, "21242")) {
                return (Boolean)change.ipc$dispatch("21242", new Object[] { downloadService });
            }
            // Both conditions must hold, so a null argument never clears the slot and a filled
            // slot is never replaced.
            if (Proxy.sDefaultImpl == null && downloadService != null) {
                Proxy.sDefaultImpl = downloadService;
                return true;
            }
            return false;
        }

        /**
         * A Stub is itself the Binder, so it returns itself; a client's Proxy ends up talking to
         * this object.
         */
        public IBinder asBinder() {
            final IpChange change = Stub.$ipChange;
            if (AndroidInstantRuntime.support(change, "21223")) {
                return (IBinder)change.ipc$dispatch("21223", new Object[] { this });
            }
            return this;
        }

        /**
         * Returns the fallback stored by setDefaultImpl, or null if none was set. Every Proxy
         * method reads it through this getter.
         */
        public static IDownloadService getDefaultImpl() {
            final IpChange change = Stub.$ipChange;
            if (AndroidInstantRuntime.support(change, "21231")) {
                return (IDownloadService)change.ipc$dispatch("21231", new Object[0]);
            }
            return Proxy.sDefaultImpl;
        }
        
        /**
         * Service-side dispatch: n is the transaction code, parcel is the request and parcel2 is
         * the reply. Each known case checks the token, reads arguments in the order its Proxy
         * method wrote them, calls the method, then writes the exception header and any result.
         * Returning true tells Binder the code was handled. Trace: a client's pause("x") writes
         * the token and "x" and sends code 4; case 4 then reads "x" and calls pause("x").
         */
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            final IpChange change = Stub.$ipChange;
            if (AndroidInstantRuntime.support(change, "21234")) {
                return (Boolean)change.ipc$dispatch("21234", new Object[] { this, n, parcel, parcel2, n2 });
            }
            // Shared by the boolean setter cases 16, 21 and 26. It starts true and is cleared only
            // when the int read is 0, so any non-zero int means true, not just 1. Each case
            // returns, so clearing it in one case never affects another.
            boolean b = true;
            switch (n) {
                // Unknown codes go to Binder.onTransact, which handles the standard system codes
                // and returns false for the rest. A false result is what makes a Proxy's transact
                // return false and try the default implementation.
                default: {
                    return super.onTransact(n, parcel, parcel2, n2);
                }
                // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION, the standard
                // descriptor query. The reply holds only the descriptor, with no token check and
                // no exception header.
                case 1598968902: {
                    parcel2.writeString("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    return true;
                }
                case 1: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it is not this descriptor. This stops a request meant
                    // for another interface from being read as this one's arguments.
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // The client sent its callback as a binder, and asInterface on the ICallback
                    // stub turns it into an object the service can call back through.
                    this.registerCallback(ICallback.Stub.asInterface(parcel.readStrongBinder()));
                    // The header is written after the call, so a throw from the method skips it.
                    // The Proxy reads this header with readException before any result.
                    parcel2.writeNoException();
                    return true;
                }
                case 2: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.unregister();
                    parcel2.writeNoException();
                    return true;
                }
                case 3: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // The string is read exactly as the Proxy's writeString sent it, so a null
                    // stays null.
                    this.down(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
                case 4: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.pause(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
                case 5: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // readHashMap needs a class loader to rebuild Parcelable or Serializable
                    // values. The loader of this object's runtime class is used, which is the
                    // service subclass's loader.
                    final boolean deleteDownloadingVideos = this.deleteDownloadingVideos(parcel.readHashMap(this.getClass().getClassLoader()));
                    parcel2.writeNoException();
                    parcel2.writeInt(deleteDownloadingVideos ? 1 : 0);
                    return true;
                }
                case 6: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // Same handling as case 5 but for a list: readArrayList rebuilds, in order,
                    // the elements that writeList wrote.
                    final boolean deleteDownloadeds = this.deleteDownloadeds(parcel.readArrayList(this.getClass().getClassLoader()));
                    parcel2.writeNoException();
                    parcel2.writeInt(deleteDownloadeds ? 1 : 0);
                    return true;
                }
                case 7: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.refresh();
                    parcel2.writeNoException();
                    return true;
                }
                case 8: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // The result is computed before the header is written, so if
                    // getDownloadingData throws, the reply carries no success header.
                    final Map downloadingData = this.getDownloadingData();
                    parcel2.writeNoException();
                    // The map follows the header, matching the Proxy's readException then
                    // readHashMap. A null map is written as a null marker and read back as null.
                    parcel2.writeMap(downloadingData);
                    return true;
                }
                case 9: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    final String currentDownloadSDCardPath = this.getCurrentDownloadSDCardPath();
                    parcel2.writeNoException();
                    // A null path is written as a null string, and readString on the Proxy side
                    // returns null.
                    parcel2.writeString(currentDownloadSDCardPath);
                    return true;
                }
                case 10: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.setCurrentDownloadSDCardPath(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
                case 11: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // The int result follows the header, and the Proxy reads it with readException
                    // then readInt, in that order.
                    final int downloadFormat = this.getDownloadFormat();
                    parcel2.writeNoException();
                    parcel2.writeInt(downloadFormat);
                    return true;
                }
                case 12: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.setDownloadFormat(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                }
                case 13: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    final int downloadLanguage = this.getDownloadLanguage();
                    parcel2.writeNoException();
                    parcel2.writeInt(downloadLanguage);
                    return true;
                }
                case 14: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.setDownloadLanguage(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                }
                case 15: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // The boolean goes back as 1 or 0, and the Proxy maps any non-zero value to
                    // true.
                    final boolean canUse3GDownload = this.canUse3GDownload();
                    parcel2.writeNoException();
                    parcel2.writeInt(canUse3GDownload ? 1 : 0);
                    return true;
                }
                case 16: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // Booleans travel as ints, and only 0 clears b. Example:
                    // setCanUse3GDownload(false) on the Proxy writes 0; this case reads 0 and
                    // passes false.
                    if (parcel.readInt() == 0) {
                        b = false;
                    }
                    this.setCanUse3GDownload(b);
                    parcel2.writeNoException();
                    return true;
                }
                case 17: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // Reads the three values in the order the Proxy wrote them: the int, then the
                    // first flag, then the second. Both flags are plain ints on the wire, so
                    // swapping two reads would silently swap the flags.
                    final int int1 = parcel.readInt();
                    boolean b2;
                    if (parcel.readInt() != 0) {
                        b2 = true;
                    }
                    else {
                        b2 = false;
                    }
                    boolean b3;
                    if (parcel.readInt() != 0) {
                        b3 = true;
                    }
                    else {
                        b3 = false;
                    }
                    this.setP2p_switch(int1, b2, b3);
                    parcel2.writeNoException();
                    return true;
                }
                case 18: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // readLong matches the Proxy's writeLong; reading any other width here would
                    // misalign the request.
                    this.setTimeStamp(parcel.readLong());
                    parcel2.writeNoException();
                    return true;
                }
                case 19: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.setApi(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
                case 20: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.setLog(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
                case 21: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (parcel.readInt() == 0) {
                        b = false;
                    }
                    this.setDownloadNotify(b);
                    parcel2.writeNoException();
                    return true;
                }
                case 22: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    final boolean canDownloadNotify = this.canDownloadNotify();
                    parcel2.writeNoException();
                    parcel2.writeInt(canDownloadNotify ? 1 : 0);
                    return true;
                }
                case 23: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.setCookie(parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
                case 24: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.bindAccService();
                    parcel2.writeNoException();
                    return true;
                }
                case 25: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    final boolean screenAwakeEnabled = this.isScreenAwakeEnabled();
                    parcel2.writeNoException();
                    parcel2.writeInt(screenAwakeEnabled ? 1 : 0);
                    return true;
                }
                case 26: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // Same decoding as case 16: 0 gives false and any other int gives true.
                    if (parcel.readInt() == 0) {
                        b = false;
                    }
                    this.setScreenAwakeEnabled(b);
                    parcel2.writeNoException();
                    return true;
                }
                case 27: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // The int is passed to enableVipMode as read, with no check here.
                    this.enableVipMode(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                }
                case 28: {
                    parcel.enforceInterface("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    this.disableVipMode();
                    parcel2.writeNoException();
                    return true;
                }
            }
        }

        /**
         * Client-side implementation for a binder in another process. Each method takes a request
         * and a reply Parcel, writes the token and arguments, sends a synchronous transaction with
         * its code, checks for a remote exception and reads any result, then recycles both
         * parcels. If transact returns false and a default implementation is set, the call goes to
         * that implementation instead.
         */
        private static class Proxy implements IDownloadService
        {
            /**
             * Process-wide fallback, set through Stub.setDefaultImpl and read through
             * Stub.getDefaultImpl. It is static, so every Proxy in the process shares one value.
             */
            public static IDownloadService sDefaultImpl;
            /**
             * The remote binder that every transaction goes to; it is set once in the constructor
             * and returned by asBinder.
             */
            private IBinder mRemote;

            /**
             * Stores the binder only; no transaction happens until a method is called.
             */
            Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            /**
             * Returns the remote binder, not this wrapper, so passing the result to
             * Stub.asInterface again gives a new Proxy for the same binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Pattern shared by every Proxy method below. The request starts with the interface
             * token, arguments follow in parameter order, and flag 0 makes transact wait for the
             * reply. If transact returns false and a default implementation exists, the call is
             * repeated on it with the same arguments and its result is returned. Otherwise
             * readException rethrows any exception the service side recorded, and then the result,
             * if any, is read.
             */
            public void bindAccService() throws RemoteException {
                // Parcels come from a pool, and the finally block returns both to it whether the
                // call returns normally, falls back to the default or throws.
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // Flag 0 makes this a two-way call, so transact blocks until the service's
                    // onTransact has finished and filled the reply.
                    if (!this.mRemote.transact(24, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().bindAccService();
                        return;
                    }
                    // Even with no result, the reply carries the header written by
                    // writeNoException, and readException turns a recorded remote exception into a
                    // throw here.
                    obtain2.readException();
                }
                finally {
                    // Recycling happens after every read, because a recycled parcel's storage can
                    // be handed to another caller.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The service writes 1 or 0 after the header, and any non-zero int is taken as true.
             */
            public boolean canDownloadNotify() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                // Starts false and is set only when the reply int is non-zero, so a reply of 0
                // gives false.
                boolean b = false;
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(22, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().canDownloadNotify();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean canUse3GDownload() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                boolean b = false;
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(15, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().canUse3GDownload();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The list is written with writeList after the token. On the fallback path the default
             * implementation receives the caller's own list object, not a copy.
             */
            public boolean deleteDownloadeds(final List list) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                boolean b = false;
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeList(list);
                    // On this path the service never handled the request, so the fallback is the
                    // only handler that runs and its result is returned unchanged.
                    if (!this.mRemote.transact(6, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().deleteDownloadeds(list);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean deleteDownloadingVideos(final Map map) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                boolean b = false;
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // writeMap accepts null; the service then reads a null map and passes it to
                    // deleteDownloadingVideos.
                    obtain.writeMap(map);
                    if (!this.mRemote.transact(5, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().deleteDownloadingVideos(map);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void disableVipMode() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(28, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().disableVipMode();
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends the string under code 3. A null string is written as null and read back as
             * null by onTransact's readString.
             */
            public void down(final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeString(s);
                    if (!this.mRemote.transact(3, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().down(s);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The int is written unchanged and read by case 27 with readInt.
             */
            public void enableVipMode(final int n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeInt(n);
                    if (!this.mRemote.transact(27, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().enableVipMode(n);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The path is read with readString after the header, so a null sent by the service
             * comes back as null.
             */
            public String getCurrentDownloadSDCardPath() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // Getter pattern: nothing follows the token, and a fallback result is returned
                    // directly without the reply being read.
                    if (!this.mRemote.transact(9, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().getCurrentDownloadSDCardPath();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getDownloadFormat() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(11, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().getDownloadFormat();
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getDownloadLanguage() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(13, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().getDownloadLanguage();
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Across processes the returned map is a fresh HashMap built from the reply, so
             * changes to it stay in this process.
             */
            public Map getDownloadingData() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(8, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().getDownloadingData();
                    }
                    obtain2.readException();
                    // This Proxy class's loader is used to rebuild Parcelable or Serializable
                    // values, so values must be of classes that this loader can see.
                    return obtain2.readHashMap(this.getClass().getClassLoader());
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Returns the same descriptor the request token uses. IDownloadService does not
             * declare it, so it is reachable only through Proxy itself.
             */
            public String getInterfaceDescriptor() {
                return "com.dalroria.android.playback.download.interfaces.IDownloadService";
            }

            public boolean isScreenAwakeEnabled() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                boolean b = false;
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(25, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().isScreenAwakeEnabled();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void pause(final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeString(s);
                    if (!this.mRemote.transact(4, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().pause(s);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void refresh() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(7, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().refresh();
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The callback goes over as its binder so the service can call into this process, and
             * a null callback sends a null binder.
             */
            public void registerCallback(final ICallback callback) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    IBinder binder;
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    else {
                        binder = null;
                    }
                    // writeStrongBinder passes a live reference, so the service side gets a handle
                    // to this same callback object, not a copy.
                    obtain.writeStrongBinder(binder);
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        // The fallback receives the original callback object, not its binder.
                        IDownloadService.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setApi(final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeString(s);
                    if (!this.mRemote.transact(19, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setApi(s);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Boolean setter pattern, shared with setDownloadNotify and setScreenAwakeEnabled: the
             * flag goes over as an int, and onTransact turns 0 into false and any other value into
             * true.
             */
            public void setCanUse3GDownload(final boolean b) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // Writes 1 for true and 0 for false.
                    obtain.writeInt(b ? 1 : 0);
                    if (!this.mRemote.transact(16, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setCanUse3GDownload(b);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setCookie(final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeString(s);
                    if (!this.mRemote.transact(23, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setCookie(s);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setCurrentDownloadSDCardPath(final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeString(s);
                    if (!this.mRemote.transact(10, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setCurrentDownloadSDCardPath(s);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setDownloadFormat(final int n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeInt(n);
                    if (!this.mRemote.transact(12, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setDownloadFormat(n);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setDownloadLanguage(final int n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeInt(n);
                    if (!this.mRemote.transact(14, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setDownloadLanguage(n);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setDownloadNotify(final boolean b) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeInt(b ? 1 : 0);
                    if (!this.mRemote.transact(21, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setDownloadNotify(b);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setLog(final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeString(s);
                    if (!this.mRemote.transact(20, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setLog(s);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Wire order is n, b, b2, and case 17 reads them in that order, so both sides must
             * change together.
             */
            public void setP2p_switch(final int n, final boolean b, final boolean b2) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    // Both flags follow the int as 1 or 0, and nothing marks which flag is which,
                    // so only their position tells them apart.
                    obtain.writeInt(n);
                    obtain.writeInt(b ? 1 : 0);
                    obtain.writeInt(b2 ? 1 : 0);
                    if (!this.mRemote.transact(17, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setP2p_switch(n, b, b2);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setScreenAwakeEnabled(final boolean b) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeInt(b ? 1 : 0);
                    if (!this.mRemote.transact(26, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setScreenAwakeEnabled(b);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * writeLong keeps all 64 bits of the value, and case 18 reads it back with readLong.
             */
            public void setTimeStamp(final long n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    obtain.writeLong(n);
                    if (!this.mRemote.transact(18, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setTimeStamp(n);
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 2 with a request holding only the token; the reply holds only the exception
             * header.
             */
            public void unregister() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.dalroria.android.playback.download.interfaces.IDownloadService");
                    if (!this.mRemote.transact(2, obtain, obtain2, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().unregister();
                        return;
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Do-nothing implementation: setters and actions do nothing, and getters return false, 0 or
     * null, as does asBinder. An instance can be installed with Stub.setDefaultImpl, so Proxy
     * calls that come back unhandled get these neutral answers. Each method first defers to the
     * IpChange hook when it accepts that method's key.
     */
    public static class Default implements IDownloadService
    {
        /**
         * Hook checked at the start of each Default method, in the same way as Stub's hook.
         */
        private static transient IpChange $ipChange;
        
        /**
         * No binder stands behind a Default object, so this returns null.
         */
        @Override
        public IBinder asBinder() {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20893")) {
                return (IBinder)change.ipc$dispatch("20893", new Object[] { this });
            }
            return null;
        }
        
        /**
         * Void methods here have no body beyond the hook: if the hook accepts the key it handles
         * the call, and otherwise nothing happens.
         */
        @Override
        public void bindAccService() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20898")) {
                change.ipc$dispatch("20898", new Object[] { this });
            }
        }
        
        /**
         * Without the hook this answers false, the same value a Proxy reads from a reply int of 0.
         */
        @Override
        public boolean canDownloadNotify() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20904")) {
                return (Boolean)change.ipc$dispatch("20904", new Object[] { this });
            }
            return false;
        }
        
        @Override
        public boolean canUse3GDownload() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20908")) {
                return (Boolean)change.ipc$dispatch("20908", new Object[] { this });
            }
            return false;
        }
        
        @Override
        public boolean deleteDownloadeds(final List list) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20911")) {
                return (Boolean)change.ipc$dispatch("20911", new Object[] { this, list });
            }
            return false;
        }
        
        @Override
        public boolean deleteDownloadingVideos(final Map map) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20913")) {
                return (Boolean)change.ipc$dispatch("20913", new Object[] { this, map });
            }
            return false;
        }
        
        @Override
        public void disableVipMode() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20916")) {
                change.ipc$dispatch("20916", new Object[] { this });
            }
        }
        
        @Override
        public void down(final String s) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20919")) {
                change.ipc$dispatch("20919", new Object[] { this, s });
            }
        }
        
        @Override
        public void enableVipMode(final int n) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20923")) {
                change.ipc$dispatch("20923", new Object[] { this, n });
            }
        }
        
        /**
         * Returns null, so callers that may reach this fallback must handle a missing path.
         */
        @Override
        public String getCurrentDownloadSDCardPath() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20928")) {
                return (String)change.ipc$dispatch("20928", new Object[] { this });
            }
            return null;
        }
        
        /**
         * Returns 0, the same value a Proxy would read from a zero int in a reply.
         */
        @Override
        public int getDownloadFormat() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20931")) {
                return (Integer)change.ipc$dispatch("20931", new Object[] { this });
            }
            return 0;
        }
        
        @Override
        public int getDownloadLanguage() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20937")) {
                return (Integer)change.ipc$dispatch("20937", new Object[] { this });
            }
            return 0;
        }
        
        /**
         * Returns null rather than an empty map, so callers must check for null before iterating.
         */
        @Override
        public Map getDownloadingData() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20940")) {
                return (Map)change.ipc$dispatch("20940", new Object[] { this });
            }
            return null;
        }
        
        @Override
        public boolean isScreenAwakeEnabled() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20943")) {
                return (Boolean)change.ipc$dispatch("20943", new Object[] { this });
            }
            return false;
        }
        
        @Override
        public void pause(final String s) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20947")) {
                change.ipc$dispatch("20947", new Object[] { this, s });
            }
        }
        
        @Override
        public void refresh() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20952")) {
                change.ipc$dispatch("20952", new Object[] { this });
            }
        }
        
        @Override
        public void registerCallback(final ICallback callback) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20956")) {
                change.ipc$dispatch("20956", new Object[] { this, callback });
            }
        }
        
        @Override
        public void setApi(final String s) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20959")) {
                change.ipc$dispatch("20959", new Object[] { this, s });
            }
        }
        
        @Override
        public void setCanUse3GDownload(final boolean b) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20963")) {
                change.ipc$dispatch("20963", new Object[] { this, b });
            }
        }
        
        @Override
        public void setCookie(final String s) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20969")) {
                change.ipc$dispatch("20969", new Object[] { this, s });
            }
        }
        
        @Override
        public void setCurrentDownloadSDCardPath(final String s) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20972")) {
                change.ipc$dispatch("20972", new Object[] { this, s });
            }
        }
        
        @Override
        public void setDownloadFormat(final int n) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20976")) {
                change.ipc$dispatch("20976", new Object[] { this, n });
            }
        }
        
        @Override
        public void setDownloadLanguage(final int n) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20983")) {
                change.ipc$dispatch("20983", new Object[] { this, n });
            }
        }
        
        @Override
        public void setDownloadNotify(final boolean b) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20987")) {
                change.ipc$dispatch("20987", new Object[] { this, b });
            }
        }
        
        @Override
        public void setLog(final String s) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20990")) {
                change.ipc$dispatch("20990", new Object[] { this, s });
            }
        }
        
        /**
         * The hook receives n, b and b2 boxed in an Object array after this, in parameter order.
         */
        @Override
        public void setP2p_switch(final int n, final boolean b, final boolean b2) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20991")) {
                change.ipc$dispatch("20991", new Object[] { this, n, b, b2 });
            }
        }
        
        @Override
        public void setScreenAwakeEnabled(final boolean b) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "20997")) {
                change.ipc$dispatch("20997", new Object[] { this, b });
            }
        }
        
        @Override
        public void setTimeStamp(final long n) throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "21000")) {
                change.ipc$dispatch("21000", new Object[] { this, n });
            }
        }
        
        /**
         * Like the other void methods, this does nothing unless the hook takes the call.
         */
        @Override
        public void unregister() throws RemoteException {
            final IpChange change = Default.$ipChange;
            if (AndroidInstantRuntime.support(change, "21004")) {
                change.ipc$dispatch("21004", new Object[] { this });
            }
        }
    }
}
