/*
 * Fetches configuration from the mtop API asynchronously, hands a usable result to Occ and reports
 * the outcome through INetRequestCallback, sending timing stats to StatReporter. A YKOneConfig
 * "switch" value kept in KvDataProvider gates each request. An Orange listener, registered on the
 * first call, copies the remote switch into that store. While Occ is in local mode every response
 * counts as a failure, so this path never passes server data to Occ then.
 */
package com.youku.oneconfigcenter.service;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.mtop.MtopHolder;
import com.youku.oneconfigcenter.monitor.StatReporter;
import com.youku.oneconfigcenter.util.ConfigParams;
import com.youku.oneconfigcenter.occ.Occ;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetRequestService {

    /**
     * Static guard so registerOrangeListener adds its listener once per process; nothing here
     * resets it.
     */
    private static boolean sOrangeListenerRegistered = false;

    /**
     * At most one method fires per request, and neither fires when the switch is off.
     */
    public interface INetRequestCallback {
        public void onNetSuccess(String data);

        public void onNetFaild(String msg);
    }

    public static void requestConfig(String configParam, final INetRequestCallback callback) {
        final long startTime = SystemClock.uptimeMillis();
        // Registration comes before the switch check so that, even while requests are disabled, an
        // Orange update can turn the switch back on.
        registerOrangeListener();
        // Defaults to 1 when nothing is stored; only an exact 0 blocks the request, and any other
        // value lets it through.
        int orangeSwitch = KvDataProvider.getInt("YKOneConfig", "switch", 1);//开关默认开
        if (orangeSwitch == 0) {
            return;
        }

        final MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.madai.aps.appconfigservice.get");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        // The request body is configParam run through ConfigParams.buildParams and serialized.
        request.setData(ConfigParams.toJson(ConfigParams.buildParams(configParam)));

        // Measures only local setup time, from entry until just before sending; each stat call
        // pairs it with the total time taken at completion.
        final long mtopStartTime = (SystemClock.uptimeMillis() - startTime);

        MtopHolder.getMtopInstance().build(request, MtopHolder.getTtid()).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object handler) {
                final MtopResponse response = event.getMtopResponse();
                if (response != null) {
                    // Body bytes are decoded with the platform default charset, giving null when
                    // there is no body.
                    String result = response.getBytedata() != null ? new String(response.getBytedata()) : null;
                    if (AppInfoProvider2.isDebuggable()) {
                        Log.d("NetRequestService", "response: " + "doOccRequest xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx" + result);
                    }
                    //分析结果
                    if (response == null || !response.isApiSuccess() || response.getBytedata() == null || Occ.getInstance().isLocalMode()) {
                        long mtopEndTime = (SystemClock.uptimeMillis() - startTime);
                        //统计
                        StatReporter.getInstance().commitConfigGet("", "0", mtopStartTime, mtopEndTime);

                        callback.onNetFaild("data error");
                    } else {
                        // Occ is updated before the callback, so a caller such as
                        // OneConfigActivity navigates and toasts with the new data already
                        // applied.
                        Occ.getInstance().setInitialRequest(true);
                        Occ.getInstance().updateConfigData(result);
                        callback.onNetSuccess(result);
                        //统计
                        try {
                            // Stats run after the callback; a parse error here is only logged and
                            // cannot change the result already delivered.
                            JSONObject dataJson = response.getDataJsonObject();
                            if (dataJson != null) {
                                String version = dataJson.optString("currentVersion");
                                // A success stat is sent only when the reply carries a non-empty
                                // currentVersion; otherwise no stat is sent at all.
                                if (!TextUtils.isEmpty(version)) {
                                    long mtopEndTime = (SystemClock.uptimeMillis() - startTime);

                                    StatReporter.getInstance().commitConfigGet(version, "1", mtopStartTime, mtopEndTime);
                                } else {
                                    JSONArray configArray = dataJson.optJSONArray("configList");
                                    if (configArray != null) {
                                        configArray.length();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            Log.e("NetRequestService", "data  Exception " + e.toString());
                        }
                    }
                } else {
                    // A null response gets the same failure stat and callback as the failure
                    // branch above.
                    long mtopEndTime = (SystemClock.uptimeMillis() - startTime);
                    //统计
                    StatReporter.getInstance().commitConfigGet("", "0", mtopStartTime, mtopEndTime);

                    callback.onNetFaild("data error");
                }
            }
        }).asyncRequest();
    }


    private static void registerOrangeListener() {
        if (sOrangeListenerRegistered) {
            return;
        }
        sOrangeListenerRegistered = true;
        OrangeConfig.getInstance().registerListener(new String[]{"YKOneConfig"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                // Reads the remote switch as a string with default "1" and stores it as an int; a
                // non-numeric value makes Integer.valueOf throw before anything is stored, so the
                // previous value remains.
                int opencFlag = Integer.valueOf(OrangeConfig.getInstance().getConfig("YKOneConfig", "switch", "1"));
                KvDataProvider.putInt("YKOneConfig", "switch", opencFlag);

            }
        });
    }

}
