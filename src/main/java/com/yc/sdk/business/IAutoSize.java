/*
 * Declares a hook that adjusts an Activity's display density for a given level.
 */
package com.yc.sdk.business;

import android.app.Activity;

public interface IAutoSize {
    void handleDensity(Activity activity, String level);
}
