/*
 * Reacts to traffic scheduler callbacks by swapping the process-wide URL stream handler for one
 * backed by OkHttp, and by installing a fresh TLS socket factory through h.b or clearing it with
 * null.
 */
package okhttp3.net.aidl;

import android.os.RemoteException;

import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import anet.channel.util.h;
import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

class TrafficSchedulerCallback extends ITrafficSchedulerCallback.Stub {
    final TrafficSchedulerManager this$0;
    
    TrafficSchedulerCallback(final TrafficSchedulerManager this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onHttpReplace(final boolean b) throws RemoteException {
        // The static flag is set before the attempt, so the install runs at most once even if it
        // throws; the JVM rejects a second factory with an Error, which the catch absorbs.
        if (b && !TrafficSchedulerManager.httpReplaced) {
            TrafficSchedulerManager.httpReplaced = true;
            try {
                URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
            }
            catch (Throwable t) {
            }
        }
    }
    
    @Override
    public void onNetworkSSl(final boolean b) throws RemoteException {
        try {
            if (b) {
                final SSLContext instance = SSLContext.getInstance("TLS");
                instance.init(null, null, new SecureRandom());
                h.b(instance.getSocketFactory());
                return;
            }
            h.b(null);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
