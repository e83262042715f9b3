/*
 * Implements a remote-service callback stub whose calls come in from another process. A request to
 * start an activity becomes an explicit MAIN intent, launched from the host payer's activity. The
 * loading-screen query always answers true, and the end-of-payment notice is only logged. The
 * payHost field ties the callback to the SecurePayer whose cancel flag and activity it reads.
 */
package com.youku.paysdk.data;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.android.app.IRemoteServiceCallback;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.paysdk.util.PayLog;

public class MobileSecurePayer$3 extends IRemoteServiceCallback.Stub {
    public static transient volatile IpChange $ipChange;
    /**
     * A public field that is assigned from outside. startActivity reads the cancel flag and the
     * activity from it on every call.
     */
    public SecurePayer payHost;

    @Override
    public void startActivity(String str, String str2, int i, Bundle bundle) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PayLog.i("MobileSecurePayer", "IRemoteServiceCallback......startActivity:" + str + "," + str2 + ",iCallingPid:" + i + ",isCancel:" + SecurePayer.isCancel(this.payHost));
            // Launches only when the payer is not cancelled and still holds an activity. Otherwise
            // the request is dropped with nothing but the log line.
            if (!SecurePayer.isCancel(this.payHost) && SecurePayer.getActivity(this.payHost) != null) {
                Intent intent = new Intent("android.intent.action.MAIN", null);
                // A null bundle from the caller is replaced, so the calling process id can still
                // be attached.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // If adding the extras fails, the stack trace is printed and the intent still
                // launches without them.
                try {
                    bundle.putInt("CallingPid", i);
                    intent.putExtras(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // str names the package and str2 the class, which makes the intent point at the
                // exact component the remote side asked for.
                intent.setClassName(str, str2);
                SecurePayer.getActivity(this.payHost).startActivity(intent);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("startActivity.(Ljava/lang/String;Ljava/lang/String;ILandroid/os/Bundle;)V", new Object[]{this, str, str2, new Integer(i), bundle});
    }

    @Override
    public boolean isHideLoadingScreen() throws RemoteException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PayLog.i("MobileSecurePayer", "IRemoteServiceCallback......isHideLoadingScreen()");
            // With no hook set, this always answers true.
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("isHideLoadingScreen.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public void payEnd(boolean z, String str) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The flag and message are only logged; nothing is passed on to payHost.
            PayLog.i("MobileSecurePayer", "IRemoteServiceCallback......payEnd:.....flag:" + z + ",s:" + str);
            return;
        }
        ipChange.ipc$dispatch("payEnd.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(z), str});
    }

    /**
     * No cases exist, so every name ends in InstantReloadException, which is rethrown unwrapped.
     */
    public static Object ipc$super(MobileSecurePayer$3 callback, String str, Object... objArr) {
        try {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/youku/paysdk/data/MobileSecurePayer$3"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
