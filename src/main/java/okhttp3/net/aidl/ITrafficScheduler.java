/*
 * Calls to the scheduler cross process boundaries over Binder. A client gets an ITrafficScheduler
 * from Stub.asInterface: the service's own object when both sides share a process, otherwise a
 * Proxy that packs each call into a Parcel under a transaction code. On the receiving side,
 * Stub.onTransact checks the interface token, reads the arguments in the order the Proxy wrote
 * them, calls the subclass's method, then writes a no-exception marker and any return value. Proxy
 * and Stub must agree on every code and on the order and type of every argument, so changing one
 * side alone breaks the call.
 */
package okhttp3.net.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of TrafficSchedulerService (written in the form aidl gives): the calls a client's
 * TrafficSchedulerManager makes on the scheduler that the service holds.
 */
public interface ITrafficScheduler extends IInterface {

    /**
     * The callback travels as a binder, so the service gets an object it can call back on from its
     * own process.
     */
    void registCallback(ITrafficSchedulerCallback callback) throws RemoteException;

    /**
     * Booleans cross the boundary as an int, 1 or 0, and the Stub reads any nonzero value as true.
     */
    void sendHttpReplaceMsg(boolean enable) throws RemoteException;

    void sendHttpNetworkSslMsg(boolean enable) throws RemoteException;

    /**
     * The long result is written after the no-exception marker; the Proxy reads it back after
     * readException.
     */
    long acquire(int type, int size) throws RemoteException;

    /**
     * Written in the order type, size, time; the Stub reads them in that same order.
     */
    void byteIncrease(int type, int size, long time) throws RemoteException;

    void start() throws RemoteException;

    void sample(boolean respectLimit) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Both strings may be null; writeString and readString carry null across intact.
     */
    int getBizType(String host, String method) throws RemoteException;

    void trackStart(int type, long time) throws RemoteException;

    void trackEnd(int type, long time) throws RemoteException;

    /**
     * Sent with no arguments but the token; the three string getters share one Proxy path.
     */
    String getCurrentBizType() throws RemoteException;

    String getLimitBandWidth() throws RemoteException;

    String isSampleHit() throws RemoteException;

    void startNetworkDetect(String host, String ip) throws RemoteException;

    /**
     * The flag string sits between the int and the long on both sides.
     */
    void trackStartWithFlag(int type, String flag, long time) throws RemoteException;

    void trackEndWithFlag(int type, String flag, long time) throws RemoteException;

