/*
 * Builds pop ad requests against /uts/v1/video on the inherited host. For a PopAdRequestInfo it
 * adds video and session parameters to the base ones, fixes p at 2008 and asks for H5 results. It
 * also sends full-screen, vertical and video-type flags. This builder has no extra-parameter merge
 * and no processParams step.
 */
package com.alimm.xadsdk.request.builder;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.request.RequestUtils;

import java.util.Map;

public class PopAdRequestBuilder extends AdRequestBuilder {
    @NonNull
    @Override
    protected String buildUrl(boolean isTest) {
        return getProtocol() + getHost(isTest) + "/uts/v1/video";
    }

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        super.fillParams(info, params);

        if (info instanceof PopAdRequestInfo) {
            PopAdRequestInfo popInfo = (PopAdRequestInfo) info;
            RequestUtils.addVideoParams(popInfo, params);

            params.put("p", String.valueOf(2008));
            params.put("sid", popInfo.getSessionId());
            // H5 is requested on every device type, unlike builders that switch rst by device
            // type.
            params.put("rst", "H5");
            // 是否是全屏(1)
            params.put("fu", popInfo.isFullScreen() ? "1" : "0");
            // 是否是竖屏
            params.put("isvert", popInfo.isVert() ? "1" : "0");
            params.put("vc", String.valueOf(popInfo.getVideoType()));
        }
    }
}
