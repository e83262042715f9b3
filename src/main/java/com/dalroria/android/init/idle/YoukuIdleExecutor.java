/*
 * Single-instance executor that runs queued IdleTasks one at a time, highest rank first, on its
 * own worker thread, pausing before each task until the main thread's message queue goes idle.
 * start posts to the main looper to capture its MessageQueue and then starts the worker, which
 * loops forever: it waits for idle for at most one second, then takes the next task. An
 * IdleHandler signals idle by counting down a latch, but only once 500 ms have passed since the
 * wait began.
 */
package com.dalroria.android.init.idle;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public enum YoukuIdleExecutor {
    instance;

    private static final String TAG = "YoukuIdleExecutor";
    private int addOrder = 1;
    private MessageQueue mainMessageQueue;


    /**
     * Non-null only while the worker is inside waitUntilIdle; the idle handler reads it to tell
     * whether a wait is in progress.
     */
    private volatile CountDownLatch latch;

    /**
     * 注册一个handler等待空闲
     */
    private void registerIdle() {
        startWaitTime = System.currentTimeMillis();
        // Removing first keeps a single registration, since the handler can still be on the queue
        // from an earlier wait.
        mainMessageQueue.removeIdleHandler(idleHandler);
        mainMessageQueue.addIdleHandler(idleHandler);
    }

    private volatile long startWaitTime = 0L;
    private final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {

        @Override
        public boolean queueIdle() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "23933")) {
                return (Boolean) ipChange$.ipc$dispatch("23933", new Object[]{this});
            }
            CountDownLatch currentLatch = latch;
            if (currentLatch != null) {
                long curTime = System.currentTimeMillis();
                // Idle callbacks before 500 ms return true to stay registered; the first one at or
                // after 500 ms releases the worker and returns false to unregister.
                if (curTime - startWaitTime >= MIN_IDLE_EXECUTE_INTERVAL) {
                    currentLatch.countDown();
                    return false;
                }
            }
            return true;
        }
    };

    /**
     * A main thread that never goes idle delays each task by up to 1000 ms, after which the task
     * runs anyway.
     */
    private static final long MAX_IDLE_WAITE_TIME = 1000;
    private static final long MIN_IDLE_EXECUTE_INTERVAL = 500;

    private void waitUntilIdle() {
        latch = new CountDownLatch(1);
        registerIdle();

        try {
            // The timeout result is ignored: after 1000 ms the worker goes on as if the queue were
            // idle.
            latch.await(MAX_IDLE_WAITE_TIME, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared so that a later idle callback finds no latch and returns true.
        latch = null;
    }

    private final PriorityBlockingQueue<IdleTask> idleTasks = new PriorityBlockingQueue<>();
    private final Thread workThread = new Thread(new Runnable() {
        @Override
        public void run() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "23891")) {
                ipChange$.ipc$dispatch("23891", new Object[]{this});
                return;
            }
            takeAndRunTasks();
        }
    });

    public void execute(IdleTask task) {
        // The order is stamped before queueing so that comparePriorityAndOrder can rank by it.
        task.order = addOrder++;
        idleTasks.add(task);
    }

    private volatile boolean hasStarted = false;

    public synchronized boolean start() {
        // Repeat calls log and return false; only the first call prepares monitoring and starts
        // the worker.
        if (hasStarted) {
            Log.e(TAG, "\u95F2\u65F6\u6846\u67B6\u5DF2\u7ECF\u542F\u52A8\uFF0C\u76F4\u63A5\u8FD4\u56DE");
            return false;
        }
        hasStarted = true;
        IdleTaskMonitor.prepare();
        startWorkThread();
        return true;
    }

    private void startWorkThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "23907")) {
                    ipChange$.ipc$dispatch("23907", new Object[]{this});
                    return;
                }
                // Runs on the main thread, so myQueue is the main queue; it is set before
                // workThread.start, so the worker sees it when it first registers.
                mainMessageQueue = Looper.myQueue();
                workThread.setName("yk_idleThread");
                workThread.start();
            }
        });
    }

    private void takeAndRunTasks() {
        while (true) {
            //定要等到真正空闲的时候，才会继续执行
            waitUntilIdle();
            IdleTask task = null;
            try {
                // take blocks while the queue is empty; an interrupt leaves task null, and the
                // loop waits again.
                task = idleTasks.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (task != null) {
                executeIdleTask(task);
            }
        }
    }

    private void executeIdleTask(IdleTask task) {
        Thread currentThread = Thread.currentThread();
        // Thread priority carries over between tasks, so it is set for each one: IMPERATIVE tasks
        // raise the worker to at least normal priority, and all others drop it to minimum.
        if (task.priority == IdlePriority.IMPERATIVE) {
            if (currentThread.getPriority() < Thread.NORM_PRIORITY) {
                currentThread.setPriority(Thread.NORM_PRIORITY);
            }
        }
        if (task.priority != IdlePriority.IMPERATIVE) {
            if (currentThread.getPriority() > Thread.MIN_PRIORITY) {
                currentThread.setPriority(Thread.MIN_PRIORITY);
            }
        }
        task.run();
    }
    private static transient IpChange $ipChange;
}