    /**
     * Service-side base: a subclass supplies the methods, and this class turns incoming
     * transactions into calls on them.
     */
    abstract class Stub extends Binder implements ITrafficScheduler {
        /**
         * Written first into every call's Parcel and checked by enforceInterface; both sides must
         * use the same string.
         */
        static final String DESCRIPTOR = "okhttp3.net.aidl.ITrafficScheduler";
        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION, so REGIST_CALLBACK through
         * TRACK_END_WITH_FLAG form one range that onTransact tests at once; with
         * FIRST_CALL_TRANSACTION equal to 1, that range is 1 to 17.
         */
        static final int REGIST_CALLBACK = IBinder.FIRST_CALL_TRANSACTION;
        static final int SEND_HTTP_REPLACE = REGIST_CALLBACK + 1;
        static final int SEND_NETWORK_SSL = REGIST_CALLBACK + 2;
        static final int ACQUIRE = REGIST_CALLBACK + 3;
        static final int BYTE_INCREASE = REGIST_CALLBACK + 4;
        static final int START = REGIST_CALLBACK + 5;
        static final int SAMPLE = REGIST_CALLBACK + 6;
        static final int STOP = REGIST_CALLBACK + 7;
        static final int GET_BIZ_TYPE = REGIST_CALLBACK + 8;
        static final int TRACK_START = REGIST_CALLBACK + 9;
        static final int TRACK_END = REGIST_CALLBACK + 10;
        static final int GET_CURRENT_BIZ_TYPE = REGIST_CALLBACK + 11;
        static final int GET_LIMIT_BANDWIDTH = REGIST_CALLBACK + 12;
        static final int IS_SAMPLE_HIT = REGIST_CALLBACK + 13;
        static final int START_NETWORK_DETECT = REGIST_CALLBACK + 14;
        static final int TRACK_START_WITH_FLAG = REGIST_CALLBACK + 15;
        static final int TRACK_END_WITH_FLAG = REGIST_CALLBACK + 16;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static ITrafficScheduler asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: the object itself is returned, and calls go straight to it without any
            // Parcel.
            if (local instanceof ITrafficScheduler) {
                return (ITrafficScheduler) local;
            }
            // Another process: calls go through the binder as transactions.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the platform's descriptor query; it carries no token, so it
            // is answered before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range are left to Binder's default handling.
            if (code < REGIST_CALLBACK || code > TRACK_END_WITH_FLAG) {
                return super.onTransact(code, data, reply, flags);
            }
            // A caller whose token differs gets a SecurityException, and no method runs.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case REGIST_CALLBACK:
                    // A null binder becomes a null callback through asInterface.
                    registCallback(ITrafficSchedulerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case SEND_HTTP_REPLACE:
                    sendHttpReplaceMsg(data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case SEND_NETWORK_SSL:
                    sendHttpNetworkSslMsg(data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case ACQUIRE: {
                    long sleep = acquire(data.readInt(), data.readInt());
                    // The marker goes before the return value because the Proxy's readException
                    // consumes it first.
                    reply.writeNoException();
                    reply.writeLong(sleep);
                    break;
                }
                case BYTE_INCREASE:
                    byteIncrease(data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    break;
                case START:
                    start();
                    reply.writeNoException();
                    break;
                case SAMPLE:
                    sample(data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case STOP:
                    stop();
                    reply.writeNoException();
                    break;
                case GET_BIZ_TYPE: {
                    int type = getBizType(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(type);
                    break;
                }
                case TRACK_START:
                    trackStart(data.readInt(), data.readLong());
                    reply.writeNoException();
                    break;
                case TRACK_END:
                    trackEnd(data.readInt(), data.readLong());
                    reply.writeNoException();
                    break;
                case GET_CURRENT_BIZ_TYPE: {
                    String s = getCurrentBizType();
                    reply.writeNoException();
                    reply.writeString(s);
                    break;
                }
                case GET_LIMIT_BANDWIDTH: {
                    String s = getLimitBandWidth();
                    reply.writeNoException();
                    reply.writeString(s);
                    break;
                }
                case IS_SAMPLE_HIT: {
                    String s = isSampleHit();
                    reply.writeNoException();
                    reply.writeString(s);
                    break;
                }
                case START_NETWORK_DETECT:
                    startNetworkDetect(data.readString(), data.readString());
                    reply.writeNoException();
                    break;
                case TRACK_START_WITH_FLAG:
                    trackStartWithFlag(data.readInt(), data.readString(), data.readLong());
                    reply.writeNoException();
                    break;
                // After the range check, TRACK_END_WITH_FLAG is the only code left to reach here.
                default:
                    trackEndWithFlag(data.readInt(), data.readString(), data.readLong());
                    reply.writeNoException();
                    break;
            }
            // Returning true tells Binder the code was handled and the reply is complete.
            return true;
        }

        /**
         * Client side: each method packs its arguments and blocks on the remote binder for the
         * reply.
         */
        private static class Proxy implements ITrafficScheduler {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends the call; the caller has written the arguments after the token into data. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // The reply belongs to the caller on success, and the caller recycles it after
                // reading.
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes this a two-way call that blocks until the service replies.
                    remote.transact(code, data, reply, 0);
                    // An exception the service wrote in place of the no-exception marker is
                    // rethrown here in this process.
                    reply.readException();
                } catch (RuntimeException | RemoteException e) {
                    // On failure the reply is recycled here, since the caller never receives it.
                    reply.recycle();
                    throw e;
                } finally {
                    // data is recycled here whether the call worked or threw, so callers must not
                    // touch data after passing it in.
                    data.recycle();
                }
                return reply;
            }

            private static Parcel args() {
                Parcel data = Parcel.obtain();
                // The token comes first, matching the enforceInterface check on the Stub side.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void registCallback(ITrafficSchedulerCallback callback) throws RemoteException {
                Parcel data = args();
                // A null callback is written as a null binder, which the Stub turns back into
                // null.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(REGIST_CALLBACK, data).recycle();
            }

            @Override
            public void sendHttpReplaceMsg(boolean enable) throws RemoteException {
                Parcel data = args();
                data.writeInt(enable ? 1 : 0);
                call(SEND_HTTP_REPLACE, data).recycle();
            }

            @Override
            public void sendHttpNetworkSslMsg(boolean enable) throws RemoteException {
                Parcel data = args();
                data.writeInt(enable ? 1 : 0);
                call(SEND_NETWORK_SSL, data).recycle();
            }

            @Override
            public long acquire(int type, int size) throws RemoteException {
                Parcel data = args();
                data.writeInt(type);
                data.writeInt(size);
                Parcel reply = call(ACQUIRE, data);
                // The reply is already past the no-exception marker, so the next value is the long
                // the Stub wrote.
                long sleep = reply.readLong();
                reply.recycle();
                return sleep;
            }

            @Override
            public void byteIncrease(int type, int size, long time) throws RemoteException {
                Parcel data = args();
                data.writeInt(type);
                data.writeInt(size);
                data.writeLong(time);
                call(BYTE_INCREASE, data).recycle();
            }

            @Override
            public void start() throws RemoteException {
                // No arguments: the Parcel holds only the token.
                call(START, args()).recycle();
            }

            @Override
            public void sample(boolean respectLimit) throws RemoteException {
                Parcel data = args();
                data.writeInt(respectLimit ? 1 : 0);
                call(SAMPLE, data).recycle();
            }

            @Override
            public void stop() throws RemoteException {
                call(STOP, args()).recycle();
            }

            @Override
            public int getBizType(String host, String method) throws RemoteException {
                Parcel data = args();
                data.writeString(host);
                data.writeString(method);
                Parcel reply = call(GET_BIZ_TYPE, data);
                int type = reply.readInt();
                reply.recycle();
                return type;
            }

            @Override
            public void trackStart(int type, long time) throws RemoteException {
                Parcel data = args();
                data.writeInt(type);
                data.writeLong(time);
                call(TRACK_START, data).recycle();
            }

            @Override
            public void trackEnd(int type, long time) throws RemoteException {
                Parcel data = args();
                data.writeInt(type);
                data.writeLong(time);
                call(TRACK_END, data).recycle();
            }

            /**
             * Shared by the three calls that take no arguments and return one string.
             */
            private String readString(int code) throws RemoteException {
                Parcel reply = call(code, args());
                String s = reply.readString();
                reply.recycle();
                return s;
            }

            @Override
            public String getCurrentBizType() throws RemoteException {
                return readString(GET_CURRENT_BIZ_TYPE);
            }

            @Override
            public String getLimitBandWidth() throws RemoteException {
                return readString(GET_LIMIT_BANDWIDTH);
            }

            @Override
            public String isSampleHit() throws RemoteException {
                return readString(IS_SAMPLE_HIT);
            }

            @Override
            public void startNetworkDetect(String host, String ip) throws RemoteException {
                Parcel data = args();
                data.writeString(host);
                data.writeString(ip);
                call(START_NETWORK_DETECT, data).recycle();
            }

            @Override
            public void trackStartWithFlag(int type, String flag, long time) throws RemoteException {
                Parcel data = args();
                data.writeInt(type);
                data.writeString(flag);
                data.writeLong(time);
                call(TRACK_START_WITH_FLAG, data).recycle();
            }

            @Override
            public void trackEndWithFlag(int type, String flag, long time) throws RemoteException {
                Parcel data = args();
                data.writeInt(type);
                data.writeString(flag);
                data.writeLong(time);
                call(TRACK_END_WITH_FLAG, data).recycle();
            }
        }
    }
}
