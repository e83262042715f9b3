/*
 * Each public get method queues one job on an executor that every UpsClient shares, so requests
 * run one at a time, in the order they were submitted, across all instances. The job calls send,
 * which builds the URL from the current domain, the args fields, the params map and the volatile
 * settings, then calls the network task. send always returns a response with a non-null
 * connectStat. A parse failure sets that stat to unsuccessful before the callback sees it, and a
 * non-null callback is called even when the result is null.
 */
package com.youku.upsplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.antitheftchain.interfaces.AntiTheftChainParams;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.VideoCacheInfo;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.request.RequestOptions;
import com.youku.upsplayer.request.UpsRequestArgs;
import com.youku.upsplayer.util.LogUtil2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the UPS for the play info of one video, of several, or for their minimal sets. The
 * request's query carries every argument that is set, then the extra parameters; the answer is
 * parsed and handed to the callback on the client's own thread.
 */
public class UpsClient {
    private static final String TAG = "UpsClient";
    /**
     * Each path is joined to the base URL without its leading slash, because send drops the first
     * character before appending it.
     */
    private static final String PATH_GET = "/ups/get.json";
    private static final String PATH_MULTI_GET = "/ups/multi_get.json";
    private static final String PATH_MINSET = "/ups/minset.json";

    /**
     * Static, so one thread serves every UpsClient in the process, and a slow request delays all
     * requests queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final INetworkTask networkTask;
    /**
     * The settings are volatile because setters may run on another thread than the executor; send
     * reads them while building each request, so a change made before a job starts applies to that
     * job.
     */
    private volatile AntiTheftChainParams antiTheftChainParams;
    private volatile String domain;
    private volatile String mediaUrl;
    private volatile String drmToken;
    /**
     * Zero means unset: send adds stream_type only for a non-zero value.
     */
    private volatile int streamType;

    /**
     * Neither argument is checked; networkTask must be non-null by the time any job runs, because
     * send calls it directly.
     */
    public UpsClient(Context context, INetworkTask networkTask) {
        this.context = context;
        this.networkTask = networkTask;
    }

    /** The anti-theft facts sent with the next requests; null sends none. */
    public void setAntiTheftChainParams(AntiTheftChainParams params) {
        this.antiTheftChainParams = params;
    }

    /** The UPS host, with or without its scheme. */
    public void setDomain(String domain) {
        // baseUrl falls back to the default host when this is null or empty.
        this.domain = domain;
    }

    public void setMediaUrl(String mediaUrl) {
        // Sent as media_url only when non-empty.
        this.mediaUrl = mediaUrl;
    }

