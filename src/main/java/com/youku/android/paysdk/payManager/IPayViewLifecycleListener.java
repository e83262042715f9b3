package com.youku.android.paysdk.payManager;

import android.app.Activity;

/**
 * Told the lifecycle changes of the activity that shows the pay view.
 */
public interface IPayViewLifecycleListener {

    void onLifeCycle(Activity activity, String lifecycle);
}
