/*
 * Builds paster video ad requests. The path is /uts/v1/video, or /mo on device type 1, and device
 * type 1 has its own license-dependent host pair. fillParams does not start from the base
 * builder's parameters. For a PasterAdRequestInfo it writes video, session, playback, quality,
 * HTTPS and live values, merges extra parameters, and then runs processParams over the whole map.
 */
package com.alimm.xadsdk.request.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.request.RequestUtils;

import java.util.Map;

/**
 * Pre/Middle/Post-Ad Request
 */
public class PasterAdRequestBuilder extends AdRequestBuilder {

    @NonNull
    @Override
    protected String buildUrl(boolean isTest) {
        String urlPath = getUrlPath();
        return getProtocol() + getHost(isTest) + urlPath;
    }

    private String getUrlPath() {
        String urlPath = "/uts/v1/video";
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            urlPath = "/mo";
        }
        return urlPath;
    }

    @Override
    protected String getHost(boolean isTest) {
        // These device-type-1 hosts differ from the ones the pause and mixed builders use.
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                return "tv-partner-a-legacy.example";
            }
            return "tv-partner-b-legacy.example";
        }
        return isTest? "video-staging.example" : "video-online.example";
    }

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        // For any other info type the map is left untouched.
        if (info instanceof PasterAdRequestInfo) {
            PasterAdRequestInfo pasterInfo = (PasterAdRequestInfo) info;
            RequestUtils.addVideoParams(pasterInfo, params);

            params.put("sid", pasterInfo.getSessionId());

            params.put("p", String.valueOf(pasterInfo.getAdType()));
            // 是否是全屏(1)
            params.put("fu", pasterInfo.isFullScreen() ? "1" : "0");

            // Request origin 1 sends aw=off and fixes vc at 2. Any other origin sends aw=a and
            // reuses the offline-video value as vc, which is also sent on its own as offlineVideo.
            if (pasterInfo.getReqFrom() == 1) {
                params.put("aw", "off");
                params.put("vc", "2");
            } else {
                params.put("aw", "a");
                params.put("vc", String.valueOf(pasterInfo.getOfflineVideo()));
            }

            // white_idea_ids
            params.put("white_idea_ids", pasterInfo.getIes());
            //vip_tips
            params.put("vip_tips", "1");
            // 视频的清晰度参数
            params.put("dq", String.valueOf(pasterInfo.getQuality()));
            // 添加 offlineVideo
            params.put("offlineVideo", String.valueOf(pasterInfo.getOfflineVideo()));
            // 支持Https
            params.put("ad_https", pasterInfo.isSupportHttps() ? "1" : "0");
            if (1 == pasterInfo.getMediaType()) {//直播广告
                // A null or empty live id is sent as an empty string rather than a null value.
                params.put("lid", !TextUtils.isEmpty(pasterInfo.getLiveId()) ? pasterInfo.getLiveId() : "");
                params.put("livestate", String.valueOf(pasterInfo.getLiveState()));
                params.put("liveadflag", String.valueOf(pasterInfo.getLiveAdFlag()));
            }

            // 请求的广告item返回类型
            if (1 == AdSdkManager.getInstance().getConfig().getDeviceType()) {
                // Device type 1 asks for m3u8 results; every other device type asks for mp4.
                params.put("rst", "m3u8");
            } else {
                params.put("rst", "mp4");
            }


            // Extras override every key written above, including p and rst.
            if (info != null && info.getExtraParams() != null) {
                params.putAll(info.getExtraParams());
            }

            // Processing runs after the merge, so caller-supplied keys are processed as well.
            RequestUtils.processParams(params);
        }
    }
}
