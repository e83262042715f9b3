/*
 * Builds player ad inventory requests over https, against a host chosen from device type, license
 * and the pre flag. addParams adds keys in a fixed order: base parameters, then the ad type and an
 * empty rst, then player video fields, then pause-ad fields, then caller extras. It ends by
 * passing the whole map to RequestUtils.finalizeParams. Later puts overwrite earlier ones, so the
 * pause branch's rst and the extras win over the defaults.
 */
package com.alimm.xadsdk.request.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.request.RequestUtils;

import java.util.Map;

/**
 * 播放器广告请求
 *
 */
public class PlayerAdRequestBuilder extends AdRequestBuilder {

    @Override
    @NonNull
    protected String buildUrl(boolean isPre) {
        return getProtocol() + getHost(isPre) + getUrlPath();
    }

    @Override
    protected String getHost(boolean isPre) {
        final String host;
        // Device type 1 ignores isPre and picks the host by license alone.
        if(1 == AdSdkManager.getInstance().getConfig().getDeviceType()){
            if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                host = "ssp.partner-a.example";
            } else {
                host = "ssp.partner-b.example";
            }
        }else{
            if(isPre){
                host = "pre-ssp.video-ads.example";
            }else{
                host = "ssp.video-ads.example";
            }
        }
        return host;
    }

    @Override
    protected void addParams(@NonNull RequestInfo requestInfo, @NonNull Map<String, String> params) {
        super.addParams(requestInfo, params);
        params.put("p", String.valueOf(requestInfo.getAdType()));
        // rst starts empty. A pause request replaces it with img or mp4.
        params.put("rst", "");
        if (requestInfo instanceof PlayerAdRequestInfo) {
            PlayerAdRequestInfo playerRequestInfo = (PlayerAdRequestInfo) requestInfo;
            RequestUtils.addVideoParams(playerRequestInfo, params);
            params.put("sid", playerRequestInfo.getSessionId());
            params.put("fu", playerRequestInfo.isFullScreen() ? "1" : "0");
            params.put("isvert", playerRequestInfo.isVert() ? "1" : "0");
            params.put("vc", String.valueOf(playerRequestInfo.getVideoType()));
            params.put("dq", "mp4");
        }
        // This is checked separately from the player branch, so an info matching both types
        // receives both sets of keys.
        if (requestInfo instanceof PauseAdRequestInfo) {
            PauseAdRequestInfo pauseRequestInfo = (PauseAdRequestInfo) requestInfo;
            // The live keys lid, livestate and liveadflag are added only when the media type is 1.
            if (pauseRequestInfo.getMediaType() == 1) {
                params.put("lid", pauseRequestInfo.getLiveId());
                params.put("livestate", String.valueOf(pauseRequestInfo.getLiveState()));
                params.put("liveadflag", String.valueOf(pauseRequestInfo.getLiveAdFlag()));
            }
            // Device type 1 asks for images and sends no view size. Other device types get mp4
            // plus dvw and dvh from the info's width and height.
            if(1 == AdSdkManager.getInstance().getConfig().getDeviceType()){
                params.put("rst", "img");
            }else{
                params.put("rst", "mp4");
                params.put("dvw", String.valueOf(pauseRequestInfo.getWidth()));
                params.put("dvh", String.valueOf(pauseRequestInfo.getHeight()));
            }
            params.put("ft", String.valueOf(pauseRequestInfo.getPosition()));
            params.put("ps", String.valueOf(pauseRequestInfo.getLoopIndex()));
        }
        // Extras are applied after all fixed keys, so any of them can be overwritten.
        if (null != requestInfo.getExtraParams()) {
            params.putAll(requestInfo.getExtraParams());
        }
        // This runs last so it sees the complete map, extras included.
        RequestUtils.finalizeParams(params);
    }

    private String getUrlPath() {
        return "/kucun";
    }

    @Override
    protected String getProtocol() {
        return "https://";
    }
}
