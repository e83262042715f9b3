/*
 * Defines a binder contract with one method that carries an int, a long, a boolean, a float, a
 * double and a String across processes. Proxy flattens the six arguments into a Parcel in a fixed
 * order behind the interface token, and Stub.onTransact reads them back in that same order before
 * calling the subclass's basicTypes. asInterface returns the local Stub when the binder is in this
 * process and a Proxy otherwise. A process-wide default, set once through setDefaultImpl, serves
 * calls whose remote transact returns false. Each hooked method first checks
 * AndroidInstantRuntime.support on the static $ipChange and, when it accepts the key, forwards the
 * boxed arguments to ipc$dispatch instead.
 */
package com.dalroria.android.playback.download.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface IMyAidlInterface extends IInterface {


    /**
     * Stub subclasses implement this; Default does nothing with the values unless the hook handles
     * the call.
     */
    void basicTypes(int anInt,
                    long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    abstract class Stub extends Binder implements IMyAidlInterface {
        private static transient IpChange $ipChange;
        /**
         * Token that Proxy writes first and onTransact checks with enforceInterface; both sides
         * must match exactly.
         */
        private static final String DESCRIPTOR = "com.dalroria.android.playback.download.interfaces.IMyAidlInterface";
        /**
         * Equals 1, since FIRST_CALL_TRANSACTION is 1; Proxy sends this same constant.
         */
        static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMyAidlInterface asInterface(IBinder obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21559")) {
                return (IMyAidlInterface) ipChange.ipc$dispatch("21559", new Object[]{obj});
            } else if (obj == null) {
                return null;
            } else {
                // A same-process Stub comes back directly, so calls run as plain method calls
                // without parcels.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Null results or objects of another type fall back to a Proxy around obj; a null
                // obj already returned null above.
                return (iin == null || !(iin instanceof IMyAidlInterface)) ? new Proxy(obj) : (IMyAidlInterface) iin;
            }
        }

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "21557") ? (IBinder) ipChange.ipc$dispatch("21557", new Object[]{this}) : this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21567")) {
                return ((Boolean) ipChange.ipc$dispatch("21567", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_basicTypes /*1*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates these arguments left to right, so the reads run int,
                        // long, int, float, double, String, mirroring the writes in
                        // Proxy.basicTypes; reordering either side shifts every later value. The
                        // boolean arrives as an int where any nonzero value means true.
                        basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes other than 1 go to Binder.onTransact.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IMyAidlInterface {
            private static transient IpChange $ipChange;
            /**
             * Shared by every Proxy and assigned only through Stub.setDefaultImpl.
             */
            public static IMyAidlInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "21379") ? (IBinder) ipChange.ipc$dispatch("21379", new Object[]{this}) : this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "21398") ? (String) ipChange.ipc$dispatch("21398", new Object[]{this}) : Stub.DESCRIPTOR;
            }

            /**
             * Packs the arguments in the order onTransact unpacks them. For example, anInt 3,
             * aLong 7, aBoolean true, aFloat 1.5, aDouble 2.0 and aString "a" become token, 3, 7,
             * 1, 1.5, 2.0, "a".
             */
            @Override
            public void basicTypes(int anInt,
                                   long aLong,
                                   boolean aBoolean,
                                   float aFloat,
                                   double aDouble,
                                   String aString)
                    throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21384")) {
                    // The hook receives this followed by all six arguments boxed in declaration
                    // order.
                    ipChange.ipc$dispatch("21384", new Object[]{this, Integer.valueOf(anInt), Long.valueOf(aLong), Boolean.valueOf(aBoolean), Float.valueOf(aFloat), Double.valueOf(aDouble), aString});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(anInt);
                    data.writeLong(aLong);
                    // The boolean travels as 1 for true and 0 for false.
                    int booleanAsInt = 0;
                    if (aBoolean) {
                        booleanAsInt = 1;
                    }
                    data.writeInt(booleanAsInt);
                    data.writeFloat(aFloat);
                    data.writeDouble(aDouble);
                    data.writeString(aString);
                    // The code is TRANSACTION_basicTypes. Flags 0 make this a two-way
                    // call that waits for the reply. A false return with a default implementation
                    // set reroutes the call locally and skips readException.
                    if (!this.mRemote.transact(Stub.TRANSACTION_basicTypes, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        getDefaultImpl().basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                    } else {
                        // Rethrows an exception that the receiving side wrote into the reply, or
                        // returns after writeNoException.
                        reply.readException();
                    }
                } finally {
                    // Pooled parcels are recycled on every exit path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IMyAidlInterface impl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21578")) {
                return ((Boolean) ipChange.ipc$dispatch("21578", new Object[]{impl})).booleanValue();
            } else if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IMyAidlInterface getDefaultImpl() {
            IpChange ipChange = $ipChange;
            // Returns null until setDefaultImpl has succeeded.
            return AndroidInstantRuntime.support(ipChange, "21563") ? (IMyAidlInterface) ipChange.ipc$dispatch("21563", new Object[0]) : Proxy.sDefaultImpl;
        }
    }

    class Default implements IMyAidlInterface {
        private static transient IpChange $ipChange;

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            // Without the hook this returns null, since this implementation has no binder behind
            // it.
            return AndroidInstantRuntime.support(ipChange, "21114") ? (IBinder) ipChange.ipc$dispatch("21114", new Object[]{this}) : null;
        }

        public void basicTypes(int anInt,
                               long aLong,
                               boolean aBoolean,
                               float aFloat,
                               double aDouble,
                               String aString)
                throws RemoteException {
            IpChange ipChange = $ipChange;
            // Without the hook the call does nothing.
            if (AndroidInstantRuntime.support(ipChange, "21119")) {
                ipChange.ipc$dispatch("21119", new Object[]{this, Integer.valueOf(anInt), Long.valueOf(aLong), Boolean.valueOf(aBoolean), Float.valueOf(aFloat), Double.valueOf(aDouble), aString});
            }
        }
    }
}
