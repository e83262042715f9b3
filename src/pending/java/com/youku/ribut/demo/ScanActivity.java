/*
 * Runs a live code scanner and, when a code is decoded, uses its text to connect the Ribut
 * messenger over the orange channel and then closes. onCreate builds the MPaaS scan service, takes
 * its camera handler, creates a ScanHandler and opens the camera through initAndStartScan, then
 * wires the views; prepareScanSurface turns decoding on once a surface exists. The top view drives
 * the torch, album picking and preview restarts through topViewCallback, and decoded results come
 * back through onResultMa. The flags autoStarted, autoStartEnabled, albumRecognized and
 * scanSucceeded are shared by the lifecycle methods and callbacks, and decide when the camera
 * reopens and when decoding is re-enabled.
 */
package com.youku.ribut.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.youku.ribut.api.RibutMessenger;
import com.youku.ribut.channel.orange.OrangeChannel;
import com.youku.ribut.demo.scan.handler.ARBQCScanEngine;
import com.youku.ribut.demo.scan.handler.ScanHandler;
import com.youku.ribut.demo.scan.handler.ScanType;
import com.youku.ribut.demo.scan.handler.ScanHelper;
import com.youku.ribut.demo.scan.handler.ScanSessionManager;
import com.youku.ribut.demo.scan.port.IPageScan;
import com.youku.ribut.demo.scan.device.DeviceWhitelist;
import com.youku.ribut.demo.scan.weight.ToolScanTopView;
import com.dalroria.android.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ScanActivity extends Activity implements ARBQCScanEngine.OrignDataListener,ScanHandler.ScanResultCallbackProducer,IPageScan{

    private final String TAG = "ScanActivity";

    private ScanType scanType;

    private BQCCameraParam.MaEngineType maEngineType;

    private ScanType arScanType;

    /**
     * True once the camera was opened for the current foreground period; onPause clears it, so
     * onResume knows it must open the camera again.
     */
    private boolean autoStarted;

    private boolean autoStartEnabled;

    private int lifecycleState;

    /**
     * Set by the top view after a successful scan; while true, startScan and onResume no longer
     * re-enable decoding.
     */
    private boolean scanSucceeded;

    private long cameraReleaseKey;

    private boolean useNewSurface;

    private SurfaceHolder mSurfaceHolder;

    private SurfaceView surfaceView;

    private boolean albumRecognized;//相册识别

    private MPaasScanService scanService;

    private ToolScanTopView topView;

    private boolean previewOn;//相机是否打开

    private CameraHandler cameraHandler;

    private ScanHelper scanHelper;

    private ScanHandler scanHandler;

    public ScanActivity() {
        this.scanType = ScanType.SCAN_MA;
        this.arScanType = ScanType.SCAN_AR;
        this.maEngineType = BQCCameraParam.MaEngineType.DEFAULT;
        this.autoStarted = false;
        this.autoStartEnabled = false;
        this.lifecycleState = 0;
        this.scanSucceeded = false;
        this.cameraReleaseKey = -1L;
        this.useNewSurface = false;
        this.scanCallback = new BQCScanCallback() {
        };

        this.topViewCallback = new ToolScanTopView.TopViewCallback() {
            @Override
            public boolean turnTorch() {
                if (ScanActivity.this.scanService != null) {
                    boolean torchOn = ScanActivity.this.scanService.isTorchOn();
                    ScanActivity.this.scanService.setTorch(!torchOn);
                    return ScanActivity.this.scanService.isTorchOn();
                } else {
                    return false;
                }
            }

            @Override
            public void selectPic() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Opens the system content picker for any image type with request code 2.
                ScanActivity.this.startActivityForResult(intent, 2);
            }

            @Override
            public void onAlbumResult(MaScanResult maScanResult) {
                // An album result ends the album flow, so live decoding is disabled and the result
                // goes to the top view instead of to handleScanResult.
                ScanActivity.this.albumRecognized = false;
                if (ScanActivity.this.scanHandler != null) {
                    ScanActivity.this.scanHandler.disableScan();
                }

                if (ScanActivity.this.topView != null) {
                    ScanActivity.this.topView.onResultMa(maScanResult);
                }

            }

            @Override
            public void setOnAlbumRecognized(boolean onAlbumRecognized) {
                ScanActivity.this.albumRecognized = onAlbumRecognized;
            }

            @Override
            public void turnEnvDetection(boolean enabled) {
            }

            @Override
            public void startPreview() {
                if (ScanActivity.this.scanHandler == null) {
                    ScanActivity.this.scanHandler = new ScanHandler();
                    ScanActivity.this.scanHandler.setScanService(ScanActivity.this.scanService);
                }

                // The camera is opened again only if the service has none, so repeated calls do
                // not reopen an open camera.
                if (ScanActivity.this.scanService != null && ScanActivity.this.scanService.getCamera() == null) {
                    ScanActivity.this.initAndStartScan();
                }

            }

            @Override
            public void stopPreview(boolean clearSurface) {
                ScanActivity.this.closeCameraAndStop();
            }

            @Override
            public void clearSurface() {
            }

            @Override
            public void scanSuccess() {
                ScanActivity.this.scanSucceeded = true;
            }
        };
    }

    private BQCScanCallback scanCallback;

    private ToolScanTopView.TopViewCallback topViewCallback;

    /**
     * Decoding is switched off before the type changes, so the handler never decodes with a
     * half-set type; it is switched back on only when no album recognition or finished scan blocks
     * it. Needs scanHandler to be set whenever scanService is.
     */
    public void startScan(ScanType scanType) {
        if (this.scanService != null) {
            this.scanHandler.disableScan();
            this.scanHandler.setScanType(scanType, this.maEngineType);
            if (!this.albumRecognized && !this.scanSucceeded) {
                this.scanHandler.enableScan();
            }
        }
    }

    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType) {
        return scanType == ScanType.SCAN_MA ? new MaScanCallbackWithDecodeInfoSupport() {
        } : null;
    }

    interface MaScanCallbackWithDecodeInfoSupport extends IOnMaSDKDecodeInfo, MaScanCallback {
    }

    void showCameraPermissionDenied() {
        if (!isFinishing()) {
            showErrorDialog("摄像头权限被关闭，请开启权限后重试");
        }
    }

    @Override
    public void onResultMa(BQCScanResult bqcScanResult) {
        try {

            // A multi-result is checked first and each code in it is handled in array order; a
            // single result is handled directly, and any other result type only shows a toast.
            if ((Object) bqcScanResult instanceof MultiMaScanResult) {
                MaScanResult[] maScanResults = ((MultiMaScanResult) (Object) bqcScanResult).maScanResults;
                MaScanResult[] results = maScanResults;
                int count = maScanResults.length;


                for(int index = 0; index < count; ++index) {
                    MaScanResult result = results[index];
                    this.handleScanResult(result);
                }
            } else {
                if (bqcScanResult instanceof MaScanResult) {
                    this.handleScanResult((MaScanResult)bqcScanResult);
                    return;
                }

                Toast.makeText(this, "未识别的码", 1).show();
            }

        } catch (Exception e) {
            MPaasLogger.e("ScanActivity", e.getMessage(), e);
        }

    }

    private void handleScanResult(MaScanResult maScanResult) {
        // The decoded text is used as the connection target with no check of its format.
        String url = maScanResult.text;
        // The orange channel is registered before connect so that the messenger has it when the
        // connection is set up.
        RibutMessenger.getInstance().registerChannel("orange", new OrangeChannel());
        RibutMessenger.getInstance().connect(url,this);
        Toast.makeText(this, "连接成功", 0).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is added, which is why it runs before
        // super.onCreate and setContentView.
        requestWindowFeature(1);
        setupWindow(this.getWindow());
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(2097280);
        this.overridePendingTransition(0, 0);
        if (DeviceWhitelist.isSupportedDevice() && Build.VERSION.SDK_INT >= 21) {
            this.getWindow().getDecorView().setSystemUiVisibility(1280);
            this.getWindow().addFlags(Integer.MIN_VALUE);
            this.getWindow().setStatusBarColor(0);
        }
        setContentView(R.layout.activity_ali_ribut_scan);
        // Decided before the service is configured, because the service parameter below and
        // initViews both depend on it.
        this.useNewSurface = isSkiaGlUsed();
        ScanSessionManager.open();
        this.scanHelper = new ScanHelper(this);
        this.scanService = new MPaasScanServiceImpl();
        this.scanService.serviceInit(null);
        Map serviceParams = new HashMap();
        serviceParams.put("scan_use_new_surface", this.useNewSurface ? "yes" : "no");
        this.scanService.setServiceParameters(serviceParams);
        this.cameraHandler = this.scanService.getCameraHandler();
        // The scan handler and camera handler must exist before initAndStartScan, which uses both.
        this.scanHandler = new ScanHandler();
        this.scanHandler.setScanService(this.scanService);

        // Both flags are set so that the first onResume after this start does not open the camera
        // a second time.
        this.autoStartEnabled = true;
        this.autoStarted = true;

        try {
            this.initAndStartScan();
        } catch (Exception e) {
            Log.e("ScanActivity", "autoStartScan: Exception " + e.getMessage());
        }
        // Views are wired after the camera start, so prepareScanSurface can already see previewOn
        // set by startPreview.
        initViews();
    }


    private void initViews() {
        Log.d("ScanActivity", "mUseNewSurface= " + this.useNewSurface);
        // With the new surface, scan setup waits for surfaceCreated so that a live holder exists;
        // otherwise it runs at once.
        if (this.useNewSurface) {
            this.surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
            this.surfaceView.setVisibility(View.VISIBLE);
            this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    ScanActivity.this.mSurfaceHolder = holder;
                    ScanActivity.this.prepareScanSurface();
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Clearing the holder keeps a later prepareScanSurface from attaching a
                    // destroyed surface.
                    ScanActivity.this.mSurfaceHolder = null;
                }
            });
        } else {
            this.prepareScanSurface();
        }

        this.topView = (ToolScanTopView) this.findViewById(R.id.top_view);
        this.topView.setTopViewCallback(this.topViewCallback);
        this.topView.attachActivity(this);
        this.topView.setScanPage(this);
    }

    private void prepareScanSurface() {
        // The display is attached only when the new surface is in use, the preview is on and a
        // holder exists; decoding is started in every case.
        if (this.useNewSurface && this.previewOn && this.mSurfaceHolder != null) {
            if (this.scanHandler == null) {
                this.scanHandler = new ScanHandler();
                this.scanHandler.setScanService(this.scanService);
            }

            this.scanService.setDisplay(this.surfaceView);
            this.cameraHandler.onSurfaceViewAvailable();
        }

        this.scanHandler.startScan(false);
        this.startScan(this.scanType);
    }


    /**
     * Order matters: the camera handler needs the scan callback before the handler gets its
     * context and the camera is opened.
     */
    private void initAndStartScan(){
        this.cameraHandler.init(this, this.scanCallback);
        this.scanHandler.setScanContext(this, this);
        this.startPreview();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 4000 with non-null arrays are handled, and the loop stops
        // at the shorter of the two arrays.
        if (requestCode == 4000 && permissions != null && grantResults != null) {
            int index = 0;

            while(index < permissions.length && index < grantResults.length) {
                if (TextUtils.equals(permissions[index], "android.permission.CAMERA")) {
                    // A non-zero result means the camera permission was not granted, so the error
                    // dialog is shown and the loop stops.
                    if (grantResults[index] != 0) {
                        this.showCameraPermissionDenied();
                        break;
                    }

                    this.autoStartEnabled = true;
                    this.autoStarted = true;

                    try {
                        this.initAndStartScan();
                    } catch (Exception e) {
                        Log.e("ScanActivity", "autoStartScan: Exception " + e.getMessage());
                    }
                }

                ++index;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void startPreview() {
        // A new map is built on each call, so the frame-callback key added here never carries over
        // between calls.
        Map cameraParams = buildCameraParams();
        cameraParams.put("key_support_frame_callback", "yes");
        this.cameraHandler.configAndOpenCamera(cameraParams);
        this.previewOn = true;
        // During album recognition the camera opens but decoding stays off.
        if (!this.albumRecognized) {
            this.scanService.setScanEnable(true);
        }

    }

    private Map buildCameraParams() {
        Map resultParams = new HashMap();
        resultParams.put("support_picture_size", "no");
        resultParams.put("enable_compatible", "no");
        resultParams.put("merge_camera_param", ",,,,yes,,yes,c_picture,,");
        return resultParams;
    }

    /**
     * Closes the camera and turns off decoding.
     */
    private void closeCameraAndStop() {
        cameraHandler.closeCamera();
        this.scanHandler.disableScan();
    }

    public void onResume() {
        super.onResume();
        this.lifecycleState = 1;
        if (this.scanHandler == null) {
            this.scanHandler = new ScanHandler();
            this.scanHandler.setScanService(this.scanService);
        }

        // Reopens the camera only after a pause cleared autoStarted, when no scan has finished
        // yet, the views are wired and auto start is allowed; the first resume after onCreate is
        // skipped because autoStarted is still true.
        if (!this.autoStarted && !this.scanSucceeded && this.topView != null && this.autoStartEnabled) {
            try {
                this.initAndStartScan();
            } catch (Exception e) {
                Log.e("ScanActivity", "autoStartScan: Exception " + e.getMessage());
            }
        }

    }

    public void onPause() {
        super.onPause();
        this.lifecycleState = -1;
        // Clearing autoStarted makes the next onResume open the camera again.
        this.autoStarted = false;
        if (this.autoStartEnabled) {
            this.closeCameraAndStop();
        }

        if (this.scanService != null && this.cameraHandler != null) {
            this.cameraHandler.release(this.cameraReleaseKey);
        }

        if (this.scanHandler != null) {
            this.scanHandler.reset();
        }

    }

    public void onDestroy() {
        // Tears down what onCreate set up: the scan service, the handler, the top view link and
        // the helper, then closes the session opened by ScanSessionManager.open.
        super.onDestroy();
        if (this.scanService != null) {
            this.scanService.serviceOut(null);
        }

        if (this.scanHandler != null) {
            this.scanHandler.releaseResources();
            this.scanHandler.destroy();
        }

        if (this.topView != null) {
            this.topView.detachActivity();
        }

        if (this.scanHelper != null) {
            this.scanHelper.release();
        }

        ScanSessionManager.close();
        ARBQCScanEngine.clear();
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirming the dialog closes the scanner, since it cannot work without the camera.
        builder.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    public static void setupWindow(Window window) {
    }

    public boolean isTorchOn() {
        return this.scanService != null ? this.scanService.isTorchOn() : false;
    }

    public void notifyScanHelper(int i) {
        if (this.scanHelper != null) {
            // Forwards the given code to the scan helper with a second argument of 0, and does
            // nothing if the helper is gone.
            this.scanHelper.sendMessage(i, 0);
        }
    }

    public void setZoom(int zoom) {
        if (this.scanService != null) {
            this.scanService.setZoom(zoom);
        }
    }

    public void resetZoom() {
        if (this.scanService != null) {
            // Passes the smallest int value to setZoom rather than a zoom level taken from the
            // caller.
            this.scanService.setZoom(-2147483648);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    @Override
    public BQCScanResult process(byte[] bytes, Camera camera, Rect rect, Camera.Size size, int i) {
        return null;
    }

    @Override
    public void setDebugModel(boolean b) {

    }

    private static boolean isSkiaGlUsed() {
        // Below API 30 the result is always true; from 30 on, the hidden SystemProperties.get is
        // called by reflection to read the renderer property.
        if (Build.VERSION.SDK_INT < 30) {
            return true;
        } else {
            String renderer = null;

            try {
                Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
                renderer = (String)method.invoke((Object)null, "debug.hwui.renderer");
            } catch (Exception e) {
                // If reflection fails, renderer stays null and the method returns false.
                Log.e("skiaGlUsedDetect", "NoSuchMethodException error");
            }

            // Only the exact value skiagl gives true; for example, skiavk or an empty value gives
            // false.
            return !TextUtils.isEmpty(renderer) && TextUtils.equals(renderer, "skiagl");
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
