// Stand-in for the network SDK's global state (outside code, not served by any registry).
package anet.channel;

import android.content.Context;

public class d_2 {

    private static volatile Context context;
    private static volatile String ttid;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static void setTtid(String value) {
        ttid = value;
    }

    public static String getTtid() {
        return ttid;
    }
}
