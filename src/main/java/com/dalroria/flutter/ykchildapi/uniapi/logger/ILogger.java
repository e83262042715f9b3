/*
 * Defines the four logging severities and the single call a logger implements.
 */
package com.dalroria.flutter.ykchildapi.uniapi.logger;

public interface ILogger {

    public enum Level {
        Info,
        Debug,
        Warning,
        Error
    }

    void log(Level level, String tag, String module, String msg);
}
