// Stand-in for the view-inspector debug library's context/toast helper (outside code, not served by any registry).
package tech.ralvevan.pandora.util;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class c_2 {

    /** The application's context, found without an init call; null before the application exists. */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /** Shows a short toast on the main thread. */
    public static void toast(final String msg) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
