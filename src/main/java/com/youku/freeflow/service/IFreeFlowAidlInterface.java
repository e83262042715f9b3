/*
 * Binder contract in the usual AIDL layout for two calls: fetch a YKFreeFlowResult for a business
 * name, and rewrite a download URL. Stub is the receiving side: onTransact checks the interface
 * token, reads the argument, calls the implementing method and writes the reply. Proxy is the
 * calling side: it writes the token and argument, transacts synchronously, rethrows any remote
 * exception and reads the reply. Both sides read parcels by position, so transaction codes,
 * descriptor string and field order must stay identical on each side.
 */
package com.youku.freeflow.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.phone.freeflow.YKFreeFlowResult;

public interface IFreeFlowAidlInterface extends IInterface {
    YKFreeFlowResult getFreeFlowResult(String fromBusiness) throws RemoteException;

    String transformHostForDownloadBusiness(String url) throws RemoteException;

    public abstract static class Stub extends Binder implements IFreeFlowAidlInterface {
        private static final String DESCRIPTOR = "com.youku.freeflow.service.IFreeFlowAidlInterface";
        /**
         * These must match the literal 1 and 2 used in onTransact's cases and in Proxy's transact
         * calls, which do not refer to the constants.
         */
        static final int TRANSACTION_getFreeFlowResult = 1;
        static final int TRANSACTION_transformHostForDownloadBusiness = 2;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // in-process callers get the stub directly with no parceling.
            this.attachInterface(this, "com.youku.freeflow.service.IFreeFlowAidlInterface");
        }

        /**
         * Returns null for a null binder, the local stub when the binder lives in this process,
         * and otherwise a new Proxy around the remote binder.
         */
        public static IFreeFlowAidlInterface asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.youku.freeflow.service.IFreeFlowAidlInterface");
                return localInterface != null && localInterface instanceof IFreeFlowAidlInterface?(IFreeFlowAidlInterface)localInterface:new Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String value;
            switch(code) {
                case 1:
                    // enforceInterface throws SecurityException if the caller wrote a different
                    // descriptor, so this check must come before reading arguments.
                    data.enforceInterface("com.youku.freeflow.service.IFreeFlowAidlInterface");
                    value = data.readString();
                    YKFreeFlowResult yk = this.getFreeFlowResult(value);
                    reply.writeNoException();
                    // A leading int, 1 or 0, tells the reader whether a parcelable follows, which
                    // lets a null result cross the binder; Proxy reads this flag before calling
                    // createFromParcel.
                    if(yk != null) {
                        reply.writeInt(1);
                        yk.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 2:
                    data.enforceInterface("com.youku.freeflow.service.IFreeFlowAidlInterface");
                    String host = data.readString();
                    value = this.transformHostForDownloadBusiness(host);
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                case 1598968902:
                    reply.writeString("com.youku.freeflow.service.IFreeFlowAidlInterface");
                    return true;
                default:
                    // Unrecognised codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFreeFlowAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.youku.freeflow.service.IFreeFlowAidlInterface";
            }

            public YKFreeFlowResult getFreeFlowResult(String fromBusiness) throws RemoteException {
                // Parcels come from a shared pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                YKFreeFlowResult result;
                try {
                    data.writeInterfaceToken("com.youku.freeflow.service.IFreeFlowAidlInterface");
                    data.writeString(fromBusiness);
                    // Flags 0 makes this a blocking call that returns only after the stub has
                    // filled the reply.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception the stub wrote in place of writeNoException; the
                    // payload is read only after this succeeds.
                    reply.readException();
                    if(reply.readInt() != 0) {
                        result = YKFreeFlowResult.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String transformHostForDownloadBusiness(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.youku.freeflow.service.IFreeFlowAidlInterface");
                    data.writeString(url);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // A null URL makes the round trip intact, since Parcel's writeString and
                    // readString both carry null.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
