/*
 * Single-method callback interface that is handed an Activity in beforeOnCreate.
 */
package com.youku.phone.lifecycle;

import android.app.Activity;

public interface FirstActivityCallBack {
    void beforeOnCreate(Activity activity);
}
