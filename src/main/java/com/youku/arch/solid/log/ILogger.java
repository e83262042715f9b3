/*
 * Logging contract with one method per level (v, d, w, e), each taking a tag and a message, plus
 * an isLog query.
 */
package com.youku.arch.solid.log;

/**
 * Implemented by com.youku.arch.solid.log.AndroidLogger.
 */
public interface ILogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    boolean isLog();
}
