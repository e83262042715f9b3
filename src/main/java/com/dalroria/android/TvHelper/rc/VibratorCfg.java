/*
 * Looks up the system vibrator through LegoApp's context, which must already be set up, and holds
 * a fixed pattern array.
 */
package com.dalroria.android.TvHelper.rc;

import android.app.Service;
import android.os.Vibrator;

import com.yunos.lego.LegoApp;

public class VibratorCfg {

    public static final long[] vibratePattern = {0, 30, 100, 30};

    public static Vibrator getVibrator() {
        return (Vibrator) LegoApp.getContext().getSystemService(Service.VIBRATOR_SERVICE);
    }
}
