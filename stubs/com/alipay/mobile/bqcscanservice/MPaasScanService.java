// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.bqcscanservice;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import java.util.Map;

/** The camera scan service. */
public interface MPaasScanService {
    void serviceInit(Bundle params);

    void serviceOut(Bundle params);

    void setServiceParameters(Map params);

    CameraHandler getCameraHandler();

    Camera getCamera();

    void setDisplay(SurfaceView view);

    void setScanEnable(boolean enable);

    boolean isTorchOn();

    void setTorch(boolean on);

    void setZoom(int zoom);

    void setScanType(String type, BQCCameraParam.MaEngineType engineType);

    boolean regScanEngine(String type, Class<? extends BQCScanEngine> engine, BQCScanEngine.EngineCallback callback);
}
