// Stand-in for the network SDK's session center (outside code, not served by any registry): start only
// records the context.
package anet.channel;

import android.content.Context;
import android.util.Log;

public class g_2 {

    /** Starts the SDK for the app. */
    public static void a(Context context, c_2 config) {
        d_2.setContext(context);
        Log.i("anet", "init " + (config == null ? null : config.getAppKey()));
    }
}
