/*
 * Keeps a fixed number of worker slots and creates each thread only when its slot is first handed
 * out. acquireThread picks the slot with the fewest holders and raises both its count and the
 * total. releaseThread lowers them again, and when the total reaches zero it destroys every thread
 * and clears the slots, so the next acquire starts fresh threads. Both methods are synchronized on
 * the pool. Thread ids equal slot indexes, which is how a release finds its slot.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Build;

import androidx.annotation.MainThread;

import com.taobao.android.weex_framework.monitor.ExceptionMonitor;
import com.taobao.android.weex_framework.util.MUSLog;

/**
 * 线程池实现
 */
@MainThread
public class ThreadPoolImpl implements MUSThreadPool {

    private final IMUSAsyncThread[] threads;
    private final int[] threadRefCounts;
    private int activeCount = 0;

    public ThreadPoolImpl() {
        // Example: 8 cores is capped to 5; on API 23 or lower it becomes (5+1)/2 = 3, and 4 cores
        // on such a system give 5/2 = 2.
        int threadCount = Runtime.getRuntime().availableProcessors();
        if (threadCount > 5) {
            threadCount = 5;
        }
        if (Build.VERSION.SDK_INT <= 23) {
            threadCount++;
            threadCount = threadCount / 2;
        }
        if (threadCount < 1) {
            threadCount = 1;
        }

        threads = new IMUSAsyncThread[threadCount];
        threadRefCounts = new int[threads.length];
    }

    @Override
    public synchronized IMUSAsyncThread acquireThread() {
        // Because the comparison is strict, ties go to the lowest index; counts [1,0,0] pick index
        // 1, and [0,0,0] picks index 0.
        int ref = threadRefCounts[0];
        int index = 0;
        for (int i = 0, len = threadRefCounts.length; i < len; i++) {
            if (threadRefCounts[i] < ref) {
                ref = threadRefCounts[i];
                index = i;
            }
        }
        threadRefCounts[index] += 1;
        activeCount += 1;
        return getOrCreateThread(index);
    }

    @Override
    public synchronized void releaseThread(IMUSAsyncThread thread) {
        // The id was set to the slot index at creation; an id outside the array is ignored and
        // changes no count.
        int index = thread.getThreadId();
        if (index < 0 || index >= threadRefCounts.length) {
            return;
        }
        threadRefCounts[index] -= 1;
        activeCount -= 1;
        if (activeCount == 0) {
           releasePool();
        }
    }

    private void releasePool() {
        MUSLog.i("MUSThreadPool release Pool, All Instance released");
        for(int i = 0;i < this.threads.length;i++){
            IMUSAsyncThread thread = this.threads[i];
            if (thread != null){
                // A failure is reported and logged, and the slot is still cleared.
                try{
                    thread.destroyThread();
                }catch (Exception e){
                    ExceptionMonitor.getInstance().reportException("MUSWorkManager.releasePool",e);
                    MUSLog.i(e);
                }
                this.threads[i] = null;
            }
        }
    }

    private IMUSAsyncThread getOrCreateThread(int index) {
        if (this.threads[index] != null){
            return this.threads[index];
        }else{
            if (MUSLog.isOpen()) {
                MUSLog.d("MUSThreadPool start: " + index);
            }

            HandlerWorkerThread workerThread = new HandlerWorkerThread("MUSWork_" + index);
            workerThread.setThreadId(index);

            this.threads[index] = workerThread;
            return this.threads[index];
        }
    }

    @MainThread
    public static ThreadPoolImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, and class initialization builds
     * exactly one instance.
     */
    private static final class SingletonHolder {
        private static final ThreadPoolImpl INSTANCE = new ThreadPoolImpl();
    }
}
