/*
 * Base for a task that runs once on a caller-supplied Android Handler. execute moves the status
 * from PENDING to RUNNING, calls onPreExecute on the calling thread, hands the params to the
 * worker and posts the FutureTask that wraps it.
 */
package com.youku.arch.v2.core;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class DomTask<Params, Progress, Result> {

    private static long sIdCounter = 0;

    private TaskWorker<Params, Result> worker;
    private FutureTask<Result> mFuture;

    /**
     * Volatile, so a status written in execute on one thread is visible to reads on other threads.
     */
    private volatile Status status = Status.PENDING;

    protected void onPreExecute() {
    }

    /**
     * Any call after the first, while running or finished, throws IllegalStateException.
     */
    public final DomTask<Params, Progress, Result> execute(Handler handler, final Params... params) {
        switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");
            default:
                break;
        }

        // Status is set before onPreExecute, so an execute call made from inside that hook is
        // rejected as RUNNING.
        status = Status.RUNNING;

        onPreExecute();

        // Params are stored before posting, so the worker can read them once the handler runs the
        // future.
        worker.mParams = params;
        handler.post(mFuture);

        return this;
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    private static abstract class TaskWorker<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }
}
