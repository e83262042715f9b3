package com.youku.tinywindow;

import android.app.Activity;
import android.os.Build;

import com.youku.tinywindow.utils.TinyWindowLogger;

/**
 * Shows the player in a tiny window. The config and listener of the latest request are kept; a
 * system picture-in-picture window is entered on the config's activity, other window types have no
 * controller in this build and report a failure.
 */
public class TinyWindowManager {

    public static final int ERROR_NO_CONFIG = 1;
    public static final int ERROR_NOT_SUPPORTED = 2;

    private static final String TAG = "TinyWindowManager";

    private static TinyWindowManager instance;

    private TinyWindowConfig config;
    private TinyWindowListener listener;
    private Object controller;
    private boolean shown;

    public static synchronized TinyWindowManager getInstance() {
        if (instance == null) {
            instance = new TinyWindowManager();
        }
        return instance;
    }

    public void setConfig(TinyWindowConfig config) {
        this.config = config;
    }

    public void setListener(TinyWindowListener listener) {
        this.listener = listener;
    }

    /**
     * The controller of the shown window, null while none is shown.
     */
    public Object getController() {
        return controller;
    }

    public void show() {
        Activity activity = config == null ? null : config.getActivity();
        if (activity == null) {
            notifyFailed(ERROR_NO_CONFIG);
            return;
        }
        if (config.getType() != TinyWindowConfig.TINYWINDOW_TYPE.SYSTEMPIP
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notifyFailed(ERROR_NOT_SUPPORTED);
            return;
        }
        boolean entered;
        try {
            entered = activity.enterPictureInPictureMode(new android.app.PictureInPictureParams.Builder().build());
        } catch (IllegalStateException e) {
            // thrown when the activity does not support picture-in-picture
            entered = false;
        }
        if (!entered) {
            notifyFailed(ERROR_NOT_SUPPORTED);
            return;
        }
        shown = true;
        TinyWindowLogger.log(TAG, "tiny window shown");
        if (listener != null) {
            listener.onTinyWindowShowSuccess();
        }
    }

    /**
     * True while the window this manager entered is still on screen.
     */
    public boolean isShowing() {
        if (!shown) {
            return false;
        }
        Activity activity = config == null ? null : config.getActivity();
        if (activity == null || activity.isFinishing()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInPictureInPictureMode()) {
            shown = false;
            return false;
        }
        return true;
    }

    public boolean isTinyWindowShowing() {
        return isShowing();
    }

    public boolean isMicroWindowMode() {
        return isShowing();
    }

    private void notifyFailed(int errorCode) {
        TinyWindowLogger.log(TAG, "tiny window failed: " + errorCode);
        if (listener != null) {
            listener.onTinyWindowShowFailed(errorCode);
        }
    }
}
