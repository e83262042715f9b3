/*
 * Turns a RequestInfo into an AdNetworkRequest, reading the AdSdkManager config, GlobalInfoManager
 * and the RequestInfo at build time. Two builds can therefore differ, for example in the _t_
 * seconds or the network type. Subclasses supply buildUrl and may override getHost, addParams or
 * fillParams to extend the device and privacy keys set here.
 */
package com.alimm.xadsdk.request.builder;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.net.AdNetworkRequest;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.info.GlobalInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the ad request builders: prepareRequest sets the headers (client and player cookies),
 * fillRequest the URL from buildUrl and the params, finishRequest the connection options. The
 * params are the common device keys (fillParams) that subclasses extend; addParams is the newer
 * name of the params step and runs fillParams unless a subclass overrides it.
 */
public abstract class AdRequestBuilder implements IRequestBuilder {

    @Override
    public AdNetworkRequest buildRequest(@NonNull RequestInfo requestInfo, boolean isPre) {
        AdNetworkRequest.Builder builder = new AdNetworkRequest.Builder();
        prepareRequest(builder, requestInfo);
        fillRequest(builder, requestInfo, isPre);
        finishRequest(builder, requestInfo);
        return builder.build();
    }

    @NonNull
    protected abstract String buildUrl(boolean isPre);

    /**
     * Scheme prefix for buildUrl implementations, taken from the SDK config's https switch.
     */
    protected String getProtocol() {
        return AdSdkManager.getInstance().getConfig().isUseHttps() ? "https://" : "http://";
    }

    protected String getHost(boolean isPre) {
        return getDefaultHost(isPre);
    }

    /**
     * For device type 1, isPre is ignored and the license alone picks the host: exactly "WASU"
     * (case-sensitive) gives the first host, and any other license, null included, gives the
     * second. Other device types choose by isPre.
     */
    protected String getDefaultHost(boolean isPre) {
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                return "tv-partner-a.example";
            }
            return "tv-partner-b.example";
        }
        return isPre ? "video-staging.example" : "video-online.example";
    }

    protected void fillRequest(@NonNull AdNetworkRequest.Builder builder, @NonNull RequestInfo requestInfo, boolean isPre) {
        builder.withUrl(buildUrl(isPre));
        // A fresh map for each build; addParams fills it before withParams hands it to the
        // builder.
        Map<String, String> params = new HashMap<>(64);
        addParams(requestInfo, params);
        builder.withParams(params);
    }

    /**
     * An override that does not call super skips fillParams and so drops every common key.
     */
    protected void addParams(@NonNull RequestInfo requestInfo, @NonNull Map<String, String> params) {
        fillParams(requestInfo, params);
    }

    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        GlobalInfoManager global = GlobalInfoManager.getInstance();
        params.put("pid", global.getPid());
        // mac is put only when non-empty, whereas im, aid and the other identifiers are put even
        // as empty strings.
        if (!TextUtils.isEmpty(global.getMacAddress())) {
            params.put("mac", global.getMacAddress());
        }
        params.put("im", global.getImei());
        params.put("avs", global.getAppVersion());
        // Request time in whole seconds, e.g. 1700000000123 ms gives 1700000000.
        params.put("_t_", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("utdid", global.getUtdid());
        params.put("aaid", global.getAaid());
        params.put("oaid", global.getOaid());
        params.put("isp", global.getNetworkOperatorName());
        params.put("aw", "a");
        params.put("bt", global.getDeviceType());
        params.put("os", global.getOsType());
        params.put("site", global.getSite());
        params.put("dvw", String.valueOf(global.getScreenWidth()));
        params.put("dvh", String.valueOf(global.getScreenHeight()));
        params.put("net", String.valueOf(NetworkStateObserver.getInstance().getNetworkType()));
        params.put("ua", AdParamUtils.getUserAgent());
        params.put("osv", Build.VERSION.RELEASE);
        params.put("mdl", Build.MODEL);
        params.put("bd", Build.BRAND);
        params.put("vs", "1.0");
        params.put("aid", global.getAndroidId());
        params.put("sver", global.getSdkVersion());
        params.put("wt", String.valueOf(global.getAppStartType()));
        // license and uuid are sent only for device type 1.
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            params.put("license", global.getLicense());
            params.put("uuid", global.getUuid());
        }
        String previewAdAssetId = global.getPreviewAdAssetId();
        if (!TextUtils.isEmpty(previewAdAssetId)) {
            params.put("adext", previewAdAssetId);
        }
        if (global.getPrivacyConfig() != null) {
            // close_recommand is the inverse of personalisation: enabled gives "0" and disabled
            // gives "1"; anonymous is "1" only in browse mode. With no privacy config both keys
            // are left out.
            params.put("close_recommand", global.getPrivacyConfig().isPersonalizeEnable() ? "0" : "1");
            params.put("anonymous", global.getPrivacyConfig().isBrowseMode() ? "1" : "0");
        }
    }

    protected void prepareRequest(@NonNull AdNetworkRequest.Builder builder, @NonNull RequestInfo requestInfo) {
        // The client cookie comes first, then the player cookie, joined by one ";" only when both
        // are non-empty; when both are empty no Cookie header is added.
        StringBuilder cookie = new StringBuilder();
        String clientCookie = GlobalInfoManager.getInstance().getClientCookie();
        if (!TextUtils.isEmpty(clientCookie)) {
            cookie.append(clientCookie);
        }
        String playerCookie = AdParamUtils.getCookie(requestInfo.getContext());
        if (!TextUtils.isEmpty(playerCookie)) {
            if (cookie.length() > 0) {
                cookie.append(";");
            }
            cookie.append(playerCookie);
        }
        if (cookie.length() > 0) {
            builder.addHeader("Cookie", cookie.toString());
        }
        if (!TextUtils.isEmpty(GlobalInfoManager.getInstance().getUserAgent())) {
            builder.addHeader("User-Agent", GlobalInfoManager.getInstance().getUserAgent());
        }
        // The form content type is added only for POST, matching the method that finishRequest
        // picks from the same flag.
        if (requestInfo.isUsePostMethod()) {
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        }
    }

    protected void finishRequest(@NonNull AdNetworkRequest.Builder builder, @NonNull RequestInfo requestInfo) {
        builder.withMethod(requestInfo.isUsePostMethod() ? "POST" : "GET");
        builder.withAutoRedirect(true);
        builder.withCharset("UTF-8");
        // The same RequestInfo timeout bounds both connecting and reading.
        builder.withConnectTimeout(requestInfo.getTimeout());
        builder.withReadTimeout(requestInfo.getTimeout());
        builder.withRetryTimes(requestInfo.getRetryTimes());
    }
}
