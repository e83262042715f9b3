/*
 * Builds dot requests. Each request gets its own host and path, plus a parameter map filled mostly
 * with device, app and privacy data from GlobalInfoManager and the vid and session id of a
 * PlayerAdRequestInfo. The device type is read once in the constructor to choose the host, but
 * addParams reads it again from the config on each call. fillRequest creates a fresh map, adds an
 * optional home_style, calls addParams and then passes the map to the builder. The base class's
 * parameter filling is never called from this path.
 */
package com.alimm.xadsdk.request.builder;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.net.AdNetworkRequest;
import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.info.GlobalInfoManager;

import java.util.HashMap;
import java.util.Map;

public class DotAdRequestBuilder extends AdRequestBuilder {
    /**
     * This device type is captured at construction, so later config changes do not affect getHost
     * for this instance.
     */
    private int mDeviceType;

    public DotAdRequestBuilder() {
        this.mDeviceType = AdSdkManager.getInstance().getConfig().getDeviceType();
    }

    @Override
    @NonNull
    protected String buildUrl(boolean isPre) {
        return getProtocol() + getHost(isPre) + getUrlPath();
    }

    @Override
    protected String getHost(boolean isPre) {
        String dotHost;
        // Here the pre flag takes priority over device type. Every pre request uses the single pre
        // host, and only production requests branch on device type 1 and the license.
        if (isPre) {
            dotHost = "pre-dot.video-ads.example";
        } else {
            if (mDeviceType == 1) {
                if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                    dotHost = "dot.partner-a.example";
                } else {
                    dotHost = "dot.partner-b.example";
                }
            } else {
                dotHost = "dot.video-ads.example";
            }
        }
        return dotHost;
    }

    @Override
    protected void fillRequest(AdNetworkRequest.Builder builder, @NonNull RequestInfo requestInfo, boolean isPre) {
        builder.withUrl(buildUrl(isPre));
        // A new map is made for each request, so no parameters carry over between calls.
        Map<String, String> params = new HashMap<>(32);
        String styleId = GlobalInfoManager.getInstance().getGlobalInfo("home_style");
        if (!TextUtils.isEmpty(styleId)) {
            params.put("home_style", styleId);
        }
        // For anything other than a PlayerAdRequestInfo, addParams adds nothing, and the request
        // carries at most home_style.
        addParams(requestInfo, params);
        builder.withParams(params);
    }

    @Override
    protected void addParams(@NonNull RequestInfo requestInfo, @NonNull Map<String, String> params) {
        // Non-player request info returns without adding any keys.
        if (requestInfo instanceof PlayerAdRequestInfo == false) {
            return;
        }
        PlayerAdRequestInfo requestInfoEx = (PlayerAdRequestInfo) requestInfo;
        params.put("ver", "2.0");
        params.put("site", GlobalInfoManager.getInstance().getSite());
        params.put("pid", GlobalInfoManager.getInstance().getPid());
        params.put("mac", GlobalInfoManager.getInstance().getMacAddress());
        params.put("aid", GlobalInfoManager.getInstance().getAndroidId());
        params.put("utdid", GlobalInfoManager.getInstance().getUtdid());
        params.put("oaid", GlobalInfoManager.getInstance().getOaid());
        params.put("net", String.valueOf(NetworkStateObserver.getInstance().getNetworkType()));
        params.put("isp", GlobalInfoManager.getInstance().getNetworkOperatorName());
        params.put("aw", "a");
        params.put("mdl", Build.MODEL);
        params.put("bd", Build.BRAND);
        params.put("bt", GlobalInfoManager.getInstance().getDeviceType());
        params.put("os", GlobalInfoManager.getInstance().getOsType());
        params.put("osv", Build.VERSION.RELEASE);
        params.put("avs", GlobalInfoManager.getInstance().getAppVersion());
        params.put("sver", GlobalInfoManager.getInstance().getSdkVersion());
        params.put("v", requestInfoEx.getVid());
        params.put("sid", requestInfoEx.getSessionId());
        params.put("custom", "1");
        params.put("im", GlobalInfoManager.getInstance().getImei());

        // license and uuid are sent only for device type 1. This check reads the live config, not
        // mDeviceType.
        if(1 == AdSdkManager.getInstance().getConfig().getDeviceType()){
            params.put("license", GlobalInfoManager.getInstance().getLicense());
            params.put("uuid", GlobalInfoManager.getInstance().getUuid());
        }

        // 广告预览
        String previewAdAssetId = GlobalInfoManager.getInstance().getPreviewAdAssetId();
        if(!TextUtils.isEmpty(previewAdAssetId)){
            params.put("adext", previewAdAssetId);
        }

        // 个性化推荐:1关闭 0打开
        // 匿名模式: 0关闭, 1-开启匿名模式
        try {
            // close_recommand is the inverse of personalization: enabled sends 0 and disabled
            // sends 1. anonymous is 1 in browse mode. When the privacy config is null, neither key
            // is sent.
            if (GlobalInfoManager.getInstance() != null && GlobalInfoManager.getInstance().getPrivacyConfig() != null) {
                params.put("close_recommand", GlobalInfoManager.getInstance().getPrivacyConfig().isPersonalizeEnable() ? "0" : "1");
                params.put("anonymous", GlobalInfoManager.getInstance().getPrivacyConfig().isBrowseMode() ? "1" : "0");
            }
        }catch (Exception e){
            params.put("close_recommand", "0");
            e.printStackTrace();
        }
    }

    private String getUrlPath() {
        return "/uts/v1/dot/video";
    }
}
