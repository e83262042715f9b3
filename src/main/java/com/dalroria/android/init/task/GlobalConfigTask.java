/*
 * Fetches the player cloud configuration at startup and feeds it into the Apas singleton. run()
 * first makes sure Apas exists and gives ConfigFetcher its provider. requestConfig then builds a
 * flat string map of device, account and app fields, turns it into a JSON object string and sends
 * it asynchronously through the shared Mtop instance. When the request finishes, the callback
 * hands the body to Apas if the call succeeded and Apas is not in local mode, then posts a stats
 * record to the main thread one second later. The chipset is read from a system property and
 * cached in a static field shared by every instance.
 */
package com.dalroria.android.init.task;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.alpha.Task;
import com.alibaba.fastjson.JSON;
import com.ut.device.UTDevice;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IAccount;
import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.stats.ApasUtProxy;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.media.arch.instrumentsext.ApsGetterFactory;
import com.youku.mtop.MtopHolder;
import com.youku.phone.keycenter.AppKeys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public final class GlobalConfigTask extends Task {
    /**
     * Cache for getChipset. Empty means not yet read, so a property that reads back empty is
     * looked up again on each request.
     */
    private static String chipsetCache = "";

    public GlobalConfigTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        this.initApas();
        // A null ext makes requestConfig build the ext field from Apas's own request extra info.
        this.requestConfig((String) null);
    }

    private void initApas() {
        // Makes sure the Apas singleton exists before the fetcher is set up.
        Apas.getInstance();
        ConfigFetcher.setProvider(new ApsGetterFactory.FactoryProvider(AppInfo2.getApplication()));
    }

    /**
     * A non-empty ext is sent as is. A null or empty ext is replaced by buildExtraInfo(), which
     * may itself return "".
     */
    public void requestConfig(String ext) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.madai.aps.cloudplayservice.get");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", AppKeys.getAppKey());
        // Empty strings are still sent as keys. Only null values are dropped later by
        // buildParamsJson.
        params.put("vid", "");
        params.put("showId", "");
        params.put("ccode", AppKeys.getClientVersion());
        params.put("clientIp", "");
        String value = this.getYtid2();
        params.put("userId", value);
        value = UTDevice.getUtdid(AppInfo2.getApplication());
        params.put("deviceId", value);
        params.put("psid", "");
        // Login and VIP use "1" for true and "-1" for false, while network uses "1" for Wi-Fi and
        // "0" otherwise.
        String text = "-1";
        if (this.isLogin()) {
            text = "1";
        }

        params.put("isLogin", text);
        text = "-1";
        if (this.isVip()) {
            text = "1";
        }

        params.put("isVip", text);
        if (DeviceUtil.isWifi()) {
            text = "1";
        } else {
            text = "0";
        }

        params.put("network", text);
        text = Build.VERSION.RELEASE;
        params.put("osVer", text);
        params.put("osType", "1");
        value = AppInfo2.getVersionName();
        params.put("appVer", value);
        // The model name is URL-encoded before JSON quoting, so spaces and symbols arrive encoded.
        value = DeviceUtil.urlEncode(Build.MODEL);
        params.put("deviceType", value);
        text = "0";
        params.put("areaCode", text);
        params.put("appState", "0");
        text = getChipset(AppInfo2.getApplication());
        params.put("chipset", text);
        // The value is null, so buildParamsJson leaves namespaceList out of the JSON entirely.
        params.put("namespaceList", null);
        if (TextUtils.isEmpty(ext)) {
            ext = buildExtraInfo();
            params.put("ext", ext);
        } else {
            params.put("ext", ext);
        }

        value = buildParamsJson(params);
        request.setData(value);
        // Captured before the async call, so the cost measured in the callback covers the whole
        // round trip.
        long startTime = System.currentTimeMillis();
        MtopHolder.getMtopInstance().build(request, MtopHolder.getTtid()).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object context) {
                long cost = System.currentTimeMillis() - startTime;
                MtopResponse response = event.getMtopResponse();
                // The body is decoded with the platform default charset. A missing byte array
                // becomes an empty string.
                String body = response.getBytedata() != null ? new String(response.getBytedata()) : "";
                Log.d("GlobalConfigTask", "response:" + body);
                // Read before any update, so the stats show the version Apas held before this
                // response.
                String beforeVersion = Apas.getInstance().getCurrentVersion();
                boolean success = false;
                // Config is applied only on API success with a body and outside local mode. In
                // every other case success stays false and only the stats are reported.
                if (response != null && response.isApiSuccess() && response.getBytedata() != null && !Apas.getInstance().isLocalMode()) {
                    Log.d("GlobalConfigTask", "apas initialize");
                    Apas.getInstance().getCurrentVersion();
                    // The initial-request flag is set before the body is handed to
                    // updateConfigData.
                    Apas.getInstance().setInitialRequest(true);
                    Apas.getInstance().updateConfigData(body);
                    success = true;
                }

                HashMap<String, String> stats = new HashMap<>();
                stats.put("beforeVersion", beforeVersion);
                // Both codes are read whether or not the call succeeded, so each finished request
                // produces a stats record.
                stats.put("mtopError", "" + event.getMtopResponse().getRetCode());
                stats.put("httpError", "" + event.getMtopResponse().getResponseCode());
                stats.put("requestCost", "" + cost);
                String successFlag;
                if (success) {
                    successFlag = "1";
                } else {
                    successFlag = "0";
                }

                stats.put("isSuccess", successFlag);
                // The report runs on the main looper one second after the callback, with type
                // "get" and a null second argument.
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable reportTask = new Runnable() {
                    @Override
                    public void run() {
                        ApasUtProxy proxy = ApasUtProxy.getInstance();
                        String type = "get";
                        proxy.commit(type, (String) null, stats);
                    }
                };
                long delay = 1000L;
                handler.postDelayed(reportTask, delay);
            }
        }).asyncRequest();
    }

    /**
     * Returns Apas's request extra info, plus apsCurrentVersion (null becomes "") and, when
     * present, the dyfilc map as a nested JSON string, all serialized with fastjson. The entries
     * are put into the map Apas returned. If Apas gives no map, the result is "".
     */
    private static String buildExtraInfo() {
        Apas apas = Apas.getInstance();
        Map<String, String> extraInfo = apas.getRequestExtraInfo();
        apas = Apas.getInstance();
        String currentVersion = apas.getCurrentVersion();
        if (extraInfo != null) {
            if (currentVersion == null) {
                currentVersion = "";
            }

            extraInfo.put("apsCurrentVersion", currentVersion);
            apas = Apas.getInstance();
            Map<String, String> dyfilcInfo = apas.getExtraDyfilcInfo();
            if (dyfilcInfo != null) {
                String dyfilc = JSON.toJSONString(dyfilcInfo);
                extraInfo.put("dyfilc", dyfilc);
            }

            if (extraInfo != null && !extraInfo.isEmpty()) {
                return JSON.toJSONString(extraInfo);
            }
        }

        return "";
    }

    /**
     * Builds a JSON object by hand: each key and value is quoted by fastjson and the pairs are
     * joined with commas, in HashMap iteration order. For example, {appkey=k, vid="",
     * chipset=null} yields {"appkey":"k","vid":""}. A null or empty map gives {}.
     */
    private static String buildParamsJson(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    try {
                        builder.append(JSON.toJSONString(key));
                        builder.append(":");
                        builder.append(JSON.toJSONString(value));
                        builder.append(",");
                    } catch (Exception e) {
                        // entries that fail to serialize are skipped
                    }
                }
            }

            // drop the trailing comma
            if (builder.length() > 1) {
                // A length above 1 means at least one pair was written, because the builder
                // started with just "{".
                builder.deleteCharAt(builder.length() - 1);
            }
        }

        String json = builder.append("}").toString();
        Log.d("GlobalConfigTask", "params:" + json);
        return json;
    }

    /**
     * Reads a system property through reflection on the hidden SystemProperties.get(String). Any
     * of the listed reflective failures is printed and yields "".
     */
    private static String getSystemProperty(Context context, String key) {
        String value;
        try {
            // android.os.SystemProperties is hidden, so it is read via reflection.
            String name = "android.os.SystemProperties";
            Class<?> clazz = Class.forName(name);
            name = "get";
            Class[] parameterTypes = new Class[1];
            Class stringClass = String.class;
            parameterTypes[0] = stringClass;
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            Object[] args = new Object[1];
            args[0] = key;
            // get is static, so the receiver passed to invoke is ignored.
            Object result = method.invoke(clazz, args);
            value = (String) result;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return "";
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return "";
        }

        return value;
    }

    /**
     * Reads ro.board.platform only while the cache is empty. For example, the first call reads the
     * property and stores it, and a second call sees a non-empty cache and skips reflection.
     */
    private static String getChipset(Context context) {
        boolean empty = TextUtils.isEmpty(chipsetCache);
        String value = "ro.board.platform";
        if (empty) {
            value = getSystemProperty(context, value);
            chipsetCache = value;
        }

        value = chipsetCache;
        return value;
    }

    /**
     * Looks up the IAccount service through ServiceManager on each call, as getYtid2 does.
     */
    private static boolean isVip() {
        return ServiceManager.getService(IAccount.class).isVIP();
    }

    private static boolean isLogin() {
        return SdkServiceLocator.isLogin();
    }

    private static String getYtid2() {
        return ServiceManager.getService(IAccount.class).getYtid();
    }
}
