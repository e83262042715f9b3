/*
 * Keeps one remote-control helper that sends key events through the input-boost API and, for long
 * presses when asked, gives a short haptic pulse. init must run before getInstance, which asserts
 * that an instance exists.
 */
package com.dalroria.android.TvHelper.rc;

import android.os.Vibrator;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.yunos.tvhelper.inputboost.api.IbApiBu;
import com.yunos.tvhelper.inputboost.api.IbPublic;

public class RcUtil {

    // for TVHelperSDK
    private static RcUtil instance;

    public static void init() {
        AssertEx.check(instance == null);
        instance = new RcUtil();
    }

    /**
     * The static field is cleared before destroy runs, so getInstance fails from that point on.
     */
    public static void release() {
        RcUtil w = instance;
        instance = null;
        if (w != null) {
            w.destroy();
        }
    }

    public static RcUtil getInstance() {
        AssertEx.check(instance != null);
        return instance;
    }

    private RcUtil() {
    }

    private void destroy() {
    }

    public void sendKey(IbPublic.IbKey key, boolean longClick, boolean vibrate) {
        IbApiBu.api().rc().sendKeyEventIf(key, longClick);
        // Vibration needs both flags, so a short click never vibrates.
        if (vibrate && longClick) {
            vibrate2();
        }
    }

    public void vibrate2() {
        Vibrator vibrator = VibratorCfg.getVibrator();
        vibrator.vibrate(30);
    }

}
