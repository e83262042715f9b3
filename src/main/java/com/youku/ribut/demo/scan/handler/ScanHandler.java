/*
 * Runs every scan-service operation on one background HandlerThread. Each public method except
 * destroy only posts a Runnable, so the work runs later on that thread in call order and the scan
 * fields are touched only there. Callers post setScanService and setScanContext before startScan,
 * then enable, retype or disable scanning. releaseResources drops the context, producer and
 * player, and destroy stops the thread.
 */
package com.youku.ribut.demo.scan.handler;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;

public class ScanHandler {
    private MPaasScanService scanService;
    /**
     * Priority 10 is the value Android's Process class defines for background threads.
     */
    private HandlerThread thread = new HandlerThread("Scan-Recognized", 10);
    private Handler handler;
    /**
     * The posted tasks write 0, 1, 4, 5 or 6 here, and reset writes 0.
     */
    private int state = 0;

    private Context context;
    private ScanResultCallbackProducer resultCallbackProducer;

    private MediaPlayer mediaPlayer;

    /**
     * The thread must be started before the Handler is built, because getLooper blocks until the
     * thread's Looper exists.
     */
    public ScanHandler() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * quit ends the loop without running tasks still queued, and later posts never run, so call
     * this only after the final release task has executed.
     */
    public void destroy() {
        thread.quit();
    }

    public void setScanService(final MPaasScanService service) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ScanHandler.this.scanService = service;
                state = 1;
            }
        });
    }

    public void startScan(boolean isAr) {
        startScanWithListener(isAr, null);
    }

    public void startScanWithListener(final boolean isAr, final ARBQCScanEngine.OrignDataListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no producer from setScanContext the request is dropped. scanService must
                // already have been set by an earlier setScanService task.
                if (resultCallbackProducer == null) {
                    return;
                }
                if (isAr) {
                    // A null listener leaves whatever listener ARBQCScanEngine already holds.
                    if (listener != null) {
                        ARBQCScanEngine.setDataListener(listener);
                    }
                    // The engine class is registered, not an instance, and the producer supplies
                    // the callback for the matching ScanType.
                    scanService.regScanEngine(ScanType.SCAN_AR.toBqcScanType(), ARBQCScanEngine.class, resultCallbackProducer.makeScanResultCallback(ScanType.SCAN_AR));
                } else {
                    scanService.regScanEngine(ScanType.SCAN_MA.toBqcScanType(), MaEngineService.class, resultCallbackProducer.makeScanResultCallback(ScanType.SCAN_MA));
                }
            }
        });
    }

    public void enableScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 4;
                scanService.setScanEnable(true);
            }
        });
    }

    public void setScanType(final ScanType scanType, final BQCCameraParam.MaEngineType engineType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 5;
                scanService.setScanType(scanType.toBqcScanType(), engineType);
            }
        });
    }

    public void disableScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 6;
                scanService.setScanEnable(false);
            }
        });
    }

    public void releaseResources() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                context = null;
                resultCallbackProducer = null;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    public void reset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 0;
            }
        });
    }

    public void setScanContext(final Context context, final ScanResultCallbackProducer callbackProducer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ScanHandler.this.context = context;
                resultCallbackProducer = callbackProducer;
            }
        });
    }

    public interface ScanResultCallbackProducer {
        BQCScanEngine.EngineCallback makeScanResultCallback(ScanType type);
    }

}
