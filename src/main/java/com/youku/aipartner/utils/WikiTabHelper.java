/*
 * Sends the knowledge-tab mtop request and turns the reply into a WikiTabResultDto.
 * requestWikiTabInfo collects the knowledge type key and common device params. sendRequest merges
 * them over fixed user and device fields, adds a system_info JSON, writes the result into the
 * request's data and sends it asynchronously. Its finish listener reports a data JSON string or an
 * error code to an MtopCallBack. The static helpers supply URL encoding, permission checks and the
 * carrier name used in system_info.
 */
package com.youku.aipartner.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;
import com.yc.sdk.business.user.UserManager;
import com.youku.aipartner.dto.WikiTabResultDto;
import com.youku.aipartner.request.WikiListRequest;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.mtop.MtopHolder;
import com.youku.widget.ThrottledToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Wiki知识tab数据请求工具
 */
public class WikiTabHelper {

    private WikiTabHelper() {
    }

    /**
     * Holder-class singleton: the instance is created when getInstance first loads
     * SingletonHolder.
     */
    public static final WikiTabHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WikiTabHelper INSTANCE = new WikiTabHelper();
    }

    public void requestWikiTabInfo(
            final Context context,
            String knowledgeTypeKey,
            final WikiTabInfoCallBack callback
    ) {
        // With no callback the request is not sent at all.
        if (callback == null) {
            return;
        }
        WikiListRequest wikiListRequest = new WikiListRequest();
        HashMap<String, String> map = new HashMap<>();
        map.put("knowledgeTypeKey", knowledgeTypeKey);
        addCommonParams(map);
        sendRequest(context, wikiListRequest, map, new MtopCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof String) {
                    String result = (String) o;
                    if (!TextUtils.isEmpty(result)) {
                        // A parse error thrown here is caught by sendRequest's finish listener,
                        // which then calls onFailed with an empty string, so the caller still
                        // receives a failure.
                        WikiTabResultDto wikiTabResultDto = JSON.parseObject(result, WikiTabResultDto.class);
                        if (callback != null) {
                            callback.onSuccess(wikiTabResultDto);
                        }
                    } else {
                        // An empty result reaches the caller as onFailed with that empty string.
                        this.onFailed(result);
                    }
                } else {
                    this.onFailed("");
                }
            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        });
    }

    public void addCommonParams(Map map) {
        map.put("version", "1.0.0");
        final String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("timestamp", timestamp);
        // The nonce is the timestamp text with a random fraction appended, so two calls in the
        // same millisecond almost surely differ.
        map.put("nonceStr", timestamp + Math.random());
        map.put("sdkVersion", "1.8.0");
        map.put("osName", "android");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("deviceName", Build.PRODUCT);
        map.put("deviceBrand", Build.BRAND);
        map.put("deviceModel", Build.DEVICE);
        map.put("screenSize", "");
        // The encoded device id is stored under both deviceUid and utdid; in sendRequest this
        // encoded utdid replaces the raw one because the caller's map is merged afterwards.
        final String deviceUid = urlEncode(UTDevice.getUtdid(AppInfoProvider2.getAppContext()));
        map.put("deviceUid", deviceUid);
        map.put("utdid", deviceUid);
    }

    /**
     * 以UTF-8进行URL编码，空值或编码失败时返回空串
     */
    public static String urlEncode(String con) {
        if (con == null || con.length() == 0) {
            return "";
        }
        try {
            return URLEncoder.encode(con, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        } catch (NullPointerException e) {
            return "";
        }
    }

    /**
     * 发送mtop请求，返回请求的data参数串
     */
    public String sendRequest(final Context context, final MtopRequest request, Map<String, String> map, final MtopCallBack callback) {
        // Any null argument returns an empty string without sending the request or calling back.
        if (context == null || request == null || callback == null) {
            return "";
        }

        String uid = UserManager.getInstance().getUid();

        HashMap<String, String> hashMap = new HashMap<>();
        // A missing user id is sent as "0".
        String uuid = TextUtils.isEmpty(uid) ? "0" : uid;
        hashMap.put("uid", uuid);
        hashMap.put("utdid", UTDevice.getUtdid(context));
        hashMap.put("device", "ANDROID");
        hashMap.put("layout_ver", "100000");
        if (map != null) {
            // Entries from map overwrite the defaults above that share a key, such as utdid.
            hashMap.putAll(map);
        }
        String systemInfo = buildSystemInfo(context);
        // Added after the merge, so a caller's own system_info entry is replaced.
        hashMap.put("system_info", systemInfo);
        String dataParams = ReflectUtil.convertMapToDataStr(hashMap);

        request.setData(dataParams);
        // These set the mtop SDK's global logging flags on every call, not only for this request.
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(true);
        Mtop mtopConfig = MtopHolder.getMtopInstance();
        mtopConfig
                .build(request, MtopHolder.getTtid())
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object handler) {
                        try {
                            MtopResponse response = mtopFinishEvent.getMtopResponse();
                            try {
                                if (response.isApiLockedResult()) {
                                    // A locked API only triggers the busy toast; handling
                                    // continues to the success check below.
                                    ThrottledToast.showBusyToast(context);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            String retCode = response.getRetCode();
                            String resultString = null;
                            // Only an API success with non-empty data JSON reaches onSuccess;
                            // anything else reports the return code through onFailed.
                            if (response.isApiSuccess()) {
                                resultString = response.getDataJsonObject().toString();
                            }
                            if (null != callback) {
                                if (!TextUtils.isEmpty(resultString)) {
                                    callback.onSuccess(resultString);
                                } else {
                                    callback.onFailed(retCode);
                                }
                            }
                        } catch (Throwable t) {
                            // Any throwable, including one from the callback's own onSuccess,
                            // becomes onFailed("").
                            t.printStackTrace();
                            if (null != callback) {
                                callback.onFailed("");
                            }
                        }
                    }
                })
                .asyncRequest();

        // The returned string is the serialized data, available before the asynchronous reply
        // arrives.
        return dataParams;
    }

    private String buildSystemInfo(Context context) {
        JSONObject object = new JSONObject();
        object.put("os", "android");
        object.put("ver", com.yc.foundation.util.AppInfo2.getVersionName());
        object.put("brand", Build.BRAND);
        // imei is always sent empty, and operator stays empty unless the phone-state permission is
        // granted.
        object.put("imei", "");
        object.put("pid", com.yc.sdk.base.AppInfo2.getPid());
        object.put("operator", getOperator(context));
        String packageName = context.getPackageName();
        object.put("appPackageKey", packageName);
        object.put("osVer", Build.VERSION.RELEASE);
        return object.toString();
    }

    public static boolean checkPermissionM(Context context, String permissionName) {
        if (context == null || TextUtils.isEmpty(permissionName)) return false;
        // From API 23 the runtime grant is checked through ContextCompat; older versions fall back
        // to checkPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            return checkPermission(context, permissionName);
        }
        return false;
    }

    public static boolean checkPermission(Context context, String permissionName) {
        // Any exception or error during the check leaves the result false.
        boolean result = false;
        try {
            int checkcode = context.checkCallingOrSelfPermission(permissionName);
            if (checkcode == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception localRuntimeException) {
        } catch (Error localError) {
        }
        return result;
    }

    /**
     * 获取运营商
     */
    public static String getOperator(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            // Without READ_PHONE_STATE no carrier data is read and the result is empty.
            boolean result = checkPermissionM(context, Manifest.permission.READ_PHONE_STATE);
            if (!result) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Prefers the SIM operator name, then the network operator name; if both are empty the
            // result is empty.
            String name = telephonyManager.getSimOperatorName();
            if (!TextUtils.isEmpty(name)) {
                sb.append(name);
            } else {
                name = telephonyManager.getNetworkOperatorName();
                if (!TextUtils.isEmpty(name)) {
                    sb.append(name);
                } else {
                    return "";
                }
            }
            // The result has the shape name_code: name N with SIM operator code C gives "N_C", and
            // with no code it is "N_".
            sb.append("_");
            name = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(name)) {
                sb.append(name);
            }
            if (sb.length() > 1) {
                return sb.toString();
            }
        } catch (Exception localException) {
        } catch (Error localError) {
        }
        return "";
    }
}
