// Stand-in for the TV helper's input-boost (TV remote control) module API; the module's core is not part of this build.
package com.yunos.tvhelper.inputboost.api;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.KeyEvent;

public class IbPublic {

    /** The keys a remote control sends, each with its Android key code. */
    public enum IbKey {
        UP(KeyEvent.KEYCODE_DPAD_UP),
        DOWN(KeyEvent.KEYCODE_DPAD_DOWN),
        LEFT(KeyEvent.KEYCODE_DPAD_LEFT),
        RIGHT(KeyEvent.KEYCODE_DPAD_RIGHT),
        ENTER(KeyEvent.KEYCODE_DPAD_CENTER),
        ESC(KeyEvent.KEYCODE_BACK),
        MENU(KeyEvent.KEYCODE_MENU),
        HOME(KeyEvent.KEYCODE_HOME),
        POWER(KeyEvent.KEYCODE_POWER),
        VOLDOWN(KeyEvent.KEYCODE_VOLUME_DOWN),
        VOLUP(KeyEvent.KEYCODE_VOLUME_UP),
        A(KeyEvent.KEYCODE_BUTTON_A),
        B(KeyEvent.KEYCODE_BUTTON_B),
        X(KeyEvent.KEYCODE_BUTTON_X),
        Y(KeyEvent.KEYCODE_BUTTON_Y),
        LT(KeyEvent.KEYCODE_BUTTON_L2),
        RT(KeyEvent.KEYCODE_BUTTON_R2),
        LB(KeyEvent.KEYCODE_BUTTON_L1),
        RB(KeyEvent.KEYCODE_BUTTON_R1),
        SELECT(KeyEvent.KEYCODE_BUTTON_SELECT),
        START(KeyEvent.KEYCODE_BUTTON_START),
        MAGIC(KeyEvent.KEYCODE_BUTTON_MODE);

        public final int mIbVal;

        IbKey(int ibVal) {
            mIbVal = ibVal;
        }
    }

    public interface IIbAvailListener {
        void onIbAvailable();

        void onIbUnavailable();
    }

    public interface IIbObserver {
        void registerAvailListener(IIbAvailListener listener);

        void unregisterAvailListener(IIbAvailListener listener);

        boolean isAvailable();

        int getIbVersion();
    }

    public interface IIbSensorListener {
        void onSensorStart();

        void onSensorStopIf();

        void onSensorChanged(SensorEvent event);

        void onAccuracyChanged(Sensor sensor, int accuracy);
    }

    public interface IIbSensor {
        void enable(IIbSensorListener listener, boolean isPortrait);

        void disableIf();

        boolean haveGSensor();

        boolean haveGyroSensor();
    }

    public interface IIbRc {
        void sendKeyEventIf(IbKey key, boolean longClick);
    }

    public interface IIbApi {
        boolean isIbAvailable();

        IIbObserver observer();

        IIbRc rc();
    }
}
