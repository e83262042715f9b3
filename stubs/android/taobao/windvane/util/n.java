// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.util;

import android.net.Uri;

/** URL checks. */
public class n {
    /** Whether the text is an http(s) URL. */
    public static boolean G(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
