// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.util;

import android.content.Context;

/** Device identifiers: none are read (the app holds no phone-state permission for them). */
public class PhoneInfo {
    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}
