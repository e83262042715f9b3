/*
 * Drives HDR on a SurfaceView through the HnVideoClient lightness service and relays panel
 * brightness in nits to the listeners. init creates the client, which answers asynchronously
 * through onResult: code 0 obtains the HdrLightnessClient, code 6 marks the service ready and
 * replays the requested state, and codes 2 and 9 drop the client and flag a reinitialize or a
 * re-fetch. applyHdrStatus is the only place that turns the stored hdrMode, view and view type
 * into enable or disable calls, so setHdrMode, setSurfaceView and setViewType record their input
 * and then call it. Brightness listening requested through registerLcmCallback is attached at once
 * if the service is ready, otherwise when applyHdrStatus next enables HDR.
 */
package com.youku.android.partner;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.hihonor.mcs.media.video.HnVideoClient;
import com.hihonor.mcs.media.video.IVideoServiceCallback;
import com.hihonor.mcs.media.video.OnLightnessChangedListener;
import com.hihonor.mcs.media.video.HdrLightnessClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OPRHDRHonor extends OPRHDRBase implements IVideoServiceCallback {
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    private HnVideoClient videoClient = null;
    private HdrLightnessClient lightnessClient = null;
    /**
     * Last accepted panel brightness; 1000 is the baseline the change filter compares the first
     * reading against.
     */
    private int lcmNit = 1000;
    private boolean serviceReady = false;
    private boolean lightnessListening = false;
    /**
     * Set when the service died; the next applyHdrStatus with HDR requested calls initialize
     * again.
     */
    private boolean needReinit = false;
    /**
     * Set on code 9; the next applyHdrStatus with HDR requested fetches the lightness service
     * again.
     */
    private boolean needRecreate = false;
    /**
     * Whether the last call made on the view was an enable; lets applyHdrStatus skip redundant
     * disables.
     */
    private boolean hdrEnabled = false;

    @Override
    protected boolean initManager(Context context) {
        // The client is created once per instance; later context changes reuse it.
        if (null != videoClient) {
            return true;
        }

        videoClient = new HnVideoClient(context, this);
        videoClient.initialize();
        Log.i("OPRHDRHonor", "create client");

        return true;
    }

    @Override
    public void onResult(int i) {
        Log.i("OPRHDRHonor", "result = " + i);
        switch (i) {
            case 0:
                if (null == videoClient
                    || !videoClient.isServiceSupported(HnVideoClient.ServiceType.HNVIDEO_SERVICE_LIGHTNESS_INFO)
                    ) {
                    Log.e("OPRHDRHonor", "createService failed");
                    return;
                }

                // Keeps an existing lightness client so a repeated success code does not replace
                // it.
                if (null != lightnessClient) break;

                // 创建亮度相关的服务类对象
                Log.i("OPRHDRHonor", "create mHdrLightnessClient");
                lightnessClient = (HdrLightnessClient) videoClient.getService(HnVideoClient.ServiceType.HNVIDEO_SERVICE_LIGHTNESS_INFO);
                break;

            // 1: context为空
            case 1:
                Log.e("OPRHDRHonor", "context null");
                break;

            // 2: 服务死亡，需要重新初始化
            case 2:
                Log.e("OPRHDRHonor", "service died");
                // Dropping the client and clearing the ready flag sends the next applyHdrStatus
                // with HDR requested into the reinitialize branch.
                synchronized (lock) {
                    serviceReady = false;
                    hdrEnabled = false;
                    needReinit = true;
                    lightnessClient = null;
                }
                break;

            // 5: 服务未连接
            case 5:
                Log.e("OPRHDRHonor", "service disconnect");
                break;

            // 6: 服务就绪
            case 6:
                Log.i("OPRHDRHonor", "hdr ready");
                // An HDR request made before the service was ready is applied here, because
                // setHdrMode stores hdrMode even when applyHdrStatus cannot act yet.
                serviceReady = true;
                applyHdrStatus();
                break;

            // 7: 服务无效
            case 7:
                Log.e("OPRHDRHonor", "service invalid");
                break;

            // 9: 需要重新创建服务
            case 9:
                synchronized (lock) {
                    needRecreate = true;
                    serviceReady = false;
                    hdrEnabled = false;
                    lightnessClient = null;
                }
                break;
        }
    }

    @Override
    public boolean setHdrMode(boolean enabled) {
        // Always returns true; the mode is stored even when the service is not ready.
        hdrMode = enabled ? 1 : 0;
        applyHdrStatus();
        return true;
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        synchronized (lock) {
            super.setSurfaceView(surfaceView);
            applyHdrStatus();
        }
    }

    @Override
    public void setViewType(OPRHDRType.OPR_VIEW_TYPE type) {
        synchronized (lock) {
            super.setViewType(type);
            Log.d("OPRHDRHonor", "setViewType: " + type);
            applyHdrStatus();
        }
    }



    protected boolean applyHdrStatus() {
        synchronized (lock) {
            if (serviceReady && lightnessClient != null) {
                if (hdrMode == 1) {
                    // The view is held weakly; once it has been collected, HDR is switched off one
                    // time and later calls only log.
                    if (surfaceViewRef.get() == null) {
                        if (!hdrEnabled) {
                            Log.d("OPRHDRHonor", "already disable, return for view is null");
                        } else {
                            lightnessClient.disableSurfaceHdrMode(surfaceViewRef.get());
                            Log.d("OPRHDRHonor", "disable HDR due to view is null");
                            hdrEnabled = false;
                        }
                        return true;
                    }

                    HdrLightnessClient.FloatingMode floatingMode = new HdrLightnessClient.FloatingMode();
                    // Only FloatingApp marks the surface as floating; Fullscreen, HalfScreen and
                    // the other types do not.
                    boolean isFloating = (viewType == OPRHDRType.OPR_VIEW_TYPE.FloatingApp);
                    floatingMode.setFloating(isFloating);
                    Log.i("OPRHDRHonor", "try enableHdrMode isFloating:" + isFloating + " mViewType:" + viewType);
                    // Enable is issued on every call while HDR is requested, so a view-type change
                    // re-enables with the new floating flag; hdrEnabled becomes true whatever
                    // result holds.
                    boolean result = lightnessClient.enableSurfaceHdrMode(surfaceViewRef.get(), floatingMode);
                    hdrEnabled = true;
                    // Attaches or detaches the brightness listener according to
                    // lightnessListening, now that the service is ready.
                    updateLightnessListener();
                    Log.d("OPRHDRHonor", "enable HDR:" + result);
                    return true;
                } else if (hdrMode == 0) {
                    if (hdrEnabled) {
                        lightnessClient.disableSurfaceHdrMode(surfaceViewRef.get());
                        Log.d("OPRHDRHonor", "disable HDR");
                        hdrEnabled = false;
                        // Resetting to -1 makes later calls fall through without touching the
                        // service until setHdrMode is called again.
                        hdrMode = -1;
                        return true;
                    }
                }
            } else if (needReinit && hdrMode == 1) {
                // Reinitializing also clears needRecreate, since a fresh initialize goes through
                // onResult again and obtains a new lightness client there.
                needReinit = false;
                needRecreate = false;
                if (videoClient != null) {
                    Log.d("OPRHDRHonor", "reinitialize");
                    videoClient.initialize();
                }
            } else if (needRecreate && hdrMode == 1) {
                Log.d("OPRHDRHonor", "disable HDR");
                needRecreate = false;
                Log.d("OPRHDRHonor", "recreate service");
                // Only the client is re-fetched; serviceReady stays false, so enabling waits until
                // code 6 sets it and calls applyHdrStatus.
                lightnessClient = (HdrLightnessClient)videoClient.getService(HnVideoClient.ServiceType.HNVIDEO_SERVICE_LIGHTNESS_INFO);
                return true;
            }
            return true;
        }
    }

    protected boolean updateLightnessListener() {
        synchronized (lock) {
            // Before the service is ready this reports success without acting; applyHdrStatus
            // calls it again after enabling HDR.
            if (!serviceReady) return true;
            if (null == lightnessClient) return false;

            if (lightnessListening == true) {
                // Each call registers a new listener object.
                lightnessClient.registerLightnessChangedListener(new OnLightnessChangedListener() {
                    @Override
                    public void onLightnessChanged(float newValue) {
                        float delta;

                        // ignore small changes in panel brightness
                        if (lcmNit >= 0) {
                            delta = Math.abs(lcmNit - newValue);
                            // A change is accepted only if it is at least 50 nits and at least 5%
                            // of the new value: from the 1000 baseline, 1040 is dropped (delta 40)
                            // and 1100 passes (100/1100 ≈ 0.09).
                            if(delta < 50 || (delta / newValue) < 0.05) return;
                        }

                        synchronized (lock) {
                            lcmNit = (int) newValue;

                            // The secondary listener hears brightness only while HDR is requested;
                            // the primary listener hears it whatever the mode.
                            if (null != secondaryListener && hdrMode == 1) {
                                secondaryListener.onLcmNitChange(lcmNit);
                            }
                            if (primaryListener != null) {
                                primaryListener.onLcmNitChange(lcmNit);
                            }

                        }
                    }
                });
            } else {
                lightnessClient.unregisterLightnessChangedListener();
            }
            return true;
        }
    }

    @Override
    public boolean isHdrSupported() {
        // False until init has created the client.
        if (null == videoClient) {
            return false;
        }

        // 是否支持亮度信息服务
        if (videoClient.isServiceSupported(HnVideoClient.ServiceType.HNVIDEO_SERVICE_LIGHTNESS_INFO)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean registerLcmCallback() {
        if (null == videoClient) {
            return false;
        }

        // The flag persists, so a listener requested before the service is ready is attached later
        // through updateLightnessListener.
        lightnessListening = true;
        updateLightnessListener();
        return true;
    }

    @Override
    public void unregisterLcmCallback() {
        if (null == videoClient) {
            return;
        }

        lightnessListening = false;
        updateLightnessListener();
        // Restores the filter baseline so the next registration starts from 1000 nits again.
        lcmNit = 1000;
    }
}
