/*
 * Serves the "fetchVideoStream" bridge scheme: it reads a vid from the scheme parameters, sends a
 * GET request through mtop for that video's playback info, and turns the returned stream list into
 * clarity groups for the JavaScript caller. doSchemeAction builds the request and registers a
 * listener, and the listener passes the response bytes to handleStreamResponse or calls
 * reportFailure. Both of those paths post their JSON reply through the shared Handler, so the
 * callback runs on the Looper of the thread that created this instance. clarityTable is filled
 * once per instance and maps each stream type to its label, codec and description.
 */
package com.dalroria.android.game.scheme;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.youku.mtop.MtopHolder;
import com.youku.upsplayer.data.RequestData;
import com.dalroria.android.game.GameSchemeAction;
import com.dalroria.android.game.jsbridge.OnBridgeCallback;
import com.dalroria.android.mtop.SystemInfo;
import com.dalroria.android.playback.download.UpsRequestBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class UpsSchemeAction implements GameSchemeAction {

    /**
     * Fixed label, codec and description for one stream type, read only through clarityOf, codecOf
     * and descOf.
     */
    private static class ClarityInfo {
        public final String clarity;
        public final String codec;
        public final String desc;

        public ClarityInfo(String clarity, String codec, String desc) {
            this.clarity = clarity;
            this.codec = codec;
            this.desc = desc;
        }
    }

    /**
     * Shape of the decoded scheme parameters; only vid is read.
     */
    private static class SchemeParam implements Serializable {
        public String vid;
    }

    /**
     * UpsApiData, UpsData, UpsStreamData and StreamData mirror the nesting data.data.stream of the
     * response body so fastjson can bind it field by field. A missing level leaves a null, which
     * makes handleStreamResponse throw and send a failure reply.
     */
    private static class UpsApiData implements Serializable {
        public UpsData data;
    }

    private static class UpsData implements Serializable {
        public UpsStreamData data;
    }

    private static class UpsStreamData implements Serializable {
        public ArrayList<StreamData> stream;
    }

    private static class StreamData implements Serializable {
        public String m3u8_url;
        public String stream_type;
        public StreamExt stream_ext;
        public int width;
        public int height;
    }

    private static class StreamExt implements Serializable {
        public int hls_duration;
        public int hls_size;
    }

    /**
     * One element of the result array: the streams that share a clarity label, with resolution and
     * duration taken from the first stream seen for that label.
     */
    private static class JsClarity implements Serializable {
        public String clarity;
        public String desc;
        public String resolution;
        public int duration;
        public List<JsStream> streams;
    }

    private static class JsStream implements Serializable {
        public String url;
        public float size_mb;
        public String codec;
        public String stream_type;
    }

    /**
     * Keyed by the response's stream_type; a type absent here yields empty strings from all three
     * lookups.
     */
    private final HashMap<String, ClarityInfo> clarityTable = new HashMap<String, ClarityInfo>();

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this action, and that thread must have one.
     */
    private Handler handler = new Handler();

    {
        clarityTable.put("flvhd", new ClarityInfo("360P", "H264", "流畅（标准编码）"));
        clarityTable.put("mp5sd", new ClarityInfo("360P", "H265", "流畅（高效编码）"));
        clarityTable.put("mp4hd", new ClarityInfo("480P", "H264", "标清（标准编码）"));
        clarityTable.put("mp5hd", new ClarityInfo("480P", "H265", "标清（高效编码）"));
        clarityTable.put("mp4hd2", new ClarityInfo("720P", "H264", "准高清（标准编码）"));
        clarityTable.put("mp5hd2", new ClarityInfo("720P", "H265", "准高清（高效编码）"));
        clarityTable.put("mp4hd3", new ClarityInfo("1080P", "H264", "高清（标准编码，VIP）"));
        clarityTable.put("mp5hd3", new ClarityInfo("1080P", "H265", "高清（高效编码，VIP）"));
        clarityTable.put("audio", new ClarityInfo("audio", "H265", "纯音频"));
    }

    @Override
    public void doSchemeAction(@Nullable Context context, @Nullable String scheme, @Nullable String schemeParams, String schemeName, @Nullable final OnBridgeCallback callback) {
        // Any throwable before startRequest is reported to the callback as a failed request.
        try {
            // schemeParams is decoded twice. The outer parse must yield a String that holds JSON
            // text: a quoted JSON string whose content is {"vid":"abc"} first becomes that text,
            // then a SchemeParam with vid "abc". Any other outer value fails the cast and goes to
            // the catch below.
            final SchemeParam param = JSON.parseObject((String) JSON.parse(schemeParams), SchemeParam.class);


            // A missing or empty vid is answered at once on the calling thread, while the other
            // paths post their replies.
            if (param == null || TextUtils.isEmpty(param.vid)) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", "vid is empty");
                callback.onCallBack(result.toString());
                return;
            }
            // The request data and client timestamp are read from the builder only after setCcode
            // and init have run on it.
            UpsRequestBuilder builder = new UpsRequestBuilder(param.vid, "");
            builder.setCcode("0201013F");
            builder.init();
            RequestData requestData = builder.getRequestData();

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName("mtop.youku.play.ups.appinfo.get");
            mtopRequest.setVersion("1.1");

            // system_info, steal_params and biz_params go in as serialized JSON text, while
            // ad_params goes in as a nested object, so the final data string holds both forms.
            JSONObject systemInfo = new JSONObject();
            SystemInfo systemInfo1 = new SystemInfo();
            systemInfo.put("system_info", systemInfo1.toString());

            JSONObject stealParams = new JSONObject();
            stealParams.put("ckey", requestData.ckey);
            stealParams.put("client_ip", "");
            stealParams.put("client_ts", builder.getClientTs());
            stealParams.put("utid", requestData.utid);
            stealParams.put("vid", param.vid);
            stealParams.put("ccode", "0201013F");

            systemInfo.put("steal_params", stealParams.toString());

            JSONObject biz_params = new JSONObject();
            biz_params.put("drm_type", "0");

            systemInfo.put("biz_params", biz_params.toString());

            JSONObject ad_params = new JSONObject();
            ad_params.put("site", "1");

            systemInfo.put("ad_params", ad_params);

            mtopRequest.setData(systemInfo.toString());

            // The listener and startRequest are chained on the same business object; the result
            // arrives later in one of the three callbacks.
            MtopBusiness mtopBusiness = MtopBusiness.build(MtopHolder.getMtopInstance(), mtopRequest);
            mtopBusiness.ttid(MtopHolder.getTtid()).reqMethod(MethodEnum.GET).registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    // A null response gets the same failure reply as onError and onSystemError.
                    if (mtopResponse != null) {
                        handleStreamResponse(callback, param.vid, mtopResponse.getBytedata());
                    } else {
                        reportFailure(callback,param.vid);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    reportFailure(callback,param.vid);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    reportFailure(callback,param.vid);
                }
            }).startRequest();
        } catch (Throwable e) {
            // With no callback there is no one to notify, so the failure is dropped; the vid is
            // null here because the parameters may not have parsed.
            if (callback != null) {
                reportFailure(callback, null);
            }
        }
    }

    /**
     * Registers this action under a single scheme name.
     */
    @Override
    public ArrayList<String> schemeNameList() {
        ArrayList<String> names = new ArrayList<>();
        names.add("fetchVideoStream");
        return names;
    }

    /**
     * Sends the failure reply on the handler thread, with success false, the vid (null when
     * unknown) and a fixed error text.
     */
    private void reportFailure(final OnBridgeCallback callback, final String vid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("vid", vid);
                result.put("error", "request failed");
                callback.onCallBack(result.toString());
            }
        });
    }

    /**
     * Groups the response streams by clarity label and posts a success reply. Any exception while
     * decoding or walking the data, such as a null byte array, a missing level or a null
     * stream_ext, becomes a failure reply instead.
     */
    private void handleStreamResponse(final OnBridgeCallback callback, final String vid, byte[] data) {
        try {
            // Decodes with the platform default charset.
            String dataStr = new String(data);
            UpsApiData apiData = JSONObject.parseObject(dataStr, UpsApiData.class);
            Map<String, JsClarity> clarityList = new HashMap<String, JsClarity>();
            // Stream types with the same label share one group: mp4hd and mp5hd both map to
            // "480P", so one JsClarity lists both streams. All unknown types gather under the
            // empty label.
            for (StreamData streamData : apiData.data.data.stream) {
                JsStream stream = new JsStream();
                stream.url = streamData.m3u8_url;
                stream.stream_type = streamData.stream_type;
                stream.codec = codecOf(streamData.stream_type);
                // Converts bytes to mebibytes: an hls_size of 5242880 gives 5.0.
                stream.size_mb = 1.0f * streamData.stream_ext.hls_size / 1024 / 1024;
                String clarityStr = clarityOf(streamData.stream_type);
                JsClarity clarity = clarityList.get(clarityStr);
                if (clarity == null) {
                    clarity = new JsClarity();
                    clarity.clarity = clarityStr;
                    clarity.desc = descOf(streamData.stream_type);
                    // Resolution is the text "null" for audio. Resolution and duration come from
                    // whichever stream with that label came first.
                    if ("audio".equals(streamData.stream_type)) {
                        clarity.resolution = "null";
                    } else {
                        clarity.resolution = streamData.width + "x" + streamData.height;
                    }
                    // Integer division drops the remainder: 125500 becomes 125.
                    clarity.duration = streamData.stream_ext.hls_duration / 1000;
                    clarity.streams = new ArrayList<JsStream>();
                    clarityList.put(clarityStr, clarity);
                }
                clarity.streams.add(stream);
            }
            // The order follows HashMap iteration, so the groups are not sorted by clarity.
            JSONArray clarityArray = new JSONArray();
            for(Map.Entry<String, JsClarity> entry : clarityList.entrySet()){
                clarityArray.add(entry.getValue());
            }
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("vid", vid);
            result.put("result", clarityArray);
            // Serialized before posting, so the runnable only delivers a finished string.
            final String json = result.toString();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallBack(json);
                }
            });
        } catch (Throwable e) {
            reportFailure(callback, vid);
        }
    }

    /**
     * clarityOf, codecOf and descOf each read one field of the clarityTable entry and fall back to
     * an empty string for unknown or null types.
     */
    private String clarityOf(String stream_type) {
        ClarityInfo info = clarityTable.get(stream_type);
        if (info != null) {
            return info.clarity;
        }
        return "";
    }

    private String codecOf(String stream_type) {
        ClarityInfo info = clarityTable.get(stream_type);
        if (info != null) {
            return info.codec;
        }
        return "";
    }

    private String descOf(String stream_type) {
        ClarityInfo info = clarityTable.get(stream_type);
        if (info != null) {
            return info.desc;
        }
        return "";
    }
}
