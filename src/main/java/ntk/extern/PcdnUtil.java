/*
 * Declares native entry points and a one-time init guarded by a volatile flag and the class lock.
 */
package ntk.extern;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class PcdnUtil {
    static volatile boolean inited = false;
    static Context appContext;

    static native void initNativeModule();

    static native void dumpTcpInfoFromPcdn();

    static native void onAvailable();

    static native void onUnavailable();

    public static synchronized void init(@NonNull Context context) {
        // Checked inside the synchronized method, so only the first call runs the body and later
        // calls return immediately.
        if (!inited) {
            inited = true;
            context.getApplicationContext();
        }
    }

}
