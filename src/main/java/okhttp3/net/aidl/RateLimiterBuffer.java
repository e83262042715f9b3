package okhttp3.net.aidl;

import android.util.SparseIntArray;

import java.io.IOException;

import okhttp3.net.io.IAcquire;

/**
 * Runs a stream's read and charges the bytes it got to the scheduler, gathering them per biz type
 * so that the service is asked for permits once per {@link #BATCH_BYTES} rather than on every read.
 */
class RateLimiterBuffer {
    static final int BATCH_BYTES = 16 * 1024;

    private final TrafficSchedulerManager manager;
    private final SparseIntArray pending = new SparseIntArray();

    RateLimiterBuffer(TrafficSchedulerManager manager) {
        this.manager = manager;
    }

    /**
     * Calls acquireFun with params and returns its result. size is what the caller asked for; a
     * single-byte read returns the byte (or -1), any other read the count it got (or -1).
     */
    Object acquire(int type, int size, IAcquire acquireFun, Object... params) throws IOException {
        Object result = acquireFun.doAcquire(params);
        int got = 0;
        if (result instanceof Integer) {
            int n = (Integer) result;
            got = size == 1 ? (n >= 0 ? 1 : 0) : Math.max(n, 0);
        }
        int due = 0;
        synchronized (pending) {
            int total = pending.get(type) + got;
            if (total >= BATCH_BYTES || (got == 0 && total > 0)) {
                due = total;
                total = 0;
            }
            pending.put(type, total);
        }
        if (due > 0) {
            manager.throttle(type, due);
        }
        return result;
    }
}
