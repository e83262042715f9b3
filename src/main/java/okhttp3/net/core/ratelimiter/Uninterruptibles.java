package okhttp3.net.core.ratelimiter;

import java.util.concurrent.TimeUnit;

/** Sleeps that an interrupt does not cut short; hands on to Guava's. */
public class Uninterruptibles {
    public static void sleepUninterruptibly(long duration, TimeUnit unit) {
        com.google.common.util.concurrent.Uninterruptibles.sleepUninterruptibly(duration, unit);
    }
}
