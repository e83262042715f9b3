/*
 * URL rewriting helpers and lookups that link mtop requests to tracing spans. findSpan and
 * findAltSpan resolve a root or child span from a sign key, device id and utdid, and getEagleEyeId
 * reads the server trace id from an mtop response; MtopCall and its listeners use these to start
 * and end spans.
 */
package com.youku.network.util;

import android.text.TextUtils;

import com.youku.phone.clue.ChildSpan;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.FakeSpan;
import com.youku.phone.clue.FakeTrace;
import com.youku.phone.clue.RootSpan;

import java.net.URI;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class NetworkUtils2 {

    public static String replaceHost(String url, String newHost) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(newHost))
            return url;
        String host;
        try {
            URI uri = URI.create(url);
            host = uri.getHost();
            return url.replaceFirst(host, newHost);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return url;
    }

    public static String replaceQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url))
            return url;
        // The lookbehind matches key only at the start or right after ? or &, so for key id,
        // a?id=1&vid=2 with value V becomes a?id=V&vid=2, leaving vid alone; the old value runs to
        // the next &.
        String regex = "(?<![^?&])(" + key + "=[^&]*)";
        String replaceStr = key + '=' + value;
        return url.replaceAll(regex, replaceStr);
    }

    /**
     * 从mtop接口获取诊断的traceId
     */
    public static String getEagleEyeId(MtopResponse stats) {
        Map<String, List<String>> headers = stats.getHeaderFields();
        if (headers != null) {
            // Only the first header value is used; a missing map or header gives null.
            List<String> eagleeyeTraceIds = headers.get("x-eagleeye-id");
            if (eagleeyeTraceIds != null && !eagleeyeTraceIds.isEmpty())
                return eagleeyeTraceIds.get(0);
        }
        return null;
    }

    public static RootSpan findSpan(String signKey, String deviceId, String utdid) {
        RootSpan span = null;
        // A sign key lookup returns its result at once, null included, unless it is a FakeTrace;
        // only then are the device id and utdid tried.
        if (!TextUtils.isEmpty(signKey)) {
            span = ClueTracer.getTraceableById(signKey, RootSpan.class);
            if (!(span instanceof FakeTrace))
                return span;
        }
        // With a device id, utdid narrows the lookup to both; without a device id the sign key
        // result, possibly a FakeTrace, or null is returned.
        if (!TextUtils.isEmpty(deviceId)) {
            if (!TextUtils.isEmpty(utdid))
                span = ClueTracer.findTraceable(deviceId, utdid, RootSpan.class);
            else
                span = ClueTracer.getTraceableByName(deviceId, RootSpan.class);
        }
        return span;
    }

    public static ChildSpan findAltSpan(String signKey, String deviceId, String utdid) {
        ChildSpan childSpan = null;
        // Same order as findSpan, with FakeSpan as the marker that lets the device lookup run.
        if (!TextUtils.isEmpty(signKey)) {
            childSpan = ClueTracer.getTraceableById(signKey, ChildSpan.class);
            if (!(childSpan instanceof FakeSpan))
                return childSpan;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            if (!TextUtils.isEmpty(utdid))
                childSpan = ClueTracer.findTraceable(deviceId, utdid, ChildSpan.class);
            else
                childSpan = ClueTracer.getTraceableByName(deviceId, ChildSpan.class);
        }
        return childSpan;
    }
}
