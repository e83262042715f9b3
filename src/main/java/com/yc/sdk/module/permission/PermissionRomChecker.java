/*
 * Checks whether a permission is really usable by exercising the guarded feature instead of
 * trusting the system's grant state, with some checks depending on the device manufacturer.
 * isPermissionGranted routes three permissions to one probe each. The phone-state probe reads a
 * device id, the camera probe opens and configures the camera, and the audio probe starts a short
 * recording. The camera and audio probes release what they opened, and any exception reaching
 * isPermissionGranted ends in false. The manufacturer string is read once when the class loads and
 * is shared by the vendor checks.
 */
package com.yc.sdk.module.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.youku.limitedinfo.sdk.TelephonyInfo;

import java.lang.reflect.Field;

public class PermissionRomChecker {
    private static transient IpChange $ipChange = null;
    /**
     * The vendor checks compare this value ignoring case, so "Oppo" and "OPPO" both match isOppo.
     */
    private static final String manufacturer;

    static {
        manufacturer = Build.MANUFACTURER;
    }

    public static String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12120")) {
            return (String) change.ipc$dispatch("12120", new Object[0]);
        }
        return manufacturer;
    }

    public static boolean isMeizu() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12166")) {
            return ((Boolean) change.ipc$dispatch("12166", new Object[0])).booleanValue();
        }
        return "meizu".equalsIgnoreCase(manufacturer);
    }

    public static boolean isVivo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12188")) {
            return ((Boolean) change.ipc$dispatch("12188", new Object[0])).booleanValue();
        }
        return "vivo".equalsIgnoreCase(manufacturer);
    }

    public static boolean isOppo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12180")) {
            return ((Boolean) change.ipc$dispatch("12180", new Object[0])).booleanValue();
        }
        return "OPPO".equalsIgnoreCase(manufacturer);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12123")) {
            return ((Boolean) change.ipc$dispatch("12123", new Object[]{context, permission})).booleanValue();
        }
        try {
            int type = -1;
            // The hash code only narrows the candidates and equals confirms the name, so an
            // unrelated string with a colliding hash keeps type -1 and is reported as granted.
            switch (permission.hashCode()) {
                case -5573545:
                    if (permission.equals("android.permission.READ_PHONE_STATE")) {
                        type = 0;
                    }
                    break;
                case 463403621:
                    if (permission.equals("android.permission.CAMERA")) {
                        type = 1;
                    }
                    break;
                case 1831139720:
                    if (permission.equals("android.permission.RECORD_AUDIO")) {
                        type = 2;
                    }
                    break;
                default:
                    break;
            }
            boolean result = true;
            // READ_PHONE_STATE, CAMERA and RECORD_AUDIO are probed; every other permission is reported as granted
            if (type == 0) {
                result = hasPhoneStatePermission(context);
            } else if (type == 1) {
                result = checkCameraPermission();
            } else if (type == 2) {
                result = checkRecordAudioPermission();
            }
            Logger2.d("runtimepermission", "isGranted for Rom: " + getName() + "：context = [" + context + "], permission = [" + permission + "]: result: " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("runtimepermission", "Exception Raised in #isPermissionGranted from Rom " + getName() + ":  ", e);
            return false;
        }
    }

    @SuppressLint({"HardwareIds"})
    private static boolean hasPhoneStatePermission(Context context) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12111")) {
            return ((Boolean) change.ipc$dispatch("12111", new Object[]{context})).booleanValue();
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
        // The result depends only on whether TelephonyInfo returns a non-empty device id;
        // exceptions propagate to isPermissionGranted, which turns them into false.
        return !TextUtils.isEmpty(TelephonyInfo.getDeviceId());
    }

    public static boolean checkCameraPermission() {
        boolean hasPermission;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12000")) {
            return ((Boolean) change.ipc$dispatch("12000", new Object[0])).booleanValue();
        }
        Camera mCamera = null;
        try {
            // Opening the camera and reapplying its own parameters is the probe: if there is no
            // camera or access is refused, Camera.open returns null or throws, and the catch below
            // reports false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            hasPermission = true;
            // On vivo and OPPO the result is read from the hidden mHasPermission field
            if (isVivo() || isOppo()) {
                if (mCamera == null) {
                    mCamera = Camera.open();
                }
                try {
                    // If the field is absent or unreadable, the error is only logged and the
                    // earlier true stands.
                    Field mfixHasPermission = mCamera.getClass().getDeclaredField("mHasPermission");
                    mfixHasPermission.setAccessible(true);
                    hasPermission = ((Boolean) mfixHasPermission.get(mCamera)).booleanValue();
                } catch (Exception e2) {
                    Log.e("checkCameraPermission", e2.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            Log.e("checkCameraPermission", e.getLocalizedMessage());
            hasPermission = false;
        }
        // The camera is released on both outcomes so that it is not left held after the probe.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
        }
        return hasPermission;
    }

    public static boolean checkRecordAudioPermission() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11997")) {
            return ((Boolean) change.ipc$dispatch("11997", new Object[0])).booleanValue();
        }
        try {
            // Audio source 1 is the microphone, channel mask 12 is stereo input and encoding 2 is
            // 16-bit PCM at 44100 Hz; the minimum buffer size for that format sizes the recorder.
            int bufferSize = AudioRecord.getMinBufferSize(44100, 12, 2);
            AudioRecord mAudioRecord = new AudioRecord(1, 44100, 12, 2, bufferSize);
            boolean result = true;
            // Because the finally block returns, any exception from startRecording other than the
            // caught IllegalStateException is discarded, and the recording-state check alone
            // decides the result; state 3 is AudioRecord.RECORDSTATE_RECORDING.
            try {
                try {
                    mAudioRecord.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } finally {
                // Granted only if recording actually started
                if (mAudioRecord.getRecordingState() != 3) {
                    result = false;
                }
                // If stop throws, release still runs and the exception escapes to the outer catch,
                // which turns the result into false.
                try {
                    mAudioRecord.stop();
                } finally {
                    mAudioRecord.release();
                }
                return result;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
