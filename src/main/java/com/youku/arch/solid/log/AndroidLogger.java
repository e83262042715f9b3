/*
 * Sends log lines to the Android log with every tag prefixed by "Solid.", so a tag of "Net" is
 * logged as "Solid.Net". The constructor flag switches verbose, debug and warning output on or
 * off, and isLog reports that flag.
 */
package com.youku.arch.solid.log;

import android.util.Log;

public class AndroidLogger implements ILogger {

    private final boolean enabled;

    public AndroidLogger(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void v(String tag, String msg) {
        if (enabled) {
            Log.v(buildTag(tag), msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (enabled) {
            Log.d(buildTag(tag), msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (enabled) {
            Log.w(buildTag(tag), msg);
        }
    }

    /**
     * Errors ignore the enabled flag and are always written.
     */
    @Override
    public void e(String tag, String msg) {
        Log.e(buildTag(tag), msg);
    }

    @Override
    public boolean isLog() {
        return enabled;
    }

    private String buildTag(String tag) {
        return "Solid." + tag;
    }
}
