package com.youku.arch.apm.core;

import android.app.Activity;

/** An ApmJob that APM tells when an activity is resumed. */
public interface ApmOnActivityResumed {
    void onActivityResumed(Activity activity);
}
