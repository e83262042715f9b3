/*
 * One-shot latch: a producer calls finish, and waiters block in awaitAndLog until then. A waiter
 * then logs how long it waited, through logger when set, otherwise through Logger2 under tag.
 */
package com.yc.foundation.framework.thread;

import com.yc.foundation.util.Logger2;

import java.util.concurrent.CountDownLatch;

public class Waitable extends CountDownLatch {
    private String name;
    private String tag;// log tag
    public LogImpl logger;

    public Waitable(String name, String tag) {
        // With a count of 1, the first finish releases all waiters and later finish calls change
        // nothing.
        super(1);
        this.name = name;
        this.tag = tag;
    }

    public void finish() {
        countDown();
    }


    public void awaitAndLog() {
        long time = System.currentTimeMillis();
        try {
            await();
            long need = System.currentTimeMillis() - time;
            if (logger != null) {
                logger.log("Waitable name=" + name + " waitTime=" + need);
            } else {
                Logger2.debug(tag, "Waitable name=" + name + " waitTime=" + need);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public interface LogImpl {
        void log(String info);
    }

}
