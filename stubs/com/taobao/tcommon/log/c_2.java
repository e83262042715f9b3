// Stand-in for the image library's pluggable logger base (outside code, not served by any registry).
package com.taobao.tcommon.log;

import java.util.IllegalFormatException;

/** A logger the image library writes through; subclasses choose where the lines go. */
public abstract class c_2 {

    public abstract void setMinLevel(int minLevel);

    public abstract boolean isLoggable(int priority);

    public abstract void v(String tag, String msg, Object... args);

    public abstract void d(String tag, String msg, Object... args);

    public abstract void i(String tag, String msg, Object... args);

    public abstract void w(String tag, String msg, Object... args);

    public abstract void e(String tag, String msg, Object... args);

    public abstract void e(int errCode, String tag, String msg);

    /** The message with its arguments filled in (String.format); without arguments as given. */
    protected String c(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }
}
