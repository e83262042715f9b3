/*
 * Exposes the tracing API to web pages through the WindVane JS bridge. Each call arrives at
 * execute as an action name plus a JSON params string. Calls from an attached WebView whose URL
 * fails the host check are rejected, and the rest are routed to a handler. Most handlers require a
 * non-empty traceableId and look the span up in the shared ClueTracer.traceables cache. They then
 * change the span and reply through onSuccess. Bad input gets the "params missing" or "traceable
 * object not found" error text.
 */
package com.youku.phone.clue;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClueWVPlugin extends WVApiPlugin {

    /**
     * These are the action names that pages pass to execute. Each one maps to exactly one handler
     * below.
     */
    private static final String ACTION_GET_TRACEABLE_BY_NAME = "getTraceableByName";
    private static final String ACTION_CURRENT_ACTIVITY_TRACE = "getCurrentActivityTrace";
    private static final String ACTION_SERVER_TRACE_ID = "serverTraceId";
    private static final String ACTION_SET_RELATION_TRACE_ID = "setRelationTraceId";
    private static final String ACTION_APPEND_LOG_TAGS = "appendLogTags";
    private static final String ACTION_START_TRACE = "startTrace";
    private static final String ACTION_START_SPAN = "startSpan";
    private static final String ACTION_END_TRACE = "endTrace";
    private static final String ACTION_END_SPAN = "endSpan";
    private static final String ACTION_LOG = "log";
    private static final String ACTION_SIMPLE_LOG = "simpleLog";
    private static final String ACTION_TAG = "tag";

    private static final String API_SERVER_NAME = "ClueWVPlugin";

    /**
     * The KEY_ strings are both the JSON field names read from params and the keys of the result
     * data. The two KEY_RESULT_ERROR_ values are sent as error text, not used as keys.
     */
    private static final String KEY_TRUE = "true";
    private static final String KEY_STATUS = "status";
    private static final String KEY_LOG_TAGS = "logTags";
    private static final String KEY_SPAN_ID = "spanId";
    private static final String KEY_SPAN_NAME = "spanName";
    private static final String KEY_TRACE_ID = "traceId";
    private static final String KEY_TRACE_NAME = "traceName";
    private static final String KEY_LOG_MESSAGE = "logMsg";
    private static final String KEY_EAGLE_ID = "eagleId";
    private static final String KEY_TRACEABLE_NAME = "traceableName";
    private static final String KEY_TRACEABLE_ID = "traceableId";
    private static final String KEY_RESULT_ERROR_NOT_FOUND = "traceable object not found";
    private static final String KEY_RESULT_ERROR_STATUS = "params missing";
    private static final String KEY_SPAN_WITH_CURRENT_ACTIVITY = "spanWithCurrentActivity";
    private static final String KEY_SCENE = "scene";
    private static final String KEY_PARENT_TRACEABLE_ID = "parentTraceableId";
    private static final String KEY_PARENT_TRACEABLE_NAME = "parentTraceableName";
    private static final String KEY_TRACE_CONTEXT = "traceContext";
    private static final String KEY_CUSTOM_PARAMS = "customParams";
    private static final String KEY_RELATION_TRACE_ID = "relationTraceId";

    /**
     * Must run before any page can call the plugin, since the bridge finds it by the name
     * ClueWVPlugin. The confirmation is logged only in debug mode.
     */
    public static void register() {
        WVPluginManager.registerPlugin(API_SERVER_NAME, ClueWVPlugin.class);
        if (ClueConfig.isDebug()) {
            android.util.Log.d("Clue","register ClueWVPlugin succeed!");
        }
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        // For an attached WebView, the page URL must pass isYKTrustUrl. Otherwise the call gets an
        // error result and returns true, because the action was answered here.
        if (mWebView != null && !isYKTrustUrl(mWebView.getUrl())) {
            WVResult wvResult = new WVResult();
            wvResult.addData("errorMsg", "url is not trust");
            wvCallBackContext.error(wvResult);
            return true;
        }

        if (ACTION_START_TRACE.equals(action)) {
            startTrace(params, wvCallBackContext);
            return true;
        } else if (ACTION_START_SPAN.equals(action)) {
            startSpan(params, wvCallBackContext);
            return true;
        } else if (ACTION_END_TRACE.equals(action)) {
            endTraceable(params, wvCallBackContext, RootSpan.class);
            return true;
        } else if (ACTION_END_SPAN.equals(action)) {
            endTraceable(params, wvCallBackContext, ChildSpan.class);
            return true;
        } else if (ACTION_LOG.equals(action)) {
            log(params, wvCallBackContext);
            return true;
        } else if (ACTION_TAG.equals(action)) {
            tag(params, wvCallBackContext);
            return true;
        } else if (ACTION_GET_TRACEABLE_BY_NAME.equals(action)) {
            getTraceableByName(params, wvCallBackContext);
            return true;
        } else if (ACTION_CURRENT_ACTIVITY_TRACE.equals(action)) {
            getCurrentActivityTrace(params, wvCallBackContext);
            return true;
        } else if (ACTION_SERVER_TRACE_ID.equals(action)) {
            serverTraceId(params, wvCallBackContext);
            return true;
        } else if (ACTION_SET_RELATION_TRACE_ID.equals(action)) {
            setRelationTraceId(params, wvCallBackContext);
            return true;
        } else if (ACTION_APPEND_LOG_TAGS.equals(action)) {
            appendLogTags(params, wvCallBackContext);
            return true;
        } else if (ACTION_SIMPLE_LOG.equals(action)) {
            simpleLog(params, wvCallBackContext);
            return true;
        }

        // Returning false tells the bridge that this plugin does not handle the action.
        return false;
    }

    /**
     * Starts with an empty map and passes it, together with logMessage, to span.fillTags. The map,
     * as filled by that call, is returned under logTags.
     */
    private void appendLogTags(String params, WVCallBackContext wvCallBackContext) {

        HashMap<String, String> addTags = new HashMap<>();
        String logMessage;
        String traceableId;
        try {
            // Any exception while reading params, including malformed JSON, is answered with
            // "params missing". The same pattern is used by each handler below.
            JSONObject jsonObject = JSON.parseObject(params);
            logMessage = jsonObject.getString(KEY_LOG_MESSAGE);
            traceableId = jsonObject.getString(KEY_TRACEABLE_ID);
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(traceableId)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        // An id that is not in the cache gets "traceable object not found" rather than an
        // exception.
        Span span = ClueTracer.traceables.getCache(traceableId);
        if (span == null) {
            wvCallBackContext.error(KEY_RESULT_ERROR_NOT_FOUND);
            return;
        }
        span.fillTags(addTags, logMessage);
        onSuccess(wvCallBackContext, span, addTags);
    }

    private void setRelationTraceId(String params, WVCallBackContext wvCallBackContext) {
        String traceableId;
        String relationTraceId;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            traceableId = jsonObject.getString(KEY_TRACEABLE_ID);
            relationTraceId = jsonObject.getString(KEY_RELATION_TRACE_ID);
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(traceableId)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        Span span = ClueTracer.traceables.getCache(traceableId);
        if (span == null) {
            wvCallBackContext.error(KEY_RESULT_ERROR_NOT_FOUND);
            return;
        }
        // relationTraceId is not checked, so a missing field passes null to the span.
        span.setRelationTraceId(relationTraceId);
        onSuccess(wvCallBackContext, span);
    }

    private void serverTraceId(String params, WVCallBackContext wvCallBackContext) {
        String traceableId;
        String eagleId;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            traceableId = jsonObject.getString(KEY_TRACEABLE_ID);
            eagleId = jsonObject.getString(KEY_EAGLE_ID);
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(traceableId)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        Span span = ClueTracer.traceables.getCache(traceableId);
        if (span == null) {
            wvCallBackContext.error(KEY_RESULT_ERROR_NOT_FOUND);
            return;
        }
        // Only traceableId is required. A missing eagleId is passed on as null.
        span.setServerTraceId(eagleId);
        onSuccess(wvCallBackContext, span);
    }

    private void getCurrentActivityTrace(String params, WVCallBackContext wvCallBackContext) {
        // A null activityTracker means Clue has not been initialised. params are ignored. If
        // getActivitySpan returns null, onSuccess sends an empty success result.
        if (ClueTracer.activityTracker == null) {
            wvCallBackContext.error("Clue has not init.");
            return;
        }
        onSuccess(wvCallBackContext, ClueTracer.activityTracker.getActivitySpan());
    }

    private void getTraceableByName(String params, WVCallBackContext wvCallBackContext) {
        String traceableName;
        String parentTraceableName;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            traceableName = jsonObject.getString(KEY_TRACEABLE_NAME);
            parentTraceableName = jsonObject.getString(KEY_PARENT_TRACEABLE_NAME);
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(traceableName)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        // Child spans are searched first. A FakeSpan result means no child matched, so the root
        // spans are searched next, and a FakeTrace result from that second search means neither
        // matched. A real child span is returned without checking roots.
        Span span = ClueTracer.findTraceable(traceableName, parentTraceableName, ChildSpan.class);
        if (span instanceof FakeSpan) {
            span = ClueTracer.findTraceable(traceableName, parentTraceableName, RootSpan.class);
            if (span instanceof FakeTrace) {
                wvCallBackContext.error(KEY_RESULT_ERROR_NOT_FOUND);
                return;
            }
        }
        onSuccess(wvCallBackContext, span);
    }

    private void tag(String params, WVCallBackContext wvCallBackContext) {
        HashMap<String, String> custom = new HashMap<>();
        String traceableId;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            traceableId = jsonObject.getString(KEY_TRACEABLE_ID);
            // customParams is read as a string and parsed a second time. Each value is stored as
            // its string form, so {"k":1} gives the tag k -> "1".
            String customParams = jsonObject.getString(KEY_CUSTOM_PARAMS);
            if (!TextUtils.isEmpty(customParams)) {
                JSONObject customObject = JSON.parseObject(customParams);
                for (String key : customObject.keySet()) {
                    custom.put(key, customObject.getString(key));
                }
            }
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(traceableId)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        Span span = ClueTracer.traceables.getCache(traceableId);
        if (span == null) {
            wvCallBackContext.error(KEY_RESULT_ERROR_NOT_FOUND);
            return;
        }
        span.addTags(custom);
        onSuccess(wvCallBackContext, span);
    }

    private void simpleLog(String params, WVCallBackContext wvCallBackContext) {
        TagBuilder custom = new TagBuilder();

        String sceneName =null;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            sceneName = jsonObject.getString(KEY_SCENE);
            String customParams = jsonObject.getString(KEY_CUSTOM_PARAMS);
            if (!TextUtils.isEmpty(customParams)) {
                JSONObject customObject = JSON.parseObject(customParams);
                for (String key : customObject.keySet()) {
                    custom.put(key, customObject.getString(key));
                }
            }
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        // Unlike the other handlers, only a null scene is rejected, so an empty string is logged
        // as a scene name.
        if (sceneName == null) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }

        ClueTracer.logSimpleEvent(sceneName, custom);
        // There is no span to report, so the page gets an empty success result.
        onSuccess(wvCallBackContext, null,null);

    }
    private void log(String params, WVCallBackContext wvCallBackContext) {
        TagBuilder custom = new TagBuilder();
        String logMessage;
        String traceableId;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            logMessage = jsonObject.getString(KEY_LOG_MESSAGE);
            traceableId = jsonObject.getString(KEY_TRACEABLE_ID);
            String customParams = jsonObject.getString(KEY_CUSTOM_PARAMS);
            if (!TextUtils.isEmpty(customParams)) {
                JSONObject customObject = JSON.parseObject(customParams);
                for (String key : customObject.keySet()) {
                    custom.put(key, customObject.getString(key));
                }
            }
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(traceableId)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        Span span = ClueTracer.traceables.getCache(traceableId);
        if (span == null) {
            wvCallBackContext.error(KEY_RESULT_ERROR_NOT_FOUND);
            return;
        }
        // logMessage is not checked and may be null. The custom tags go into a TagBuilder through
        // put, while startTrace uses putLegacy instead.
        span.logWithBuilder(logMessage, custom);
        onSuccess(wvCallBackContext, span);
    }

    /**
     * traceableType picks which kind of span is looked up: RootSpan for endTrace and ChildSpan for
     * endSpan. A missing status counts as SUCCESS.
     */
    private void endTraceable(String params, WVCallBackContext wvCallBackContext, Class traceableType) {
        String traceableId;
        String statusName;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            traceableId = jsonObject.getString(KEY_TRACEABLE_ID);
            statusName = jsonObject.getString(KEY_STATUS);
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(traceableId)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }

        Span span = ClueTracer.getTraceableById(traceableId, traceableType);
        span.finish(getStatus(statusName));
        onSuccess(wvCallBackContext, span);
    }

    /**
     * The name is upper-cased and then matched against Status constants. "failed" gives FAILED, an
     * empty or missing name gives SUCCESS, and a name such as "oops" with no matching constant
     * also gives FAILED.
     */
    private Status getStatus(String statusName) {
        if (TextUtils.isEmpty(statusName)) {
            return Status.SUCCESS;
        }
        try {
            statusName = statusName.toUpperCase();
            return Status.valueOf(statusName);
        } catch (IllegalArgumentException e) {
            return Status.FAILED;
        }
    }

    /**
     * The parent is chosen in this order. If spanWithCurrentActivity is "true", the span hangs off
     * the current activity. Otherwise a cached parentId is used, and failing that the first cached
     * span whose scenes equal scene and whose name equals parentTraceableName. If none match, the
     * page gets "not found".
     */
    private void startSpan(String params, WVCallBackContext wvCallBackContext) {
        String scene;
        String spanName;
        String parentId;
        String parentName;
        boolean withCurrentActivity;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            scene = jsonObject.getString(KEY_SCENE);
            spanName = jsonObject.getString(KEY_SPAN_NAME);
            parentId = jsonObject.getString(KEY_PARENT_TRACEABLE_ID);
            parentName = jsonObject.getString(KEY_PARENT_TRACEABLE_NAME);
            // Only the text "true" turns this on. A JSON boolean true also reads as "true" through
            // getString, while a missing field gives null and stays off.
            withCurrentActivity = KEY_TRUE.equals(jsonObject.getString(KEY_SPAN_WITH_CURRENT_ACTIVITY));
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(spanName)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (withCurrentActivity) {
            onSuccess(wvCallBackContext, ClueTracer.startActivitySpan(spanName));
            return;
        }
        // A parentId that is present but not in the cache does not fail here. It falls through to
        // the scene and name search below.
        if (!TextUtils.isEmpty(parentId)) {
            Span parent = ClueTracer.traceables.getCache(parentId);
            if (parent != null) {
                onSuccess(wvCallBackContext, ClueTracer.startSpanNow(spanName, parent));
                return;
            }
        }
        if (TextUtils.isEmpty(scene)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        for (Span span : ClueTracer.traceables.values()) {
            // scene is known to be non-null here. A null parentName never equals a span name, so
            // without a parent name this search cannot succeed.
            if (span.scenes.equals(scene) && span.name.equals(parentName)) {
                onSuccess(wvCallBackContext, ClueTracer.startSpanNow(spanName, span));
                return;
            }
        }
        wvCallBackContext.error(KEY_RESULT_ERROR_NOT_FOUND);
    }

    private void startTrace(String params, WVCallBackContext wvCallBackContext) {
        String scene;
        JSONObject traceContext;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            scene = jsonObject.getString(KEY_SCENE);
            traceContext = jsonObject.getJSONObject(KEY_TRACE_CONTEXT);
        } catch (Exception e) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        if (TextUtils.isEmpty(scene)) {
            wvCallBackContext.error(KEY_RESULT_ERROR_STATUS);
            return;
        }
        // Every traceContext value becomes text through string concatenation, so a null value is
        // stored as "null" and a number 5 as "5".
        TagBuilder custom = new TagBuilder();
        if (traceContext != null) {
            for (Map.Entry<String, Object> data : traceContext.entrySet()) {
                custom.putLegacy(data.getKey(), "" + data.getValue());
            }
        }
        onSuccess(wvCallBackContext, ClueTracer.startTraceWithParams(scene, custom));
    }

    private void onSuccess(WVCallBackContext wvCallBackContext, Span span) {
        onSuccess(wvCallBackContext, span, null);
    }

    /**
     * Root spans are reported under traceId and traceName, and every other span under spanId and
     * spanName. The page can therefore tell which kind it got from the keys alone.
     */
    private void onSuccess(WVCallBackContext wvCallBackContext, Span span, HashMap<String,String> logTags) {

        WVResult wvResult = new WVResult();
        if (span == null) {
            wvCallBackContext.success(wvResult);
            return;
        }
        if (span instanceof RootSpan) {
            wvResult.addData(KEY_TRACE_ID, span.getId());
            wvResult.addData(KEY_TRACE_NAME, span.getName());
        } else {
            wvResult.addData(KEY_SPAN_ID, span.getId());
            wvResult.addData(KEY_SPAN_NAME, span.getName());
        }

        if (logTags != null){
            wvResult.addData(KEY_LOG_TAGS, logTags);
        }

        wvCallBackContext.success(wvResult);
    }

    /**
     * The host whitelist is read from this Orange namespace and key. The comma-separated default
     * applies when no value is configured there.
     */
    private static final String ORANGE_WV_NAMESPACE = "yk_wv_config";
    private static final String ORANGE_WV_KEY_WHITELIST="whiteList";
    private static final String YOUKU_DOMAIN_DEFAULT="youku,tudou,laifeng,taobao,alipay,tmall,tanx,ele.me,elenet.me,eleme.cn,taopiaopiao";
    private boolean isYKTrustUrl(String url) {

        // A URL is accepted when either the WindVane config check or the local host match accepts
        // it.
        return android.taobao.windvane.config.m.q(url) ||ykTrustedUrlImpl(url);
    }

    private boolean ykTrustedUrlImpl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The list is fetched again on every call, so whitelist changes apply to the next bridge
        // call without restarting.
        String list=OrangeConfig.getInstance().getConfig(ORANGE_WV_NAMESPACE, ORANGE_WV_KEY_WHITELIST, YOUKU_DOMAIN_DEFAULT);
        try {
            URL u=new URL(url);
            String host=u.getHost();
            if(!TextUtils.isEmpty(list)){
                String [] domains = list.split(",");
                if(domains!=null){
                    for (String domain : domains) {
                        if(hostMatches(host, domain)){
                            return true;
                        }
                    }
                }
            }

        } catch (Throwable e) {
           // A malformed URL, or any other failure, is printed and ends as false, so the page is
           // treated as untrusted.
           e.printStackTrace();
        }

        return false;
    }

    private static boolean hostMatches(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(domain.trim())) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (h.equals(d) || h.endsWith("." + d)) {
            return true;
        }
        int i = h.lastIndexOf('.');
        if (i <= 0) {
            return false;
        }
        String rest = h.substring(0, i);
        return rest.equals(d) || rest.endsWith("." + d);
    }

}
