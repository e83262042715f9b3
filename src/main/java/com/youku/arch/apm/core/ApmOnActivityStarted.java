package com.youku.arch.apm.core;

import android.app.Activity;

/** An ApmJob that APM tells when an activity is started. */
public interface ApmOnActivityStarted {
    void onActivityStarted(Activity activity);
}
