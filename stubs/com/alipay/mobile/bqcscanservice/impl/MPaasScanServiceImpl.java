// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.bqcscanservice.impl;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import java.util.HashMap;
import java.util.Map;

/** The scan service without a camera: no camera opens (getCamera is null) and nothing is decoded. */
public class MPaasScanServiceImpl implements MPaasScanService {
    private final CameraHandler cameraHandler = new CameraHandler();
    private final Map<String, Class<? extends BQCScanEngine>> engines = new HashMap<>();
    private boolean torchOn;

    @Override
    public void serviceInit(Bundle params) {
    }

    @Override
    public void serviceOut(Bundle params) {
        engines.clear();
    }

    @Override
    public void setServiceParameters(Map params) {
    }

    @Override
    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    @Override
    public Camera getCamera() {
        return null;
    }

    @Override
    public void setDisplay(SurfaceView view) {
    }

    @Override
    public void setScanEnable(boolean enable) {
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

    /**
     * The argument is ignored and the flag is forced false, so isTorchOn always reports off, while
     * the real scan service switches the camera torch as asked.
     */
    @Override
    public void setTorch(boolean on) {
        torchOn = false;
    }

    @Override
    public void setZoom(int zoom) {
    }

    @Override
    public void setScanType(String type, com.alipay.mobile.bqcscanservice.BQCCameraParam.MaEngineType engineType) {
    }

    @Override
    public boolean regScanEngine(String type, Class<? extends BQCScanEngine> engine, BQCScanEngine.EngineCallback callback) {
        engines.put(type, engine);
        return true;
    }
}
