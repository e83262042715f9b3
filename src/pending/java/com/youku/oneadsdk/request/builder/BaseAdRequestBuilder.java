/*
 * Assembles an ad network request in a fixed sequence: buildRequest sets headers, then the URL and
 * query parameters, then the method and timeouts, and finally builds the NetRequest2. Parameters
 * come mostly from the DeviceInfo2 singleton and the SDK channel config. Subclasses must supply
 * buildPath for the ad type and may fill the two empty hooks. Those hooks run after the base
 * parameters, so their entries can replace them. The ext_info map is serialised to a JSON string
 * and sent as a single parameter.
 */
package com.youku.oneadsdk.request.builder;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.youku.oneadsdk.OneAdSdk;
import com.youku.oneadsdk.base.info.DeviceInfo2;
import com.youku.oneadsdk.base.net.NetRequest2;
import com.youku.oneadsdk.utils.AdUtils2;
import com.youku.oneadsdk.utils.OneAdLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 构造广告请求
 */
public abstract class BaseAdRequestBuilder implements IRequestBuilder {

    /**
     * 构造请求的入口
     */
    @Override
    public NetRequest2 buildRequest(RequestInfo requestInfo, int reqAdType) {
        // A new builder is created on each call, so nothing is shared between requests.
        NetRequest2.NetRequestBuilder builder = new NetRequest2.NetRequestBuilder();
        addHeaders(builder, requestInfo);
        addUrlAndParams(builder, requestInfo, reqAdType);
        applyRequestOptions(builder, requestInfo);
        return builder.build();
    }

    /**
     * @return http://,或，https://
     */
    protected String getProtocol() {
        if (OneAdSdk.getInstance().getChannelConfig().isUseHttps()) {
            return "https" + "://";
        }
        return "http" + "://";
    }

    protected void addHeaders(NetRequest2.NetRequestBuilder builder, @NonNull RequestInfo requestInfo) {
        StringBuilder cookie = new StringBuilder();
        String clientCookie = DeviceInfo2.getInstance().getClientCookie();
        if (!TextUtils.isEmpty(clientCookie)) {
            cookie.append(clientCookie);
        }
        String systemCookie = AdUtils2.getCookie(requestInfo.getContext());
        if (!TextUtils.isEmpty(systemCookie)) {
            // A separator is added only when both parts exist: "a=1" and "b=2" give "a=1;b=2",
            // while only a system cookie gives "b=2". With neither, no Cookie header is sent.
            if (!TextUtils.isEmpty(cookie)) {
                cookie.append(";");
            }
            cookie.append(systemCookie);
        }
        if (!TextUtils.isEmpty(cookie)) {
            if (OneAdLogger.DEBUG) OneAdLogger.d("BaseAdRequestBuilder", "setRequestHeader: cookie = " + cookie);
            builder.addHeader("Cookie", cookie.toString());
        }

        String userAgent = DeviceInfo2.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }

