/*
 * Supplies locked protect and duration dialogs for an Activity, the latter taking a
 * DurationChangeCallback, plus a download-list FloatingLayer.
 */
package com.yc.module.player.interfaces;

import android.app.Activity;

import com.yc.module.player.widget.ChildPlayerMoreWidget;
import com.yc.sdk.widget.FloatingLayer;

public interface IPlayerWidget {
    void showProtectDialogWithLock(Activity activity);

    void showDurationDialogWithLock(Activity activity, ChildPlayerMoreWidget.DurationChangeCallback durationChangeCallback);

    FloatingLayer getDownloadVideoListWidget();
}
