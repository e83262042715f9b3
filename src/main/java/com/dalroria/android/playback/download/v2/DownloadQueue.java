/*
 * A singly linked chain of download slots, each node holding at most one active DownloadInfo and
 * its own thread pool. A caller claims the first free node with tryAcquire, sends work to that
 * node with executeFor, and frees it with release or cancel; most methods recurse along next.
 * Segment tasks running in a node's pool are recorded in requests by beforeExecute and removed by
 * afterExecute, which lets cancel and enableVipMode reach the running tasks. VIP mode gives every
 * node from here on two threads and marks alternate segment tasks as turbo.
 */
package com.dalroria.android.playback.download.v2;

import androidx.annotation.NonNull;

import com.yc.foundation.util.Logger2;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class DownloadQueue implements Executor {
    /**
     * Following node in the chain, null at the tail.
     */
    private DownloadQueue next;
    private AtomicReference<DownloadInfo> active = new AtomicReference<>();
    private ThreadPoolExecutor mExecutor;
    private boolean vipMode = false;

    private DownloadQueue() {
        // created here so that workQueue is already initialized
        mExecutor = new DownloadThreadPool(1);
    }

    /**
     * createChain(3) builds the head plus two more nodes; a size of 1, 0 or a negative number
     * still yields one node.
     */
    public static DownloadQueue createChain(int size) {
        DownloadQueue head = new DownloadQueue();
        DownloadQueue cursor = head;
        while (size > 1) {
            --size;
            cursor.next = new DownloadQueue();
            cursor = cursor.next;
        }
        return head;
    }

    private BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private List<DownloadRequest> requests = Collections.synchronizedList(new ArrayList<DownloadRequest>(10));
    /**
     * When the task held here finishes running, afterExecute resumes it and submits it again.
     */
    volatile DownloadRequest pending;

    public int count() {
        int i = 1;
        DownloadQueue next = this.next;
        while (next != null) {
            ++i;
            next = next.next;
        }
        return i;
    }

    /**
     * Only appends nodes. With a chain of 2, ensureSize(4) adds two nodes, while any n up to 2
     * leaves the chain as it is.
     */
    public void ensureSize(int n) {
        int i = 1;
        DownloadQueue tail = this;
        DownloadQueue next = tail.next;
        while (next != null) {
            ++i;
            tail = next;
            next = next.next;
        }
        n = n - i;
        while (n > 0) {
            tail.next = new DownloadQueue();
            tail = tail.next;
            --n;
        }
    }

    public void shutdownNext() {
        // Shuts down the pools of every later node but not this node's own. Assigning to this.next
        // while walking leaves next null, so this node ends as the tail of its chain.
        while (next != null) {
            next.mExecutor.shutdown();
            next = next.next;
        }
    }

    public boolean tryAcquire(DownloadInfo info) {
        // Rejects an info that is already active on any node, so one info never holds two slots.
        if (isActive(info)) return false;
        if (active.compareAndSet(null, info)) return true;
        else return next != null && next.tryAcquire(info);
    }

    protected DownloadInfo cancel(DownloadInfo info, boolean byUser) {
        if (info != null) {
            // The state is set at every node visited, before that node's slot is checked.
            info.setState(byUser ? 3 : 5);
            if (active.compareAndSet(info, null)) {
                // On a match, queued runnables are dropped and the requests now running in this
                // node are cancelled. The method returns the info, or null if no node held it.
                workQueue.clear();
                synchronized (requests) {
                    for (DownloadRequest request : requests)
                        request.cancel();
                }
                return info;
            }
        }
        return next != null ? next.cancel(info, byUser) : null;
    }

    /**
     * Cancels whatever is active on each node with byUser false and returns the infos that were
     * freed; idle nodes add nothing.
     */
    public List<DownloadInfo> drainActive() {
        List<DownloadInfo> list = new ArrayList<>();
        DownloadInfo info;
        DownloadQueue queue = this;
        do {
            info = queue.cancel(queue.active.get(), false);
            if (info != null) list.add(info);
        } while ((queue = queue.next) != null);
        return list;
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void executeFor(DownloadInfo info, Runnable runnable) {
        // compareAndSet(info, info) is an atomic identity check that this node holds info. If no
        // node holds it, the runnable is silently dropped.
        if (active.compareAndSet(info, info)) execute(runnable);
        else if (next != null) next.executeFor(info, runnable);
    }

    public boolean isBusy() {
        if (active.get() != null) return true;
        if (next != null) return next.isBusy();
        return false;
    }

    public boolean isActive(DownloadInfo info) {
        // Compares references, not equals.
        return active.get() == info || next != null && next.isActive(info);
    }

    public void release(DownloadInfo info) {
        // The empty branch stops the walk at the first node that held info.
        if (active.compareAndSet(info, null)) {
        } else if (next != null) next.release(info);
    }

    public void enableVipMode() {
        vipMode = true;
        // The counter runs across all recorded requests, so alternate running segment tasks get
        // turbo, starting with the first.
        int i = 0;
        synchronized (requests) {
            for (DownloadRequest request : requests) {
                if (request instanceof SegmentDownloadTask)
                    ((SegmentDownloadTask) request).setTurbo((i++ % 2 == 0));
            }
        }
        // Raising the maximum before the core keeps the core from ever exceeding the maximum
        // during the change.
        mExecutor.setMaximumPoolSize(2);
        mExecutor.setCorePoolSize(2);
        if (next != null) next.enableVipMode();
    }

    /**
     * Like enabling, this returns every node from here on to one thread.
     */
    public void disableVipMode() {
        vipMode = false;
        // Lowering the core first keeps it no higher than the maximum at each step.
        mExecutor.setCorePoolSize(1);
        mExecutor.setMaximumPoolSize(1);
        if (next != null) next.disableVipMode();
    }

    public class DownloadThreadPool extends ThreadPoolExecutor {
        /**
         * Advances only while VIP mode is on, because && skips the increment otherwise, and turbo
         * alternates by this count.
         */
        int taskCount = 0;

        public DownloadThreadPool(int poolSize) {
            // The work queue is this node's unbounded queue, so the pool never grows beyond its
            // core size. The limit of 2 matters only as a ceiling for setCorePoolSize.
            super(poolSize,
                    2,
                    60L, TimeUnit.SECONDS,
                    workQueue,
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            // The name includes this node's toString, so all threads of one node
                            // share a name.
                            return new Thread(r, "VideoDownload-" + com.dalroria.android.playback.download.v2.DownloadQueue.this);
                        }
                    });
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            if (r instanceof SegmentDownloadTask) {
                Logger2.debug("Running task " + r + " in " + t);
                ((SegmentDownloadTask) r).setTurbo(vipMode && ((taskCount++) % 2 == 0));
                requests.add((DownloadRequest) r);
            }
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // Removal is harmless for runnables that were never recorded.
            requests.remove(r);
            if (r == pending && r != null) {
                pending.resume();
                // pending is cleared before the task is resubmitted, so the rerun is not
                // resubmitted again when it finishes.
                pending = null;
                execute(r);
            }
        }
    }
}
