package com.yc.module.upload.task;

import static org.junit.Assert.assertFalse;

import com.yc.module.upload.entity.UploadRecordItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A step waits for its request; the request may answer before the worker starts to wait. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    @Test
    public void answerBeforeTheWaitStillEndsTheWait() throws Exception {
        final UploadTask task = new ChildUploadTask(new UploadRecordItem(), null);
        // The completion callback runs first, as a fast failure or a quick reply does.
        task.notifyFinish();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                task.awaitRequestComplete();
            }
        });
        worker.setDaemon(true);
        worker.start();
        worker.join(2000);
        boolean stuck = worker.isAlive();
        worker.interrupt();
        assertFalse(stuck);
    }
}
