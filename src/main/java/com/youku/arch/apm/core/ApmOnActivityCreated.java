package com.youku.arch.apm.core;

import android.app.Activity;
import android.os.Bundle;

/** An ApmJob that APM tells when an activity is created. */
public interface ApmOnActivityCreated {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);
}
