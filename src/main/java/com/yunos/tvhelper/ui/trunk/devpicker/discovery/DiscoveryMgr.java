/*
 * Manages LAN discovery tasks through a static instance that createInst must set up before getInst
 * returns anything but null. Each start(lanip) creates a DiscoveryTask with the next sequence id
 * and keeps it in a map until the task's onFinish callback removes it. The pool from getExecutor
 * is exposed for that work. close cleans every remaining task, empties the map and shuts the pool
 * down.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.discovery;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiscoveryMgr {

    private static DiscoveryMgr instance = null;

    /**
     * Repeated calls keep the existing instance.
     */
    public static void createInst() {
        if (null == instance) {
            instance = new DiscoveryMgr();
        }
    }

    public static DiscoveryMgr getInst() {
        return instance;
    }

    public static void destroyInst() {
        if (null != instance) {
            // The field is cleared before close(), so getInst already returns null during
            // teardown.
            DiscoveryMgr i = instance;
            instance = null;
            i.close();
        }
    }

    private int taskSeq = 0;
    private HashMap<Integer, DiscoveryTask> tasks = new HashMap<Integer, DiscoveryTask>();

    private TaskCallback taskCallback = new TaskCallback() {
        @Override
        public void onStart(int taskId) {
            LogEx.i("", "onStart");
        }

        @Override
        public void onProcess(int taskId) {

        }

        @Override
        public void onFinish(int taskId) {
            LogEx.i("", "onFinish");
            // Only onFinish removes a task from the map; a task that never finishes stays until
            // close().
            tasks.remove(taskId);
        }
    };


    public interface TaskCallback {
        void onStart(int taskId);
        void onProcess(int taskId);
        void onFinish(int taskId);
    }

    /**
     * One core thread. A second thread is created only when the 10-slot queue is full. With two
     * threads busy and the queue full, further submissions are silently dropped by DiscardPolicy.
     * A thread beyond the core one ends after 2 s idle.
     */
    ExecutorService executor = new ThreadPoolExecutor(1, 2, 2000,//空闲线程存活2s
            TimeUnit.MILLISECONDS, new ArrayBlockingQueue(10),
            Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());

    public ExecutorService getExecutor() {
        return executor;
    }

    public void close() {
        for (Map.Entry<Integer, DiscoveryTask> item : tasks.entrySet()) {
            // Each live task is cleaned before the map is emptied.
            item.getValue().clean();
        }
        tasks.clear();
        if (!executor.isShutdown()) {
            // shutdown() lets queued work finish but accepts no new work, so this instance cannot
            // run tasks again.
            executor.shutdown();
        }
    }

    public void start(String lanip) {
        // Keeps ids within 1..1000001. When taskSeq is 1000001 it is reset to 0 and then
        // incremented, so the next id is 1. An old task still holding a reused id would be
        // replaced in the map by put.
        if (taskSeq > 1000000) {
            taskSeq = 0;
        }
        taskSeq++;
        DiscoveryTask task = new DiscoveryTask(lanip, taskCallback, taskSeq);
        // Registered before start() so that an early onFinish finds the entry to remove.
        tasks.put(taskSeq, task);
        task.start();
    }
}
