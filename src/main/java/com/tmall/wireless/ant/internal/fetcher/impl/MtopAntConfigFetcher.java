/*
 * Fetches the experiment configuration with one blocking Mtop POST and returns its payload as a
 * string. fetchConfig takes the endpoint from SDKConfig's a_3 and fills an MtopAntPullRequest with
 * both version numbers and the device UTDID. It then unwraps the reply: the call must succeed at
 * API level, and the body's ret must be "0", before its data field is returned. Every other
 * outcome is logged and yields null, so callers must read null as "nothing fetched".
 */
package com.tmall.wireless.ant.internal.fetcher.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tmall.wireless.ant.spi.AntConfigFetcher;
import com.tmall.wireless.ant.utils.LogUtils;
import com.ut.device.UTDevice;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * 实验配置拉取器，通过Mtop
 *
 */
public class MtopAntConfigFetcher implements AntConfigFetcher {
    private Context context;

    /**
     * The context serves both to read the UTDID and to obtain the Mtop instance.
     */
    public MtopAntConfigFetcher(Context context) {
        this.context = context;
    }

    public static class MtopAntPullRequest implements IMTOPDataObject {
        /**
         * API name
         */
        private String API_NAME = "mtop.tmall.ant.api.antcoreserviceapi.allocateandtarget";

        /**
         * 版本号
         */
        private String VERSION = "1.0";

        /**
         * 是否需要ecode
         */
        private boolean NEED_ECODE = false;

        /**
         * 是否需要登陆
         */
        private boolean NEED_SESSION = false;

        public long ver;
        public long antVer;
        /**
         * fetchConfig leaves this null; only ver, antVer and deviceId are filled.
         */
        public Map<String, String> context = null;
        public String deviceId = null;
    }

    @Override
    public String fetchConfig(long ver, long antVer) {
        String result = null;

        // When this value is null or empty, no request is sent and null is returned.
        final String url = SDKConfig.getInstance().a_3();
        LogUtils.log("fetchAntConfig: " + url);
        if (!TextUtils.isEmpty(url)) {
            MtopAntPullRequest request = new MtopAntPullRequest();
            request.ver                = ver;
            request.antVer             = antVer;
            request.deviceId           = UTDevice.getUtdid(context);

            // syncRequest blocks the calling thread until the reply arrives, so fetchConfig
            // belongs off the main thread.
            MtopResponse response = Mtop.instance(context).build(request, url)
                    .reqMethod(MethodEnum.POST).syncRequest();
            if (null != response && response.isApiSuccess()) {
                JSONObject dataJsonObject = response.getDataJsonObject();

                if (dataJsonObject != null) {
                    // optString gives an empty string for a missing ret, so a body without ret
                    // counts as failure; only the exact string "0" passes.
                    if (!dataJsonObject.optString("ret").equals("0")) {
                        LogUtils.log("fetchAntConfig: fail " + dataJsonObject.toString());
                    } else {
                        // A missing data field gives an empty string here, not null.
                        result = dataJsonObject.optString("data");
                    }
                }
            } else {
                LogUtils.log("fetchAntConfig: mtop request fail");
            }
        }

        return result;
    }
}
