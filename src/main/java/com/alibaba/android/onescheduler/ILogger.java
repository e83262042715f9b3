package com.alibaba.android.onescheduler;

/**
 * Where the scheduler writes its warnings.
 */
public interface ILogger {
    void e(String tag, String msg);
}
