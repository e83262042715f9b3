package okhttp3.net.core.ratelimiter;

/**
 * Hands out permits at a set rate per second. acquire does not block: it books the permits and
 * gives how long the caller must wait before using them, in microseconds.
 */
public class RateLimiter {
    private double mMicrosPerPermit;
    private long mNextFreeMicros;

    private RateLimiter(double permitsPerSecond) {
        setRate(permitsPerSecond);
    }

    public static RateLimiter create(double permitsPerSecond) {
        return new RateLimiter(permitsPerSecond);
    }

    private static long nowMicros() {
        return System.nanoTime() / 1000;
    }

    public synchronized void setRate(double permitsPerSecond) {
        if (!(permitsPerSecond > 0)) {
            throw new IllegalArgumentException("rate must be positive: " + permitsPerSecond);
        }
        mMicrosPerPermit = 1000000.0 / permitsPerSecond;
    }

    /** Books the permits; gives the wait in microseconds until they are free (0 for none). */
    public synchronized long acquire(int permits) {
        long now = nowMicros();
        if (mNextFreeMicros < now) {
            mNextFreeMicros = now;
        }
        long wait = mNextFreeMicros - now;
        mNextFreeMicros += (long) (permits * mMicrosPerPermit);
        return wait;
    }
}
