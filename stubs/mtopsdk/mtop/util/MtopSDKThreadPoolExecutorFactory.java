// Stand-in for the MTOP gateway client's worker threads (outside code, not served by any registry).
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MtopSDKThreadPoolExecutorFactory {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService REQUEST_POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "mtop-request-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static Future<?> submitRequestTask(Runnable task) {
        return REQUEST_POOL.submit(task);
    }

    public static Future<?> submitCallbackTask(Runnable task) {
        return REQUEST_POOL.submit(task);
    }

    public static ExecutorService getRequestThreadPoolExecutor() {
        return REQUEST_POOL;
    }
}
