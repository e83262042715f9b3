// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.config;

import android.net.Uri;

/** The container's trusted-URL list; set by the app, empty by default. */
public class m {
    private static final java.util.List<String> HOSTS = new java.util.ArrayList<>();

    public static void addTrustedHost(String host) {
        HOSTS.add(host);
    }

    public static boolean q(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String h : HOSTS) {
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }
}
