/*
 * Maps each angle reading from Android's OrientationEventListener to a mode number and passes it
 * to onOrientationMode. That method does nothing beyond the $ipChange check, so acting on a mode
 * needs an override.
 */
package com.youku.player2.plugin.resize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@SuppressLint("NewApi")
public class DeviceOrientationListener extends OrientationEventListener {
    private static transient IpChange $ipChange;

    public DeviceOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29652")) {
            change.ipc$dispatch("29652", new Object[]{this, orientation});
            return;
        }
        Log.d("DeviceOrientationEventListener", "onOrientationChanged: " + orientation);
        // 按角度区间映射为方向模式，-1 表示无法检测方向
        if (orientation == -1) {
            onOrientationMode(0);

        } else if (orientation >= 0 && orientation <= 45) {
            // Boundaries: 45 maps to 1, 135 to 2, 225 to 3 and 315 to 4, and 316 to 360 also gives
            // 1. Values outside -1 to 360 produce no call.
            onOrientationMode(1);

        } else if (orientation > 45 && orientation <= 135) {
            onOrientationMode(2);
        } else if (orientation > 135 && orientation <= 225) {
            onOrientationMode(3);

        } else if (orientation > 225 && orientation <= 315) {
            onOrientationMode(4);
        } else if (orientation > 315 && orientation <= 360) {
            onOrientationMode(1);

        }
    }

    /**
     * Called once for every reading in range, so the same mode can arrive many times in a row.
     */
    public void onOrientationMode(int orientationMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29649")) {
            change.ipc$dispatch("29649", new Object[]{this, orientationMode});
        }
    }
}