    public void setDrmToken(String drmToken) {
        // Sent as drm_token only when non-empty.
        this.drmToken = drmToken;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Returns at once; the work runs later on the shared thread. Only this method forwards caller
     * headers, since the two multi methods pass null. On a transport failure, a missing body or a
     * parse error, info stays null and the callback still gets the stat.
     */
    public void getVideoUrl(final UpsRequestArgs args, final Map<String, String> params,
                            final Map<String, String> headers, final RequestOptions options,
                            final IVideoInfoCallBack callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                NetworkResponse response = send(PATH_GET, args, params, headers, options);
                VideoInfo info = null;
                // Parsing is skipped when the stat reports failure or the body is missing, and the
                // stat then reaches the callback as the network task left it.
                if (response.connectStat.success && response.data != null) {
                    try {
                        info = ParseResult.parse(response.data);
                    } catch (RuntimeException e) {
                        // A malformed answer becomes a failed stat, so no exception ends the job
                        // before the callback is called.
                        fail(response.connectStat, e);
                    }
                }
                if (info != null) {
                    // The stat is also stored on the info, so a caller holding only the info can
                    // read it later.
                    info.setConnectStat(response.connectStat);
                }
                if (callback != null) {
                    callback.onGetVideoInfoResult(info, response.connectStat);
                }
            }
        });
    }

    /**
     * Follows the same flow as getVideoUrl against the multi-get path. The result is a list, empty
     * when the answer has no usable "data", or null when the request or the parse failed.
     */
    public void getMultiVideoUrl(final UpsRequestArgs args, final Map<String, String> params,
                                 final RequestOptions options, final IMultiVideoInfoCallBack callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                NetworkResponse response = send(PATH_MULTI_GET, args, params, null, options);
                List<SimpleVideoInfo> list = null;
                if (response.connectStat.success && response.data != null) {
                    try {
                        list = ParseResult.parseMultiJSon(response.data);
                    } catch (RuntimeException e) {
                        fail(response.connectStat, e);
                    }
                }
                if (callback != null) {
                    callback.onGetVideoInfoResult(list, response.connectStat);
                }
            }
        });
    }

    /** The minimal sets come as a "data" array; each is kept with its raw JSON. */
    public void getMultiMinVideoUrl(final UpsRequestArgs args, final Map<String, String> params,
                                    final RequestOptions options, final IMultiUPSVideoInfoCallBack callback) {
        // Follows the same flow against the minset path. A body without a "data" array yields an
        // empty list, and the stat stays successful.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                NetworkResponse response = send(PATH_MINSET, args, params, null, options);
                List<VideoCacheInfo> list = null;
                if (response.connectStat.success && response.data != null) {
                    try {
                        list = parseMinSets(response.data);
                    } catch (RuntimeException e) {
                        fail(response.connectStat, e);
                    }
                }
                if (callback != null) {
                    callback.onGetVideoInfoResult(list, response.connectStat);
                }
            }
        });
    }

    /**
     * Changes the stat that belongs to the response, so the callback sees success set to false and
     * the exception text in errMsg; the log carries the same text.
     */
    private static void fail(ConnectStat stat, RuntimeException e) {
        stat.success = false;
        stat.errMsg = String.valueOf(e);
        LogUtil2.e(TAG, "parse failed: " + e);
    }

    /**
     * Null entries of "data" are skipped. Each other entry is serialised again and parsed as a
     * full video info, so a nested "data" object inside an entry is read in place of the entry
     * itself. A RuntimeException here drops the whole list and reaches the caller's fail.
     */
    private static List<VideoCacheInfo> parseMinSets(String json) {
        JSONObject root = JSON.parseObject(json);
        JSONArray data = root != null ? root.getJSONArray("data") : null;
        if (data == null) {
            return Collections.emptyList();
        }
        List<VideoCacheInfo> result = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            if (item == null) {
                continue;
            }
            VideoCacheInfo info = new VideoCacheInfo();
            info.videoInfoStr = item.toJSONString();
            info.videoInfo = ParseResult.parse(info.videoInfoStr);
            // errorCode and lang are read from the entry itself, and a missing key leaves the
            // field null.
            info.errorCode = item.getString("errorCode");
            info.langeCode = item.getString("lang");
            result.add(info);
        }
        return result;
    }

    private NetworkResponse send(String path, UpsRequestArgs args, Map<String, String> params,
                                 Map<String, String> headers, RequestOptions options) {
        // appendEncodedPath supplies its own separator, so "/ups/get.json" is appended as
        // "ups/get.json".
        Uri.Builder builder = Uri.parse(baseUrl()).buildUpon().appendEncodedPath(path.substring(1));
        // Query order is args fields first, then params, media_url, drm_token, stream_type and
        // source. appendQueryParameter adds a key without replacing it, so a params key that
        // repeats an args name is sent twice.
        appendArgs(builder, args);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are dropped rather than sent empty.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        if (!TextUtils.isEmpty(mediaUrl)) {
            builder.appendQueryParameter("media_url", mediaUrl);
        }
        if (!TextUtils.isEmpty(drmToken)) {
            builder.appendQueryParameter("drm_token", drmToken);
        }
        if (streamType != 0) {
            builder.appendQueryParameter("stream_type", String.valueOf(streamType));
        }
        // Copied to a local, so a concurrent setter cannot swap it between the null check and the
        // read.
        AntiTheftChainParams antiTheft = antiTheftChainParams;
        if (antiTheft != null && !TextUtils.isEmpty(antiTheft.getSource())) {
            builder.appendQueryParameter("source", antiTheft.getSource());
        }
        RequestData request = new RequestData();
        request.url = builder.build().toString();
        request.method = "GET";
        // Null when args is null.
        request.vid = args != null ? args.vid : null;
        // Caller headers go in before the options, so a User-Agent from options overwrites one
        // given here.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    request.headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Without options, the cookie, timeouts and retry count keep RequestData's own values.
        // With options, the connect and read timeouts take the same value.
        if (options != null) {
            request.cookie = options.cookie;
            if (!TextUtils.isEmpty(options.userAgent)) {
                request.headers.put("User-Agent", options.userAgent);
            }
            request.connectTimeout = options.timeout;
            request.readTimeout = options.timeout;
            request.retryCount = options.retryTimes;
        }
        LogUtil2.d(TAG, "request " + request.url);
        NetworkResponse response = networkTask.getData(request);
        // The network task may return null or a response without a stat. Both cases are replaced
        // here, so callers read connectStat.success without a null check.
        if (response == null) {
            // This stat carries only the request URL.
            ConnectStat stat = new ConnectStat();
            stat.url = request.url;
            response = new NetworkResponse(null, null, stat);
        } else if (response.connectStat == null) {
            response.connectStat = new ConnectStat();
        }
        return response;
    }

    private String baseUrl() {
        String host = TextUtils.isEmpty(domain) ? "ups.youku.com" : domain;
        return host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
    }

    /** Every public String field of the args that is set, by its name. */
    private static void appendArgs(Uri.Builder builder, UpsRequestArgs args) {
        if (args == null) {
            return;
        }
        // getFields returns the public fields, inherited ones included, in no fixed order, so the
        // order of these keys may vary. Each non-static String field is sent under its Java name,
        // so renaming a field changes its query key.
        for (Field field : UpsRequestArgs.class.getFields()) {
            if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(args);
                if (value != null) {
                    // Null fields are left out, but an empty string is sent as an empty value.
                    builder.appendQueryParameter(field.getName(), (String) value);
                }
            } catch (IllegalAccessException e) {
                // public fields are always readable
            }
        }
    }
}
