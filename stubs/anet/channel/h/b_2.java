// Stand-in for the network SDK's worker threads (outside code, not served by any registry).
package anet.channel.h;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class b_2 {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "anet-worker");
            t.setDaemon(true);
            return t;
        }
    });

    /** Runs the task on a worker thread. */
    public static Future<?> b(Runnable task) {
        return POOL.submit(task);
    }
}
