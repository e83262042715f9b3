/*
 * Builds the complete network request for splash ads by itself, without the shared builder base.
 * buildRequest picks the scheme, host and path from the HTTPS setting, the test flag, the device
 * type read at construction, and, off device type 1, the splash request type. It stores these in
 * fields and then calls addHeaders, addParams and setConnectionOptions on one
 * AdNetworkRequest.Builder. addParams reads those fields, so it must run after buildRequest has
 * set them.
 */
package com.alimm.xadsdk.request.builder;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.responsive.util.DeviceUtil;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.net.AdNetworkRequest;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.info.GlobalInfoManager;
import com.alimm.xadsdk.request.RequestUtils;
import com.youku.oneadsdk.utils.AdUtils2;

import java.util.HashMap;
import java.util.Map;

public class SplashAdRequestBuilder implements IRequestBuilder {

    /**
     * Scheme plus host, set in buildRequest and joined with path in addParams.
     */
    private String baseUrl;
    /**
     * Endpoint path chosen in buildRequest from the device type and, off device type 1, the
     * request type.
     */
    private String path;
    private String method;
    /**
     * Read once in the constructor, so later changes to the config's device type do not affect
     * this builder.
     */
    private int mDeviceType;

    public SplashAdRequestBuilder() {
        mDeviceType = AdSdkManager.getInstance().getConfig().getDeviceType();
    }

    @Override
    public AdNetworkRequest buildRequest(RequestInfo requestInfo, boolean isTest) {
        // HTTPS is used only when the config enables it and this is not a test request; test
        // requests go over http.
        final boolean useHttps = AdSdkManager.getInstance().getConfig().isUseHttps() && !isTest;
        String host;
        String protocol = useHttps? "https://" : "http://";
        // Device type 1 uses a test host, or one of two hosts picked by the configured license,
        // and the /mi path whatever the request type.
        if (mDeviceType == 1) {
            if (isTest) {
                host = "tv-test.example";
            } else {
                if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                    host = "tv-partner-a-legacy.example";
                } else {
                    host = "tv-partner-b-legacy.example";
                }
            }
            path = "/mi";
        } else {
            host = isTest? "video-staging.example" : "video-online.example";

            // Off device type 1 the info must be a SplashAdRequestInfo, since it is cast without a
            // check.
            int requestType = ((SplashAdRequestInfo) requestInfo).getRequestType();
            // Type 1 maps to the rt path and 100 to the regular path. Type 2 and every other value
            // fall through to the pre path, so type 7 requests /uts/v1/start/pre.
            switch (requestType) {
                case 1:
                    path = "/uts/v1/start/rt";
                    break;
                case 100:
                    path = "/uts/v1/start/regular";
                    break;
                case 2:
                default:
                    path = "/uts/v1/start/pre";
                    break;
            }
        }

        // baseUrl and path must be set before addParams, which builds the request URL from them.
        baseUrl = protocol + host;
        method = "GET";
        AdNetworkRequest.Builder builder = new AdNetworkRequest.Builder();
        //set header
        addHeaders(builder, requestInfo);
        //build params
        addParams(builder, requestInfo);
        //set connection options
        setConnectionOptions(builder, requestInfo);

