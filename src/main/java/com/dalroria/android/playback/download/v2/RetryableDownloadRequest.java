/*
 * Adds bounded, delayed retries to DownloadRequest. Connect failures, read failures and statuses
 * of 500 or more each go through waitForRetry, which allows up to maxRetries retries in a row. Any
 * delivered chunk resets the count and the delay, so the limit covers only failures with no
 * progress between them. The delay is a timed wait on a semaphore that starts with no permits,
 * which lets cancel wake a waiting retry at once.
 */
package com.dalroria.android.playback.download.v2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class RetryableDownloadRequest
        extends DownloadRequest {
    private static transient IpChange $ipChange;
    private int maxRetries = 3;
    private int retryCount = 0;
    private int retryDelayMs = 2000;
    private Semaphore retrySemaphore = new Semaphore(0);

    public RetryableDownloadRequest(String url) {
        super(url);
    }

    /**
     * 每次接收数据之后调用
     *
     * @return true-继续接收数据, false-不继续接收数据
     */
    @Override
    public boolean onDataChunk(byte[] buffer, int length) {
        if (AndroidInstantRuntime.support($ipChange, "20649")) {
            return (Boolean) $ipChange.ipc$dispatch("20649", new Object[]{this, buffer, length});
        }
        // Progress resets the retry count and the base delay.
        retryCount = 0;
        retryDelayMs = 2000;
        return true;
    }

    /**
     * 当状态码不在规定范围(successCodes)时调用的函数
     *
     * @return true-状态码重试
     */
    @Override
    public boolean shouldRetryStatus(int responseCode) {
        if (AndroidInstantRuntime.support($ipChange, "20652")) {
            return (Boolean) $ipChange.ipc$dispatch("20652", new Object[]{this, responseCode});
        }
        Logger2.debug("GET URL=" + mUrl + ", httpStatusCode=" + responseCode);
        // Statuses below 500, such as 404, end the download without a retry.
        return (responseCode >= 500) && waitForRetry();
    }

    /**
     * 连接重试
     *
     * @return true-连接重试
     */
    @Override
    public boolean shouldRetryConnect(IOException e) {
        if (AndroidInstantRuntime.support($ipChange, "20640")) {
            return (Boolean) $ipChange.ipc$dispatch("20640", new Object[]{this, e});
        }
        e.printStackTrace();
        Logger2.debug("Connection failed: " + e.getMessage());
        return waitForRetry();
    }

    @Override
    public boolean shouldRetryRead(IOException e) {
        if (AndroidInstantRuntime.support($ipChange, "20644")) {
            return (Boolean) $ipChange.ipc$dispatch("20644", new Object[]{this, e});
        }
        e.printStackTrace();
        Logger2.debug("Read failed: " + e.getMessage());
        return waitForRetry();
    }

    @Override
    public void cancel() {
        if (AndroidInstantRuntime.support($ipChange, "20629")) {
            $ipChange.ipc$dispatch("20629", new Object[]{this});
            return;
        }
        super.cancel();
        Logger2.debug("Task canceled");
        // Releases a permit so that a thread inside waitForRetry stops waiting and gives up
        // instead of sleeping out its delay.
        retrySemaphore.release(1);
    }

    private boolean waitForRetry() {
        if (AndroidInstantRuntime.support($ipChange, "20633")) {
            return (Boolean) $ipChange.ipc$dispatch("20633", new Object[]{this});
        }
        if (retryCount >= maxRetries) {
            return false;
        }
        boolean acquired;
        try {
            // Waits retryDelayMs plus up to 2000 ms of random jitter; if no permit is released,
            // tryAcquire times out and returns false.
            acquired = retrySemaphore.tryAcquire(retryDelayMs + (int) (Math.random() * 2000.0), TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            return false;
        }
        // Getting a permit means cancel released one, so no retry is made.
        if (acquired) {
            return false;
        }
        retryCount++;
        // The delay is shifted left by the new count: 2000 becomes 4000 after the first retry and
        // 16000 after the second. The third wait uses 16000 plus jitter, and the fourth call
        // returns false.
        retryDelayMs <<= retryCount;
        return true;
    }
}
