/*
 * Builds requests for several ad types over HTTPS, to /uts/v1/video, or to /mp on device type 1.
 * fillParams starts from the base builder's parameters and sets p from the info's ad type and rst
 * to mp4. Pause infos then get video, session, screen, live and position values and a
 * processParams pass. Banner infos may replace p with their request point. Extra parameters are
 * copied last for every type.
 */
package com.alimm.xadsdk.request.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.request.RequestUtils;

import java.util.Map;

/**
 * The Request for multiple types
 *
 */

public class MixedAdRequestBuilder extends AdRequestBuilder {

    @NonNull
    @Override
    protected String buildUrl(boolean isTest) {
        String urlPath = getUrlPath();
        return getProtocol() + getHost(isTest) + urlPath;
    }

    @Override
    protected String getHost(boolean isTest) {
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                return "tv-partner-a.example";
            }
            return "tv-partner-b.example";
        }
        return isTest? "video-staging.example" : "video-online.example";
    }

    private String getUrlPath() {
        String urlPath = "/uts/v1/video";
        // Only device type 1 switches the path; the host is switched separately in getHost.
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            urlPath = "/mp";
        }
        return urlPath;
    }

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        super.fillParams(info, params);

        // These two defaults apply to every info type; the pause branch rewrites rst and the
        // banner branch may rewrite p.
        params.put("p", String.valueOf(info.getAdType()));
        params.put("rst", "mp4");

        if (info instanceof PauseAdRequestInfo) {
            PauseAdRequestInfo pauseInfo = (PauseAdRequestInfo) info;
            RequestUtils.addVideoParams(pauseInfo, params);

            params.put("sid", pauseInfo.getSessionId());
            // rst is cleared here and set again below by device type. A pause request ends with
            // img on device type 1 and with an empty rst otherwise.
            params.put("rst", "");
            // 是否是全屏(1)
            params.put("fu", pauseInfo.isFullScreen() ? "1" : "0");
            // 是否是竖屏
            params.put("isvert", pauseInfo.isVert() ? "1" : "0");
            params.put("vc", String.valueOf(pauseInfo.getVideoType()));
            // 视频的清晰度参数
            params.put("dq", "mp4");

            // Live-stream keys are added only when the media type is 1.
            if (pauseInfo.getMediaType() == 1) {//直播广告
                params.put("lid", pauseInfo.getLiveId());
                params.put("livestate", String.valueOf(pauseInfo.getLiveState()));
                params.put("liveadflag", String.valueOf(pauseInfo.getLiveAdFlag()));
            }
            // 请求的广告item返回类型
            if (1 == AdSdkManager.getInstance().getConfig().getDeviceType()) {
                params.put("rst", "img");
            } else {
                // Off device type 1, the pause view size is sent instead of a result type.
                params.put("dvw", String.valueOf(pauseInfo.getWidth()));
                params.put("dvh", String.valueOf(pauseInfo.getHeight()));
            }

            // ft
            params.put("ft", String.valueOf(pauseInfo.getPosition()));
            params.put("ps", String.valueOf(pauseInfo.getLoopIndex()));
            // processParams runs before the extras are merged at the end, so extra keys added
            // below do not pass through it.
            RequestUtils.processParams(params);
        } else if (info instanceof BannerAdRequestInfo) {
            String requestPoint = ((BannerAdRequestInfo) info).getRequestPoint();
            // A banner info without a request point keeps p as its ad type.
            if (!TextUtils.isEmpty(requestPoint)) {
                params.put("p", requestPoint);
            }
        }

        // Extras replace any key set above, including p and rst.
        if (info != null && info.getExtraParams() != null) {
            params.putAll(info.getExtraParams());
        }
    }

    @Override
    protected String getProtocol() {
        return "https://";
    }
}
