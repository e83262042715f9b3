package com.youku.arch.apm.core;

import android.app.Application;

/**
 * A monitoring job that APM keeps by its type. A job receives the activity events of the
 * ApmOnActivity* interfaces it implements, and ApmOnIdle's idle.
 */
public abstract class ApmJob {

    /** The kinds of job; APM holds at most one job of each. */
    public enum Type {
    }

    public abstract Type type();

    /** Called once APM has its application, before any activity event. */
    public void init(Application application) {
    }
}
