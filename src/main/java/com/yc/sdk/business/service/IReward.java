/*
 * Shows a reward of a given type and notifies through a dismiss listener.
 */
package com.yc.sdk.business.service;

import android.app.Activity;
import android.content.DialogInterface;

public interface IReward {
    void showReward(int type, DialogInterface.OnDismissListener onDismissListener, Activity activity);
}