        return builder.build();
    }

    private void addHeaders(AdNetworkRequest.Builder builder, RequestInfo requestInfo) {
        // The Cookie header joins the client cookie and the player cookie with a semicolon, and
        // either part may be absent. For example, "a=1" and "b=2" give "a=1;b=2", while only "b=2"
        // gives "b=2".
        StringBuilder cookieStr = new StringBuilder();
        String clientCookie = GlobalInfoManager.getInstance().getClientCookie();
        if (!TextUtils.isEmpty(clientCookie)) {
            cookieStr.append(clientCookie);
        }

        String playerCookie = AdParamUtils.getCookie(requestInfo.getContext());
        if (!TextUtils.isEmpty(playerCookie)) {
            // The separator is added only when a client cookie was appended first, so no leading
            // semicolon appears.
            if (!TextUtils.isEmpty(cookieStr)) {
                cookieStr.append(";");
            }
            cookieStr.append(playerCookie);
        }

        // No Cookie header is sent when both parts are empty. With debug logging on, only the
        // cookie's length is logged, not its content.
        if (!TextUtils.isEmpty(cookieStr)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("SplashAdRequestBuilder", "setRequestHeader: cookie length = " + cookieStr.length());
            }

            builder.addHeader("Cookie", cookieStr.toString());
        }
        builder.addHeader("Connection", "Keep-Alive");
        if (!TextUtils.isEmpty(GlobalInfoManager.getInstance().getUserAgent())) {
            builder.addHeader("User-Agent", GlobalInfoManager.getInstance().getUserAgent());
        }

        // Content-Type follows the same POST flag that chooses the method in setConnectionOptions.
        if (requestInfo.isUsePostMethod()) {
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        } else {
            builder.addHeader("Content-Type", "application/json; charset=utf8");
        }
    }

    private void addParams(AdNetworkRequest.Builder builder, RequestInfo requestInfo) {
        // The URL is the stored baseUrl plus path, so this depends on buildRequest having set
        // both.
        builder.withUrl(baseUrl + path);

        // A capacity of 64 lets the map hold 48 entries at the default load factor before it
        // resizes.
        Map<String, String> params = new HashMap<>(64);
        GlobalInfoManager globalInfoManager = GlobalInfoManager.getInstance();
        //先放上基础参数
        params.put("pid", globalInfoManager.getPid());
        // The value sent as mac comes from getMacAddress and is left out when empty; im below
        // carries getImei.
        String imei = globalInfoManager.getMacAddress();
        if (!TextUtils.isEmpty(imei)) {
            params.put("mac", imei);
        }

        // 当前设备是否为折叠屏设备
        if (DeviceUtil.isFoldScreen(AdSdkManager.getInstance().getAppContext())) {
            params.put("shape", "2");
        }

        params.put("im", globalInfoManager.getImei());
        params.put("avs", globalInfoManager.getAppVersion());
        // The timestamp is in whole seconds, so 1700000123456 ms becomes 1700000123.
        long timestamp = System.currentTimeMillis() / 1000;
        params.put("_t_", String.valueOf(timestamp));
        // p is fixed at 12 here, but extras or device parameters merged later can replace it.
        params.put("p", String.valueOf(12));
        params.put("utdid", globalInfoManager.getUtdid());
        params.put("aaid", globalInfoManager.getAaid());
        // oaid
        params.put("oaid", globalInfoManager.getOaid());
        params.put("isp", globalInfoManager.getNetworkOperatorName());
        params.put("aw", "a");
        params.put("bt", globalInfoManager.getDeviceType());
        params.put("os", globalInfoManager.getOsType());
        params.put("site", globalInfoManager.getSite());
        params.put("dvw", String.valueOf(globalInfoManager.getScreenWidth()));
        params.put("dvh", String.valueOf(globalInfoManager.getScreenHeight()));
        params.put("net", String.valueOf(NetworkStateObserver.getInstance().getNetworkType()));
        params.put("ua", AdParamUtils.getUserAgent());
        params.put("osv", Build.VERSION.RELEASE);
        params.put("mdl", Build.MODEL);
        params.put("bd", Build.BRAND);
        params.put("vs", "1.0");
        params.put("aid", globalInfoManager.getAndroidId());
        params.put("sver", globalInfoManager.getSdkVersion());
        // 在开屏情况下
        if (requestInfo instanceof SplashAdRequestInfo) {
            if (mDeviceType == 1) {
                //License
                params.put("license", globalInfoManager.getLicense());
                // uuid
                params.put("uuid", globalInfoManager.getUuid());
                //setupbox
                params.put("box", globalInfoManager.getBoxInfo());
                // package name
                params.put("pn", globalInfoManager.getPackageName());
            } else {
                SplashAdRequestInfo splashInfo = (SplashAdRequestInfo) requestInfo;
                boolean isColdStart = splashInfo.isColdStart();
                int requestType = splashInfo.getRequestType();
                // ps is 0 for a cold start and 1 otherwise.
                params.put("ps", isColdStart? "0" : "1");

                // Only request types 1 and 100, which use the rt and regular paths, send the cache
                // list and the pre-request id. The default pre path does not send them.
                if (requestType == 1
                        || requestType == 100) {
                    params.put("cachelist", splashInfo.getCacheList());
                    params.put("cache_reqid", splashInfo.getPreRequestId());
                }

                if (LogUtils.DEBUG) {
                    LogUtils.d("SplashAdRequestBuilder", "setRequestUrl: isColdStart = "
                            + isColdStart + ", requestType = " + requestType);
                }
            }
        }

        // wt is added for every device type and request info type.
        params.put("wt", String.valueOf(GlobalInfoManager.getInstance().getAppStartType()));

        // 是否是预览广告
        String previewAdAssetId = GlobalInfoManager.getInstance().getPreviewAdAssetId();
        if (!TextUtils.isEmpty(previewAdAssetId)) {
            params.put("adext", previewAdAssetId);
        }

        // If reading the privacy or style settings throws, close_recommand is set to 0 and any
        // keys already added are kept.
        try {
            if (GlobalInfoManager.getInstance() != null && GlobalInfoManager.getInstance().getPrivacyConfig() != null) {
                // close_recommand is the inverse of the personalize setting, so enabled gives 0
                // and disabled gives 1; anonymous is 1 in browse mode.
                params.put("close_recommand", GlobalInfoManager.getInstance().getPrivacyConfig().isPersonalizeEnable()? "0" : "1");
                params.put("anonymous", GlobalInfoManager.getInstance().getPrivacyConfig().isBrowseMode()? "1" : "0");
            }
            String style = GlobalInfoManager.getInstance().getGlobalInfo("home_style");
            if (!TextUtils.isEmpty(style)) {
                params.put("home_style", style);
            }
        } catch (Exception e) {
            params.put("close_recommand", "0");
            e.printStackTrace();
        }

        // Caller extras override the base keys, and the device parameters merged next override
        // both.
        if (requestInfo.getExtraParams() != null) {
            params.putAll(requestInfo.getExtraParams());
        }

        Map<String, String> deviceParams = AdUtils2.getDeviceParams(AdSdkManager.getInstance().getAppContext());
        params.putAll(deviceParams);

        // processParams runs once over the fully merged map, just before the map is handed to the
        // builder.
        RequestUtils.processParams(params);

        builder.withParams(params);
    }

    private void setConnectionOptions(AdNetworkRequest.Builder builder, RequestInfo requestInfo) {
        // The request method follows the info's POST flag, and redirects are followed
        // automatically.
        builder.withMethod(requestInfo.isUsePostMethod()? "POST" : "GET");
        builder.withAutoRedirect(true);
        builder.withCharset("UTF-8");

        // Non-splash infos get no retries and 5000 ms timeouts. A splash info supplies all three
        // values, so a read timeout of 3000 replaces 5000.
        int retryTimes = 0;
        int connectTimeout = 5000;
        int readTimeout = 5000;
        if (requestInfo instanceof SplashAdRequestInfo) {
            SplashAdRequestInfo splashInfo = (SplashAdRequestInfo) requestInfo;
            retryTimes = splashInfo.getRetryTimes();
            connectTimeout = splashInfo.getConnectTimeout();
            readTimeout = splashInfo.getReadTimeout();
        }

        builder.withConnectTimeout(connectTimeout);
        builder.withReadTimeout(readTimeout);
        builder.withRetryTimes(retryTimes);
    }
}
