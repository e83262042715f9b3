/*
 * Builds scene ad requests against /uts/v1/video on the default host. fillParams does not add the
 * base builder's parameters. For a SceneAdRequestInfo it sends video and session data, p fixed at
 * 23, the index, the request and playback positions, play time, a closed flag, tag, category and
 * resource type.
 */
package com.alimm.xadsdk.request.builder;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.request.RequestUtils;

import java.util.Map;

public class SceneAdRequestBuilder extends AdRequestBuilder {

    @NonNull
    @Override
    protected String buildUrl(boolean isTest) {
        String urlPath = getUrlPath();
        return getProtocol() + getDefaultHost(isTest) + urlPath;
    }

    private String getUrlPath() {
        return "/uts/v1/video";
    }

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        // For any other info type this method adds nothing.
        if (info instanceof SceneAdRequestInfo) {
            SceneAdRequestInfo sceneInfo = (SceneAdRequestInfo) info;
            RequestUtils.addVideoParams(sceneInfo, params);

            // 是否是全屏(1)
            params.put("fu", sceneInfo.isFullScreen() ? "1" : "0");
            params.put("sid", sceneInfo.getSessionId());

            params.put("vc", String.valueOf(sceneInfo.getVideoType()));

            params.put("p", String.valueOf(23));
            // ps holds the scene index, while pt and ft below hold the request position and the
            // playback position.
            params.put("ps", String.valueOf(sceneInfo.getIndex()));
            // 请求位置
            params.put("pt", String.valueOf(sceneInfo.getReqPosition()));

            params.put("ft", String.valueOf(sceneInfo.getPosition()));
            // 播放时长
            params.put("vt", String.valueOf(sceneInfo.getPlayTime()));
            // 是否关闭
            params.put("closed", sceneInfo.getClosed() ? String.valueOf(1) : String.valueOf(0));
            // 标签
            params.put("sc", sceneInfo.getTag());
            params.put("gd", sceneInfo.getCategory());
            // 资源类型
            params.put("rs", String.valueOf(sceneInfo.getResourceType()));
            // Device type 1 accepts only image results. Other devices accept H5 or image, sent as
            // the comma list h5,img.
            if (1 == AdSdkManager.getInstance().getConfig().getDeviceType()) {
                params.put("rst", "img");
            } else {
                params.put("rst", "h5,img");
            }
        }
    }
}
