/*
 * Builds loop-playback ad requests against /uts/v1/native. fillParams layers loop values on top of
 * the base builder's parameters: the request point (default 25) as p, image results, the cid, the
 * view width and height, and the loop style. Extra parameters come last and win when keys clash.
 */
package com.alimm.xadsdk.request.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;

import java.util.Map;

/**
 * 循环播放广告 请求
 *
 */

public class LoopAdRequestBuilder extends AdRequestBuilder {

    @NonNull
    @Override
    protected String buildUrl(boolean isTest) {
        return getProtocol() + getHost(isTest) + "/uts/v1/native";
    }

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        super.fillParams(info, params);

        // For any other info type only the base parameters remain in the map.
        if (info instanceof LoopAdRequestInfo) {
            LoopAdRequestInfo loopInfo = (LoopAdRequestInfo) info;

            String type = String.valueOf(25);
            if (!TextUtils.isEmpty(loopInfo.getRequestPoint())) {
                type = loopInfo.getRequestPoint();
            }
            params.put("p", type);

            params.put("rst", "img");
            params.put("cid", loopInfo.getCid());
            // The view size is sent as decimal text, so a width of 1080 becomes "1080".
            params.put("dvw", String.valueOf(loopInfo.getWidth()));
            params.put("dvh", String.valueOf(loopInfo.getHeight()));
            params.put("loopAdStyle", String.valueOf(loopInfo.getLoopAdStyle()));

            if (info.getExtraParams() != null) {
                params.putAll(info.getExtraParams());
            }
        }
    }

    @Override
    protected String getHost(boolean isTest) {
        // On device type 1 the host comes from the license alone and isTest is not consulted.
        // Otherwise isTest selects the staging or online host.
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                return "tv-partner-a.example";
            }
            return "tv-partner-b.example";
        }
        return isTest? "video-staging.example" : "video-online.example";
    }
}
