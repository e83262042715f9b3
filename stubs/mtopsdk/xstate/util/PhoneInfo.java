// Stand-in for the MTOP gateway client's phone identifiers (outside code, not served by any registry):
// hardware ids are not read; an empty value is answered.
package mtopsdk.xstate.util;

import android.content.Context;

public class PhoneInfo {

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}