        // The form Content-Type is set only for POST, matching the method chosen in
        // applyRequestOptions.
        if (requestInfo.isUsePostMethod()) {
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        }
    }

    protected void addUrlAndParams(NetRequest2.NetRequestBuilder builder, RequestInfo requestInfo, int reqAdType) {
        // The path depends on the requested ad type and comes from the subclass.
        builder.setUrl(buildPath(reqAdType));
        // application level commonParams
        Map<String, String> commonParams = getCommonParams();
        // business level commonParams
        addExtraParams(requestInfo, commonParams);

        // application level extInfo，
        HashMap<String, String> extInfo = getExtInfo();
        // business level, preference override
        addExtraExtInfo(requestInfo, extInfo);
        // ext_info is serialised only after addExtraExtInfo has run, so the hook's changes are
        // included. It is put after addExtraParams, so it replaces any ext_info key that hook
        // added. With no hook changes it carries the six keys from getExtInfo.
        commonParams.put("ext_info", JSON.toJSONString(extInfo));
        builder.setParams(commonParams);
        // A JSON body is attached only for a non-empty body string; query params are set either
        // way.
        if (!TextUtils.isEmpty(requestInfo.getBody())) {
            builder.setJsonBody(requestInfo.getBody());
        }
    }

    /**
     * @return commonParams
     */
    protected HashMap<String, String> getCommonParams() {
        HashMap<String, String> commonParams = new HashMap<>(32);
        // Seconds since the epoch, truncated: 1,700,000,000,999 ms becomes "1700000000".
        commonParams.put("_t_", String.valueOf(System.currentTimeMillis() / 1000));
        commonParams.put("pid", DeviceInfo2.getInstance().getPid());
        // mac is added only when non-empty and stoken only when non-null; most other getters are
        // stored as returned, null included.
        if (!TextUtils.isEmpty(DeviceInfo2.getInstance().getMacAddress())) {
            commonParams.put("mac", DeviceInfo2.getInstance().getMacAddress());
        }
        commonParams.put("im", DeviceInfo2.getInstance().getImei());
        commonParams.put("avs", DeviceInfo2.getInstance().getAppVersion());
        commonParams.put("sver", DeviceInfo2.getInstance().getSdkVersion());
        commonParams.put("isp", DeviceInfo2.getInstance().getNetworkOperatorName());
        commonParams.put("site", DeviceInfo2.getInstance().getSite());
        commonParams.put("wintype", "mdevice");
        commonParams.put("aw", "a");
        commonParams.put("bt", DeviceInfo2.getInstance().getDeviceType());
        commonParams.put("bd", android.os.Build.BRAND);
        commonParams.put("net", String.valueOf(AdUtils2.getNetworkType(OneAdSdk.getInstance().getAppContext())));
        commonParams.put("mdl", android.os.Build.MODEL);
        commonParams.put("dvw", String.valueOf(DeviceInfo2.getInstance().getScreenWidth()));
        commonParams.put("dvh", String.valueOf(DeviceInfo2.getInstance().getScreenHeight()));
        commonParams.put("os", DeviceInfo2.getInstance().getOsType());
        commonParams.put("osv", Build.VERSION.RELEASE);
        commonParams.put("aid", DeviceInfo2.getInstance().getAndroidId());
        commonParams.put("vs", "1.0");
        commonParams.put("aaid", DeviceInfo2.getInstance().getAaid());
        commonParams.put("ua", AdUtils2.getUserAgent());
        commonParams.put("utdid", DeviceInfo2.getInstance().getUtdid());
        commonParams.put("oaid", DeviceInfo2.getInstance().getOaid());
        commonParams.put("pn", DeviceInfo2.getInstance().getPackageName());
        commonParams.put("connectionType", String.valueOf(AdUtils2.getNetworkClass(OneAdSdk.getInstance().getAppContext())));
        commonParams.put("wt", String.valueOf(DeviceInfo2.getInstance().getAppStartType()));
        String stoken = DeviceInfo2.getInstance().getStoken();
        if (stoken != null) {
            commonParams.put("stoken", stoken);
        }
        // license, uuid and box are sent only when the channel device type equals 1.
        if (1 == OneAdSdk.getInstance().getChannelConfig().getDeviceType()) {
            commonParams.put("license", DeviceInfo2.getInstance().getLicense());
            commonParams.put("uuid", DeviceInfo2.getInstance().getUuid());
            commonParams.put("box", DeviceInfo2.getInstance().getBox());
        }
        if (OneAdSdk.getInstance().getChannelConfig().isThirdPartyApp()) {
            // For third-party apps these three keys are always present, with null replaced by an
            // empty string.
            commonParams.put("atoken", DeviceInfo2.getInstance().getAToken() == null ? "" : DeviceInfo2.getInstance().getAToken());
            commonParams.put("client_id", OneAdSdk.getInstance().getChannelConfig().getClientId() == null ? "" : OneAdSdk.getInstance().getChannelConfig().getClientId());
            commonParams.put("ccode", OneAdSdk.getInstance().getChannelConfig().getCCode() != null ? OneAdSdk.getInstance().getChannelConfig().getCCode() : "");
        }
        commonParams.put("disableUserAd", DeviceInfo2.getInstance().disableUserAd());
        commonParams.put("browsemode", DeviceInfo2.getInstance().getMode());
        // siteapp is sent only when this device-info flag is true.
        if (DeviceInfo2.getInstance().isTudou()) {
            commonParams.put("siteapp", "4");
        }

        String style = DeviceInfo2.getInstance().getConfigValue("home_style");
        if (!TextUtils.isEmpty(style)) {
            commonParams.put("home_style", style);
        }
        // Merged last, so any key in this map replaces one set above.
        commonParams.putAll(AdUtils2.getHuaweiVersionMap(OneAdSdk.getInstance().getAppContext()));
        return commonParams;
    }

    /**
     * @return extInfo
     */
    protected HashMap<String, String> getExtInfo() {
        HashMap<String, String> extInfo = new HashMap<>(32);
        // disableUserAd, ua and connectionType also appear among the common params, so they are
        // sent both as plain parameters and inside the ext_info JSON.
        extInfo.put("disableUserAd", DeviceInfo2.getInstance().disableUserAd());
        extInfo.put("ua", AdUtils2.getUserAgent());
        extInfo.put("connectionType", String.valueOf(AdUtils2.getNetworkClass(OneAdSdk.getInstance().getAppContext())));
        extInfo.put("designateMode", DeviceInfo2.getInstance().getDesignateMode());
        extInfo.put("carrier", DeviceInfo2.getInstance().getCarrier());
        extInfo.put("reqSource", "app");
        return extInfo;
    }

    protected void applyRequestOptions(NetRequest2.NetRequestBuilder builder, @NonNull RequestInfo requestInfo) {
        // METHOD_POST and METHOD_GET are the interface constants; POST here pairs with the form
        // Content-Type added in addHeaders.
        builder.setMethod(requestInfo.isUsePostMethod() ? METHOD_POST : METHOD_GET);
        builder.setAutoRedirect(true);
        // One timeout value from the request info applies to both connecting and reading.
        builder.setConnectTimeout(requestInfo.getTimeout());
        builder.setReadTimeout(requestInfo.getTimeout());
        //重试次数
        builder.setRetryTimes(0);
    }

    /**
     * Empty by default; subclasses add or replace entries in the passed map.
     */
    protected void addExtraParams(RequestInfo bean, Map<String, String> commonParams) {

    }

    /**
     * Empty by default; like addExtraParams, its changes land in the map before ext_info is
     * serialised.
     */
    protected void addExtraExtInfo(RequestInfo bean, Map<String, String> extInfo) {

    }

    protected abstract String buildPath(int reqAdType);
}
