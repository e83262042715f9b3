/*
 * Prepares an android.hardware.Camera for video capture. enumerateCameras lists front cameras
 * ahead of back ones. configureCamera picks a preview size in one of two ways: it uses the frame
 * size of the CamcorderProfile that matches the shorter requested side, or a supported size chosen
 * by selectPreviewSize. It then applies format, size, fps range, stabilization, display
 * orientation and focus in that order. Most setters write into the same Camera.Parameters instance
 * and re-send it with setParameters, so each call carries the earlier choices too. Only an
 * unsupported preview format or a missing preview size list raises CameraException; other setter
 * failures are logged and skipped.
 */
package com.fenvevo.android.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.util.Log;

import com.fenvevo.android.base.Size;
import com.fenvevo.android.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class CameraHelper {
	/**
	 * enumerate the cameras.
	 */
	public static List<CameraInfo> enumerateCameras() {
		ArrayList<CameraInfo> list = new ArrayList<CameraInfo>();
		// One Camera.CameraInfo is reused for every id, so facing and orientation are copied out
		// before the next getCameraInfo overwrites them.
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraNum = Camera.getNumberOfCameras();
		for (int i = 0; i < cameraNum; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			// Front cameras are inserted at index 0 and back ones are appended, so ids 0 (back)
			// and 1 (front) give [1, 0]. With two front cameras the later id ends up first, and
			// cameras that face neither way are dropped.
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// first object is default camera, it should be front camera
				CameraInfo info = new CameraInfo(i, 1);
				info.orientation = cameraInfo.orientation;
				list.add(0, info);
			} else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				CameraInfo info = new CameraInfo(i, 2);
				info.orientation = cameraInfo.orientation;
				list.add(info);
			}
		}
		return list;
	}



	/**
	 * recording required configure camera.
	 * includes : FPS, PreviewSize, etc
	 */
	public static Size configureCamera(Camera camera, CameraInfo cameraInfo, CameraConfiguration config) throws CameraException {
		// Any orientation other than PORTRAIT counts as landscape.
		boolean landscape = (config.orientation != CameraConfiguration.Orientation.PORTRAIT);
		Camera.Parameters parms = camera.getParameters();
		Size previewSize;
		// The shorter side chooses the profile: 1280x720 gives 720 and QUALITY_720P, 1920x1080
		// gives QUALITY_1080P, and 640x480 gives 480, which falls to QUALITY_480P.
		final int resolution = Math.min(config.width, config.height);
		int profile;
		if (resolution >= 720 && resolution < 1080) {
			profile = CamcorderProfile.QUALITY_720P;
		} else if (resolution >= 1080) {
			profile = CamcorderProfile.QUALITY_1080P;
		} else {
			profile = CamcorderProfile.QUALITY_480P;
		}
		if (CamcorderProfile.hasProfile(profile)) {
			CamcorderProfile cp = CamcorderProfile.get(profile);
			// The profile's frame size is only the ideal size. applyPreviewSize snaps it to the
			// closest supported size and stores that in cameraInfo, while this unsnapped size is
			// what configureCamera returns.
			previewSize = new Size(cp.videoFrameWidth, cp.videoFrameHeight);
		} else {
			// Without a profile, the supported sizes are searched with the longer side as width
			// and 320 as the minimum height.
			previewSize = selectPreviewSize(toSizes(parms.getSupportedPreviewSizes()), Math.max(config.width, config.height), Math.min(config.width, config.height), 320);
		}
		// Format is set first, and besides the size it is the only step here that aborts with
		// CameraException.
		setPreviewFormat(camera, parms, config.imageFormat);
		applyPreviewSize(camera, cameraInfo, previewSize.width, previewSize.height, parms);
		setPreviewFpsRange(camera, config.frameRate, parms);
		enableVideoStabilization(camera, parms);
		cameraInfo.hasFlash = CameraHelper.isTorchSupported(camera);
		setDisplayOrientation(cameraInfo, landscape, camera);
		setContinuousFocus(camera);
		return previewSize;
	}

	public static void setPreviewFormat(Camera camera, Camera.Parameters parameters, int imageFormat) throws CameraException {
		try{
			parameters.setPreviewFormat(imageFormat);
			camera.setParameters(parameters);
		} catch (Exception e) {
			throw new CameraException(1,"CameraNotSupport");
		}
	}



	public static void enableVideoStabilization(Camera camera, Camera.Parameters parameters) {
		try {
			if (parameters.isVideoStabilizationSupported()) {
				parameters.setVideoStabilization(true);
				camera.setParameters(parameters);
			}
		} catch (Exception e) {
			LogUtils2.logErrorMsg(Log.getStackTraceString(e));
		}
	}

	public static void setPreviewFpsRange(Camera camera, int fps, Camera.Parameters parms) {
		// A null range, from an empty list or from nothing covering 30 fps, leaves the camera's
		// current fps range untouched.
		int[] range = selectFpsRange(parms.getSupportedPreviewFpsRange());
		if (range == null) {
			return;
		}
		try {
			parms.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
			camera.setParameters(parms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the range with the lowest minimum that still covers 30 fps,
	 * preferring the highest maximum among those.
	 */
	public static int[] selectFpsRange(List<int[]> ranges) {
		if(0 == ranges.size()) {
			Log.e("CameraUtils", "No suppoted frame rates returned!");
			return null;
		}

		// Camera fps ranges are scaled by 1000, so 30000 means 30 fps.
		int desiredPreviewFpsScaled = 30 * 1000;
		// Sentinel minimum. If no range covers 30 fps it stays, and the second pass matches
		// nothing unless a range starts at exactly this value.
		int matchedMinFPS = 400*1000;

		for (int[] fpsRange : ranges) {
			int fpsMin = fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
			int fpsMax = fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
			if (fpsMax >= desiredPreviewFpsScaled && fpsMin <= desiredPreviewFpsScaled) {
				matchedMinFPS = fpsMin < matchedMinFPS ? fpsMin : matchedMinFPS;
			}
		}

		// Example: [15000,30000], [7500,24000], [7500,30000] and [24000,60000]. The first pass
		// finds a minimum of 7500 among the ranges covering 30000, and the second pass returns
		// [7500,30000] because its maximum beats [7500,24000].
		int index = -1;
		int matchedMaxFPS = 0;
		for (int i = 0; i < ranges.size(); i++) {
			int[] fpsRange = ranges.get(i);
			int fpsMin = fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
			int fpsMax = fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
			// The strict comparison keeps the earliest of several ranges with an equal maximum.
			if (fpsMin == matchedMinFPS && matchedMaxFPS < fpsMax) {
				index = i;
				matchedMaxFPS = fpsMax;
			}
		}
		if(index >= 0) {
			return ranges.get(index);
		}
		Log.e("CameraUtils", "Can't find an appropiate frame rate range!");
		return null;
	}

	public static void applyPreviewSize(Camera camera, CameraInfo cameraInfo, int idealWidth, int idealHeight, Camera.Parameters parms) throws CameraException {
		// The size comes from a fresh getParameters call inside findClosestPreviewSize, not from
		// parms.
		Camera.Size size = CameraHelper.findClosestPreviewSize(camera, idealWidth, idealHeight);

		// size is null only when the supported list is missing or empty, and that ends in
		// CameraException.
		if (size != null) {
			cameraInfo.previewWidth = size.width;
			cameraInfo.previewHeight = size.height;
			LogUtils2.logDebugMsg("Camera Width: " + size.width + "    Height: " + size.height);

			// errors while applying the size are ignored
			try {
				// Picture size is set equal to preview size. If setParameters throws, cameraInfo
				// already holds a size that was never applied.
				parms.setPictureSize(cameraInfo.previewWidth, cameraInfo.previewHeight);
				parms.setPreviewSize(cameraInfo.previewWidth, cameraInfo.previewHeight);
				camera.setParameters(parms);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			throw new CameraException(1,"CameraNotSupport");
		}
	}

	private static void setDisplayOrientation(CameraInfo cameraInfo, boolean landscape, Camera camera) {
		int rotation = getCameraRotation(cameraInfo.cameraId);
		// Landscape turns the rotation back by 90 degrees: a rotation of 90 sets 0 in landscape
		// and 90 in portrait, and 0 becomes 270.
		camera.setDisplayOrientation(landscape ? (rotation + 270) % 360 : rotation);
	}

	public static void setContinuousFocus(Camera camera) {
		try {
			Camera.Parameters cadj_para = camera.getParameters();
			List<String> focusModeList = cadj_para.getSupportedFocusModes();

			// Preference order is continuous video, continuous picture, EDOF, then whichever mode
			// is listed first. An empty list changes nothing, and any exception is printed and
			// ignored.
			if (focusModeList.size() > 0 && focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				cadj_para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				camera.setParameters(cadj_para);
			} else if (focusModeList.size() > 0 && focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				cadj_para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(cadj_para);
			} else if (focusModeList.size() > 0 && focusModeList.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
				cadj_para.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
				camera.setParameters(cadj_para);
			} else if (focusModeList.size() > 0) {
				String newFocusMode = focusModeList.get(0);
				cadj_para.setFocusMode(newFocusMode);
				camera.setParameters(cadj_para);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Camera.Size findClosestPreviewSize(Camera camera, int idealWidth, int idealHeight) {
		Camera.Parameters parms = camera.getParameters();
		List<Camera.Size> list = parms.getSupportedPreviewSizes();
		//if we can't get the supported camera sizes, exit here
		if (list == null) {
			return null;
		}
		Camera.Size ans = null;
		// The first pass finds the smallest width distance. The second pass picks, among sizes at
		// that distance, the one with the smallest height distance, keeping the earliest on ties.
		double dw = Double.MAX_VALUE;
		double dh = Double.MAX_VALUE;
		for (Camera.Size size : list) {
			if (Math.abs(size.width - idealWidth) < dw) {
				dw = Math.abs(size.width - idealWidth);
			}

		}
		// Example: ideal 1280x720 with 1280x960, 1280x720 and 1920x1080 gives width distance 0,
		// then 1280x720. Widths 1200 and 1360 would tie at distance 80.
		for (Camera.Size size : list) {
			if (Math.abs(size.width - idealWidth) == dw) {
				if (Math.abs(size.height - idealHeight) < dh) {
					dh = Math.abs(size.height - idealHeight);
					ans = size;
				}
			}
		}
		return ans;
	}

	public static int getCameraRotation(int cameraType) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int result;
		// cameraType is passed to getCameraInfo as a camera id.
		Camera.getCameraInfo(cameraType, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + 360) % 360;
			// Front cameras are mirrored, so their angle is negated: orientation 270 gives 90, and
			// 0 stays 0. Back cameras keep theirs, so 90 gives 90.
			result = (360 - result) % 360;
		} else {
			// back-facing
			result = (info.orientation + 360) % 360;
		}
		return result;
	}


	public static boolean isTorchSupported(Camera camera) {
		Camera.Parameters parms = camera.getParameters();
		List<String> supportedFlashModes = parms.getSupportedFlashModes();

		// A null list means no flash modes. "torch" is the value of
		// Camera.Parameters.FLASH_MODE_TORCH.
		if (supportedFlashModes == null) {
			return false;
		}

		for (String flashMode : supportedFlashModes) {
			if ("torch".equals(flashMode)) {
				return true;
			}
		}
		return false;
	}

	public static Size[] toSizes(List<Camera.Size> cameraSizes) {
		// Null and empty input both yield null, not an empty array.
		if ((cameraSizes == null) || (cameraSizes.size() == 0)) {
			return null;
		}

		int size = cameraSizes.size();
		Size[] sizes = new Size[size];

		for (int i = 0; i < size; i ++) {
			sizes[i] = toSize(cameraSizes.get(i));
		}

		return sizes;
	}

	public static Size toSize(Camera.Size cameraSize) {
		return (cameraSize != null) ? new Size(cameraSize.width, cameraSize.height) : null;
	}

	public static Size selectPreviewSize(Size[] sizes, int width, int height, int min) {
		// Sizes whose aspect ratio matches width/height within 0.0001 are collected in their
		// original order.
		final float ratio = width * 1.0f / height;
		final List<Size> list = new ArrayList<>();

		for (Size s : sizes) {
			if (Math.abs(ratio - s.width * 1.0f / s.height) < 0.0001) {
				LogUtils2.logError("RecorderManager find,", "width:" + s.width + " height:" + s.height);
				list.add(s);
			}
		}
		Size result = null;
		if (list.size() != 0) {
			// Scanning from the end takes the last match at least min tall, falling back to the
			// first match. For 1280x720 with matches 1920x1080, 1280x720, 640x360 and 320x180 and
			// min 320, 320x180 is skipped and 640x360 is returned.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).height < min) {
					continue;
				}
				result = list.get(i);
				break;
			}
			if (result == null) {
				result = list.get(0);
			}
		} else {
			// When no size has the same ratio, selection falls back to an exact or nearest-ratio
			// match.
			result = CameraHelper.findClosestSize(sizes, width, height);
		}
		return result;
	}

	protected static Size findClosestSize(Size[] sizes, int width, int height) {
		// An exact width and height match wins outright.
		for (Size s : sizes) {
			if (s.width == width && s.height == height) {
				return s;
			}
		}

		float match = (float) width / height;

		float bestValue = Float.MAX_VALUE;
		Size bestSize = null;
		// The backward scan with a strict comparison makes the highest-index size win among equal
		// ratio distances. Sizes taller than 2000 or shorter than 320 are skipped, so null comes
		// back when every size is excluded.
		for (int i = sizes.length - 1; i > -1; i--) {
			Size s = sizes[i];
			if (s.height > 2000) {
				continue;
			}
			float value = Math.abs(match - s.width * 1.0f / s.height);
			if (value < bestValue && s.height >= 320) {
				LogUtils2.logError("RecorderManager not find use minRatio,", "width:" + s.width + " height:" + s.height);
				bestValue = value;
				bestSize = s;
			}
		}

		return bestSize;
	}
}
