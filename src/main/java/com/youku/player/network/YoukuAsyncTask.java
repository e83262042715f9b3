/*
 * Runs a subclass's background work on a shared thread pool and delivers its outcome back through
 * one static Handler. execute() moves the task from PENDING to RUNNING, calls onPreExecute() on
 * the caller's thread, hands the params to the worker and submits the future. The worker lowers
 * its thread priority and calls doInBackground2(). The future's done() then posts either a result
 * or a cancel message, which InternalHandler turns into finish() or onCancelled(). Each instance
 * can run once, because finish() leaves the status at FINISHED.
 */
package com.youku.player.network;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class YoukuAsyncTask<Params, Progress, Result> {
    /**
     * Unbounded queue shared by every task; because it never fills, the executor queues work
     * rather than growing past its three core threads.
     */
    private static final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "YoukuAsyncTask #" + threadCount.getAndIncrement());
        }
    };
    /**
     * Three core threads, up to 30 in total, and idle extra threads die after 10 seconds;
     * DiscardPolicy silently drops any task the executor rejects.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 30, 10, TimeUnit.SECONDS, workQueue,
            threadFactory, new ThreadPoolExecutor.DiscardPolicy());
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first initializes this class, and all callbacks run there.
     */
    private static final InternalHandler handler = new InternalHandler();

    /**
     * Volatile because it is written on the calling thread and read by the handler thread in
     * finish().
     */
    private volatile Status status = Status.PENDING;
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static final int MESSAGE_POST_CANCEL = 0x3;

    public static enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    /**
     * The params field is set by execute() before submission, and the executor handoff makes it
     * visible to the pool thread.
     */
    private final WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>() {
        public Result call() throws Exception {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground2(params);
        }
    };

    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            // If get() is interrupted, result stays null and that null is still posted as a normal
            // result.
            Result result = null;
            try {
                result = get();
            } catch (InterruptedException e) {

            } catch (ExecutionException e) {
                // Rethrown on the pool thread with the original cause from doInBackground2(); no
                // message is posted, so neither onPostExecute() nor onCancelled() runs.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // The data array is null here, which is harmless because the cancel branch of
                // handleMessage never reads it.
                handler.obtainMessage(MESSAGE_POST_CANCEL, new YoukuAsyncTaskResult<Result>(YoukuAsyncTask.this, (Result[]) null))
                        .sendToTarget();
                return;
            } catch (Throwable tr) {
                throw new RuntimeException("An error occured while executing doInBackground()", tr);
            }

            // The varargs constructor wraps the single result in a one-element array, which
            // handleMessage unwraps with mData[0].
            handler.obtainMessage(MESSAGE_POST_RESULT, new YoukuAsyncTaskResult<Result>(YoukuAsyncTask.this, result))
                    .sendToTarget();
        }
    };

    protected abstract Result doInBackground2(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... progress) {
    }

    protected void onCancelled() {
    }

    public final YoukuAsyncTask<Params, Progress, Result> execute(Params... params) {
        // Only PENDING passes; a second call throws, either while the task runs or after it has
        // finished.
        if (status != Status.PENDING) {
            switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");
            default:
            }
        }

        status = Status.RUNNING;

        // Runs synchronously on the calling thread before any background work is queued.
        onPreExecute();

        worker.params = params;

        executor.execute(future);

        return this;
    }

    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static class InternalHandler extends Handler {
        public void handleMessage(Message msg) {
            @SuppressWarnings({ "unchecked" })
            YoukuAsyncTaskResult<?> result = (YoukuAsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
            case MESSAGE_POST_RESULT:
                result.mTask.finish(result.mData[0]);
                break;
            case MESSAGE_POST_PROGRESS:
                result.mTask.onProgressUpdate(result.mData);
                break;
            case MESSAGE_POST_CANCEL:
                result.mTask.onCancelled();
                break;
            default:
                break;
            }
        }
    }

    private static class YoukuAsyncTaskResult<Data> {
        @SuppressWarnings("rawtypes")
        final YoukuAsyncTask mTask;
        final Data[] mData;

        @SuppressWarnings("rawtypes")
        YoukuAsyncTaskResult(YoukuAsyncTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }

    /**
     * onPostExecute() runs while the status still reads RUNNING; it becomes FINISHED only
     * afterwards.
     */
    private void finish(Result result) {
        onPostExecute(result);
        status = Status.FINISHED;
    }

}
