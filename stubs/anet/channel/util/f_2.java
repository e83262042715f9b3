// Stand-in for the network SDK's parsed URL (outside code, not served by any registry).
package anet.channel.util;

import java.net.URL;

public class f_2 {

    private final URL url;

    public f_2(URL url) {
        this.url = url;
    }

    public String host() {
        return url.getHost();
    }

    public String path() {
        return url.getPath();
    }

    /** The whole URL as text. */
    public String aj() {
        return url.toString();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
