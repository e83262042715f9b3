package com.alimm.xadsdk.request;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.info.GlobalInfoManager;
import com.alimm.xadsdk.request.builder.RequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends ad requests to the ad server. The ad service is not rebuilt here: every request is
 * answered "no ad" through the callback's failure path, on the main thread.
 */
public class AdRequestHelper {
    /** Error code of the "no ad" answer. */
    public static final int ERROR_NO_AD = -1;

    private static final AdRequestHelper sInstance = new AdRequestHelper();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AdRequestHelper getInstance() {
        return sInstance;
    }

    /**
     * Device and app parameters every ad request carries.
     */
    public static Map<String, String> getCommonParams() {
        GlobalInfoManager info = GlobalInfoManager.getInstance();
        Map<String, String> params = new HashMap<>(16);
        params.put("pid", info.getPid());
        params.put("utdid", info.getUtdid());
        params.put("avs", info.getAppVersion());
        params.put("os", info.getOsType());
        params.put("bt", info.getDeviceType());
        params.put("osv", Build.VERSION.RELEASE);
        params.put("mdl", Build.MODEL);
        params.put("bd", Build.BRAND);
        params.put("dvw", String.valueOf(info.getScreenWidth()));
        params.put("dvh", String.valueOf(info.getScreenHeight()));
        return params;
    }

    public void fillContextParams(Map<String, String> params) {
        if (params != null) {
            params.putAll(getCommonParams());
        }
    }

    public void request(int adType, RequestInfo requestInfo, NetRequestCallback callback) {
        answerNoAd(callback);
    }

    public void requestInventory(int adType, RequestInfo requestInfo, NetRequestCallback callback) {
        answerNoAd(callback);
    }

    private void answerNoAd(final NetRequestCallback callback) {
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(ERROR_NO_AD, "no ad");
                }
            });
        }
    }
}
