/*
 * Builds pause ad requests over HTTPS, to /uts/v1/video or to /mp on device type 1. The host is
 * chosen by device type, license and isTest. For a PauseAdRequestInfo, fillParams adds video,
 * session, screen, quality, live and position values to the base parameters and fixes p at 10. It
 * then merges extras and finally runs processParams. Other info types get only the base
 * parameters.
 */
package com.alimm.xadsdk.request.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.request.RequestUtils;

import java.util.Map;

/**
 * 暂停广告
 */

public class PauseAdRequestBuilder extends AdRequestBuilder {

    @Override
    @NonNull
    protected String buildUrl(boolean isTest) {
        String urlPath = getUrlPath();
        return getProtocol() + getHost(isTest) + urlPath;
    }

    @Override
    protected String getHost(boolean isTest) {
        // On device type 1 the license alone decides the host, so isTest has no effect there.
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                return "tv-partner-a.example";
            }
            return "tv-partner-b.example";
        }
        return  isTest ? "video-staging.example" : "video-online.example";
    }

    private String getUrlPath() {
        String urlPath = "/uts/v1/video";
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            urlPath = "/mp";
        }
        return urlPath;
    }

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        super.fillParams(info, params);
        if (info instanceof PauseAdRequestInfo) {
            PauseAdRequestInfo pauseInfo = (PauseAdRequestInfo) info;
            RequestUtils.addVideoParams(pauseInfo, params);
            params.put("p", String.valueOf(10));
            params.put("sid", pauseInfo.getSessionId());
            // rst starts empty and is replaced below: img on device type 1, or mp4 together with
            // the view width and height otherwise.
            params.put("rst", "");
            // 是否是全屏(1)
            params.put("fu", pauseInfo.isFullScreen() ? "1" : "0");
            // 是否是竖屏
            params.put("isvert", pauseInfo.isVert() ? "1" : "0");

            params.put("vc", String.valueOf(pauseInfo.getVideoType()));
            // 视频的清晰度参数
            params.put("dq", "mp4");

            // The live id, live state and live flag go out only for media type 1.
            if (pauseInfo.getMediaType() == 1) {//直播广告
                params.put("lid", pauseInfo.getLiveId());
                params.put("livestate", String.valueOf(pauseInfo.getLiveState()));
                params.put("liveadflag", String.valueOf(pauseInfo.getLiveAdFlag()));
            }
            // 请求的广告item返回类型
            if (1 == AdSdkManager.getInstance().getConfig().getDeviceType()) {
                params.put("rst", "img");
            } else {
                params.put("rst", "mp4");
                params.put("dvw", String.valueOf(pauseInfo.getWidth()));
                params.put("dvh", String.valueOf(pauseInfo.getHeight()));
            }

            //ft
            params.put("ft", String.valueOf(pauseInfo.getPosition()));
            // ps carries the loop index, while ft above carries the playback position.
            params.put("ps", String.valueOf(pauseInfo.getLoopIndex()));
            // Extras are merged before processParams, so caller-supplied keys are processed too
            // and override anything above, including p.
            if (info != null && info.getExtraParams() != null) {
                params.putAll(info.getExtraParams());
            }
            RequestUtils.processParams(params);
        }
    }

    @Override
    protected String getProtocol() {
        // Fixes the scheme at https for both the URL and this builder's requests.
        return "https://";
    }
}
