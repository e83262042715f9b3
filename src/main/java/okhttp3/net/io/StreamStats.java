/*
 * Immutable outcome of a counted stream: bytes moved and, for failures, the exception; the
 * one-argument constructor leaves it null.
 */
package okhttp3.net.io;

public class StreamStats {
    private final long count;
    private final Exception exception;

    public StreamStats(long count, Exception e) {
        this.count = count;
        this.exception = e;
    }

    public StreamStats(long count) {
        this(count, null);
    }

    public long getCount() {
        return count;
    }

    public Exception getException() {
        return exception;
    }
}
