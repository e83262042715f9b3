// Stand-in for the network SDK's interceptor registry (outside code, not served by any registry): every
// request passes them in the order they were added.
package anetwork.channel.interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {

    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<Interceptor>();

    /** Adds an interceptor. */
    public static void a(Interceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    /** Removes an interceptor. */
    public static void b(Interceptor interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    public static List<Interceptor> getInterceptors() {
        return INTERCEPTORS;
    }
}
