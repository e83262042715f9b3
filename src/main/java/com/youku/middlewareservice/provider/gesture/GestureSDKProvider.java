/*
 * Declares the gesture-recognition services a caller needs: device and permission checks,
 * per-Context flags for the recognition setting, user-agreement authorization and the full-screen
 * guide, dialogs that report button clicks through callbacks, and a factory for recognizer
 * instances. Recognizer results and run statuses arrive as plain Objects, which callers pass back
 * to getGesture, getOnRunStatus and showGestureToast to get strings or a toast.
 */
package com.youku.middlewareservice.provider.gesture;

import android.app.Dialog;
import android.content.Context;

public interface GestureSDKProvider {

    interface OnAuthorityDialogButtonClickListener {

        void onConfirm();

        void onCancel();

        void onUserAgreementClicked();

    }

    interface OnFullScreenGuideButtonClickListener {

        void onOpenGesture();

        void onSkip();

    }

    interface OnHalfScreenGuideDialogButtonClickListener {

        void onUserAgreementClicked();

    }

    /**
     * Recognizer made by newInstance; its listeners are set on it, and it runs between start and
     * stop.
     */
    interface IGestureSDK {

        void start();

        void stop();

        boolean isStarted();

        void setGestureRecognisedListener(GestureRecognisedListener listener);

        void setRunStatusListener(RunStatusListener listener);

    }

    interface GestureRecognisedListener {

        /**
         * Both arguments are untyped, and result can be passed to getGesture to read it as a
         * string.
         */
        void onGesture(Object err, Object result);

    }

    interface RunStatusListener {

        void onStatusChanged(Object mode);

    }

    boolean isDeviceSupport(Context context);

    boolean isCameraPermissionGranted(Context context);

    boolean isStoragePermissionGranted(Context context);

    void setGestureRecogniseSetting(Context context, boolean isOn);

    boolean getGestureRecogniseSetting(Context context);

    void setGestureUserAgreementAuthorized(Context context, boolean isAuthorized);

    boolean getGestureUserAgreementAuthorized(Context context);

    void showAuthorityDialog(Context context, OnAuthorityDialogButtonClickListener listener);

    boolean canShowGestureStartTips(Context context);

    void setFullScreenGuideShown(Context context, boolean isShown);

    boolean getFullScreenGuideShown(Context context);

    void showFullScreenGuide(Context context, OnFullScreenGuideButtonClickListener listener);

    /**
     * Unlike the other show calls, this one returns a Dialog, so the caller keeps a handle to it.
     */
    Dialog showHalfScreenGuide(Context context, OnHalfScreenGuideDialogButtonClickListener listener);

    IGestureSDK newInstance(Context context, String gestureKey);

    String getOnRunStatus(Object status);

    boolean continueToHandleGesture(long time);

    String getGesture(Object result);

    Object gerGestureHand();

    void showGestureToast(Object gestureHand, String text, Context context);

}
