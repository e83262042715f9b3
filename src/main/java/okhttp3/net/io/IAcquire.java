/*
 * Callback that performs a deferred operation from untyped arguments.
 */
package okhttp3.net.io;

import java.io.IOException;

public interface IAcquire {
    Object doAcquire(Object... args) throws IOException;
}
