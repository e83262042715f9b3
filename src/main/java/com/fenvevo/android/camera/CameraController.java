/*
 * Owns a single android.hardware.Camera and its preview lifecycle. The camera list is enumerated
 * once, and setConfiguration reorders it so the wanted facing sits at index 0. startPreview opens
 * that camera, attaches the surface texture and preview callback set earlier, and starts preview;
 * it reports failure as a CameraErrorState code instead of throwing. stopPreview turns the torch
 * off and releases the camera, so the next startPreview opens it again. Only the bodies of
 * startPreview and stopPreview run under the lock.
 */
package com.fenvevo.android.camera;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.fenvevo.android.base.Size;
import com.fenvevo.android.util.LogUtils2;

import java.io.IOException;
import java.util.List;

public class CameraController {

    private Camera camera;
    private Camera.Parameters parameters;
    private Camera.PreviewCallback previewCallback;
    private SurfaceTexture mSurfaceTexture;
    private CameraInfo currentInfo;
    private List<CameraInfo> cameraInfos;
    private CameraConfiguration configuration;
    /**
     * Preview dimensions as callers see them: already swapped for portrait, and null after a
     * failed start.
     */
    private Size previewSize;
    private boolean previewing;
    private Object lock = new Object();
    private Context mContext;

    public CameraController(Context context) {
        this.mContext = context;
        configuration = CameraConfiguration.createDefault();
        loadCameraInfos();
        setConfiguration(configuration);
    }

    private void loadCameraInfos() {
        cameraInfos = CameraHelper.enumerateCameras();
    }

    public void setConfiguration(CameraConfiguration configuration) {
        this.configuration = configuration;
        // With zero or one camera there is nothing to reorder, so only the configuration is
        // stored.
        if (cameraInfos.size() <= 1) {
            return;
        }
        // facing values here: 1 = front, 2 = back
        if (this.configuration.facing == CameraConfiguration.Facing.FRONT) {
            if (cameraInfos.get(0).facing != 1) {
                // Moves the entry at index 1 to the front, because openCamera always uses index 0.
                CameraInfo info = cameraInfos.remove(1);
                cameraInfos.add(0, info);
            }
        } else {
            if (cameraInfos.get(0).facing != 2) {
                CameraInfo info = cameraInfos.remove(1);
                cameraInfos.add(0, info);
            }
        }
    }

    private void openCamera() throws CameraException {
        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Passing null asks about all device admins, so a policy from any admin that disables the
        // camera stops the open.
        boolean disabled = mDevicePolicyManager.getCameraDisabled(null);
        if (disabled) {
            throw new CameraException(CameraErrorState.CAMERA_DISABLED, "CameraDisabled");
        }
        if (cameraInfos.size() == 0) {
            throw new CameraException(CameraErrorState.NO_CAMERA, "NoCamera");
        }
        CameraInfo info = cameraInfos.get(0);
        // The wanted camera is already open, so it is reused along with its parameters and preview
        // size.
        if (camera != null && currentInfo == info) {
            return;
        }
        // When switching cameras, preview is stopped first, which itself releases the camera.
        // Anything still open is then released, such as a camera that was opened but never
        // previewed, since stopPreview returns early in that case.
        if (camera != null) {
            stopPreview();
        }
        if (camera != null) {
            camera.release();
            camera = null;
            currentInfo = null;
        }

        try {
            LogUtils2.logDebug("CameraController", "open camera " + info.cameraId);
            camera = Camera.open(info.cameraId);
        } catch (RuntimeException e) {
            LogUtils2.logError("CameraController", "fail to connect Camera");
            throw new CameraException(CameraErrorState.CAMERA_OPEN_FAILED, "CameraHardwareError");
        }
        if (camera == null) {
            throw new CameraException(CameraErrorState.CAMERA_NOT_SUPPORT, "CameraNotSupport");
        }
        try {

            Size size = CameraHelper.configureCamera(camera, info, configuration);
            // For portrait the two dimensions are swapped, so a returned 1280x720 size becomes
            // 720x1280.
            if (configuration.orientation == CameraConfiguration.Orientation.LANDSCAPE) {
                previewSize = size;
            } else {
                previewSize = new Size(size.height, size.width);
            }


        } catch (Exception e) {
            e.printStackTrace();
            camera.release();
            camera = null;
            throw new CameraException(CameraErrorState.CAMERA_NOT_SUPPORT, "CameraNotSupport");
        }
        currentInfo = info;
        // The parameters are cached here so setTorch can modify and reapply them.
        parameters = camera.getParameters();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /**
     * Returns NO_ERROR on success, or a CameraErrorState code on failure. The surface texture and
     * callback are read right after the camera opens, so they must be set before this call to take
     * effect.
     */
    public int startPreview() {
        int code = CameraErrorState.NO_ERROR;
        synchronized (lock) {
            try {
                openCamera();
                camera.setPreviewTexture(mSurfaceTexture);
                camera.setPreviewCallback(previewCallback);
                camera.startPreview();
                previewing = true;
            } catch (CameraException e) {
                previewSize = null;
                code = e.getCode();
                if (LogUtils2.DEBUG) {
                    e.printStackTrace();
                    LogUtils2.logErrorMsg("CameraController:" + e.getMessage());
                }
            } catch (IOException e) {
                camera.release();
                camera = null;
                currentInfo = null;
                previewSize = null;
                code = CameraErrorState.CAMERA_OPEN_FAILED;
                if (LogUtils2.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return code;
    }

    public void stopPreview() {
        synchronized (lock) {
            if (!previewing) {
                return;
            }
            if (camera == null || currentInfo == null) {
                return;
            }
            // The torch is switched off while previewing is still true, because setTorch ignores
            // calls once it is false.
            setTorch(false);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            currentInfo = null;
            previewing = false;
        }
    }

    public void setTorch(boolean torch) {
        // Only works during preview; outside of preview the request is dropped silently.
        if (!previewing) {
            return;
        }
        if (camera == null || currentInfo == null) {
            return;
        }
        if (parameters == null) {
            parameters = camera.getParameters();
        }
        if (torch) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        try {
            // A device that rejects the flash mode throws here, and the error is printed only when
            // debugging is on.
            camera.setParameters(parameters);
        } catch (Exception e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public CameraInfo getCurrentInfo() {
        return currentInfo;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * This ends the controller's use: the context is cleared, and openCamera needs it to query
     * device policy.
     */
    public void release() {
        stopPreview();
        previewCallback = null;
        mSurfaceTexture = null;
        mContext = null;
    }
}
