// Stand-in for the MTOP gateway client's stream helpers (outside code, not served by any registry).
package mtopsdk.network.util;

import java.io.Closeable;

public class NetworkUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
