/*
 * Adapts the gesture SDK to the middleware provider interface, so callers work with wrapper
 * interfaces, plain Objects and Strings instead of SDK types. newInstance builds an SDK and
 * returns an anonymous wrapper that forwards start, stop, status queries and listener registration
 * to that SDK, wrapping each caller listener in an SDK adapter. The only shared state is
 * mGestureSDK, which each newInstance call overwrites before the wrapper snapshots it. The other
 * methods are stateless and hand off to the SDK's preference helper, util classes and guide
 * dialogs. getOnRunStatus and getGesture turn SDK constants back into names, and gerGestureHand
 * returns one such constant for callers to compare against.
 */
package com.youku.middlewareservice_impl.provider.gesture;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Keep;

import com.youku.gesture.GestureSDK;
import com.youku.gesture.acemodel.Gesture;
import com.youku.gesture.business.dialog.GestureAuthorityDialog;
import com.youku.gesture.business.dialog.GestureFullScreenGuideDialog;
import com.youku.gesture.business.dialog.GestureHalfScreenGuideDialog;
import com.youku.gesture.business.toast.GestureToast;
import com.youku.gesture.business.util.GestureGuideUtil;
import com.youku.gesture.business.util.GesturePreferenceHelper;
import com.youku.gesture.business.util.GestureUtil;
import com.youku.gesture.common.OnRunStatus;
import com.youku.gesture.common.callback.OnGestureRecognisedListener;
import com.youku.gesture.common.callback.OnRunStatusListener;
import com.youku.middlewareservice.provider.gesture.GestureSDKProvider;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class GestureSDKProviderImpl implements GestureSDKProvider {

    /**
     * The most recently created SDK. Each wrapper returned from newInstance keeps its own
     * instance, so a later newInstance call does not affect earlier wrappers.
     */
    private GestureSDK mGestureSDK;

    @Override
    public IGestureSDK newInstance(Context context, String appKey) {
        // Replaces any previous instance without stopping it.
        mGestureSDK = new GestureSDK(context, appKey);
        // Callers only ever see IGestureSDK and the listener interfaces, so none of the SDK's
        // types leak out through the wrapper.
        return new IGestureSDK() {
            // This initializer runs when the wrapper is constructed, after the field was just
            // assigned, so the snapshot is the SDK created by this same call.
            private final GestureSDK mGestureSDK = GestureSDKProviderImpl.this.mGestureSDK;

            @Override
            public boolean isStarted() {
                // Reports not started rather than throwing when there is no SDK.
                if (mGestureSDK != null) {
                    return mGestureSDK.isStarted();
                }
                return false;
            }

            @Override
            public void start() {
                if (mGestureSDK != null) {
                    mGestureSDK.start();
                }
            }

            @Override
            public void stop() {
                if (mGestureSDK != null) {
                    mGestureSDK.stop();
                }
            }

            @Override
            public void setRunStatusListener(RunStatusListener listener) {
                if (mGestureSDK != null) {
                    // Each call installs a fresh adapter in place of the SDK's current listener. A
                    // null listener is still wrapped and fails only when a status arrives.
                    mGestureSDK.setOnRunStatusListener(new OnRunStatusListener() {
                        public void onStatusChanged(OnRunStatus status) {
                            listener.onStatusChanged(status);
                        }
                    });
                }
            }

            @Override
            public void setGestureRecognisedListener(GestureRecognisedListener listener) {
                if (mGestureSDK != null) {
                    // Same adapter pattern as the status listener: both gestures are passed
                    // through unchanged, and each call replaces the previously installed adapter.
                    mGestureSDK.setOnGestureRecognisedListener(new OnGestureRecognisedListener() {
                        public void onGesture(Gesture gesture, Gesture subGesture) {
                            listener.onGesture(gesture, subGesture);
                        }
                    });
                }
            }
        };
    }

    @Override
    public boolean getFullScreenGuideShown(Context context) {
        // Stateless pass-through: no value is cached here, so every read asks the preference
        // helper again.
        return GesturePreferenceHelper.getFullScreenGuideShown(context);
    }

    @Override
    public void setFullScreenGuideShown(Context context, boolean isShown) {
        GesturePreferenceHelper.setFullScreenGuideShown(context, isShown);
    }

    @Override
    public boolean getGestureRecogniseSetting(Context context) {
        return GesturePreferenceHelper.getGestureRecogniseSetting(context);
    }

    @Override
    public void setGestureRecogniseSetting(Context context, boolean isOpen) {
        // Writes go straight to the helper, so a later getGestureRecogniseSetting call returns
        // this value through the same helper.
        GesturePreferenceHelper.setGestureRecogniseSetting(context, isOpen);
    }

    @Override
    public boolean canShowGestureStartTips(Context context) {
        return GestureUtil.canShowGestureStartTips(context);
    }

    @Override
    public void showGestureToast(Object gesture, String networkImage, Context context) {
        // Unchecked cast: any non-null argument that is not a Gesture throws ClassCastException.
        GestureToast.getInstance().show((Gesture) gesture, networkImage, context);
    }

    @Override
    public boolean continueToHandleGesture(long updateTime) {
        // The timestamp is passed on untouched; whether handling continues is decided entirely by
        // the util.
        return GestureUtil.continueToHandleGesture(updateTime);
    }

    /**
     * Compares by identity with the SDK constants. Any other value, including null or a non-status
     * object, maps to "FAILED".
     */
    @Override
    public String getOnRunStatus(Object status) {
        String runStatus;
        // Matching is by reference to the SDK constants. For example, the String "STOPPED" is not
        // the constant, so it falls through to "FAILED".
        if (status == OnRunStatus.STOPPED) {
            runStatus = "STOPPED";
        } else if (status == OnRunStatus.START_SUCCESS) {
            runStatus = "START_SUCCESS";
        } else if (status == OnRunStatus.LOADING_SO_FILE) {
            runStatus = "LOADING_SO_FILE";
        } else if (status == OnRunStatus.LOADING_MODEL_FILE) {
            runStatus = "LOADING_MODEL_FILE";
        } else if (status == OnRunStatus.DEVICE_NOT_SUPPORT) {
            runStatus = "DEVICE_NOT_SUPPORT";
        } else if (status == OnRunStatus.PERMISSION_NOT_GRANTED) {
            runStatus = "PERMISSION_NOT_GRANTED";
        } else {
            runStatus = "FAILED";
        }

        return runStatus;
    }

    @Override
    public Object gerGestureHand() {
        // Returned as Object so callers can compare gestures from their recognised listener
        // without importing the SDK type. getGesture(gerGestureHand()) yields "HAND".
        return Gesture.HAND;
    }

    @Override
    public String getGesture(Object gesture) {
        String gestureResult;
        // Unlike getOnRunStatus, an unmatched value maps to an empty string rather than a failure
        // name. For example, null or any other gesture constant returns "".
        if (gesture == Gesture.HAND) {
            gestureResult = "HAND";
        } else if (gesture == Gesture.OK) {
            gestureResult = "OK";
        } else if (gesture == Gesture.RIGHT) {
            gestureResult = "RIGHT";
        } else if (gesture == Gesture.LEFT) {
            gestureResult = "LEFT";
        } else {
            gestureResult = "";
        }

        return gestureResult;
    }

    @Override
    public boolean isDeviceSupport(Context context) {
        // Static SDK check, so it can be called before newInstance and needs no wrapper.
        return GestureSDK.isDeviceSupport(context);
    }

    @Override
    public void showFullScreenGuide(Context context, OnFullScreenGuideButtonClickListener listener) {
        // The listener is captured as-is, so a null listener fails only when a guide button is
        // clicked.
        GestureGuideUtil.showFullScreenGuide(context, new GestureFullScreenGuideDialog.OnButtonClickListener() {
            public void onSkip() {
                // Forwarded one-to-one. Both guide buttons reach the caller's listener with no
                // state change here.
                listener.onSkip();
            }

            public void onOpenGesture() {
                listener.onOpenGesture();
            }
        });
    }

    @Override
    public boolean getGestureUserAgreementAuthorized(Context context) {
        // The agreement flag lives with the helper, just like the guide and recognise flags.
        return GesturePreferenceHelper.getGestureUserAgreementAuthorized(context);
    }

    @Override
    public void setGestureUserAgreementAuthorized(Context context, boolean isAuthorized) {
        // Pairs with the getter above. Nothing here enforces that the flag is set before the SDK
        // is started.
        GesturePreferenceHelper.setGestureUserAgreementAuthorized(context, isAuthorized);
    }

    @Override
    public boolean isStoragePermissionGranted(Context context) {
        // Permission checks are delegated, and no permission is requested from here.
        return GestureUtil.isStoragePermissionGranted(context);
    }

    @Override
    public boolean isCameraPermissionGranted(Context context) {
        // Only reports the current grant state. Prompting the user is left to the caller, for
        // example after showAuthorityDialog's confirm.
        return GestureUtil.isCameraPermissionGranted(context);
    }

    @Override
    public Dialog showHalfScreenGuide(Context context, OnHalfScreenGuideDialogButtonClickListener listener) {
        // Only the user-agreement click is forwarded. The dialog comes straight from the guide
        // util, so dismissing it is up to the caller.
        return GestureGuideUtil.showHalfScreenGuide(context, new GestureHalfScreenGuideDialog.OnButtonClickListener() {
            public void onUserAgreementClicked() {
                // A null listener is captured as-is and throws only when the agreement link is
                // clicked.
                listener.onUserAgreementClicked();
            }
        });
    }

    @Override
    public void showAuthorityDialog(Context context, OnAuthorityDialogButtonClickListener listener) {
        // All three buttons are forwarded one-to-one to the caller's listener.
        GestureGuideUtil.showAuthorityDialog(context, new GestureAuthorityDialog.OnButtonClickListener() {
            public void onConfirm() {
                listener.onConfirm();
            }

            public void onCancel() {
                listener.onCancel();
            }

            public void onUserAgreementClicked() {
                // Like the other two buttons, this adds no handling of its own before calling the
                // caller's method.
                listener.onUserAgreementClicked();
            }
        });
    }
}
