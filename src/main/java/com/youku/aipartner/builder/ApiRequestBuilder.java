/*
 * Builds a gateway request from a config map given to each call and a Bundle stored earlier by
 * setRequestParams. build settles the bizKey from the bundle and the device's display modes, then
 * builds JSON params: paging, a gray flag, every bundle entry, and bizContext as a string. It also
 * picks the HTTP method and ms_codes, and reuses request ids per key through a static map.
 * Subclasses hook in through the append methods, onRequestBuilt, getMsCodes, getApiName and
 * getApiVersion. The bundle and context must be set before build.
 */
package com.youku.aipartner.builder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.yc.sdk.business.service.IAppConfig;
import com.youku.aipartner.widget.PreferenceUtils;
import com.youku.arch.RequestBuilder;
import com.youku.arch.data.Request;
import com.youku.arch.io.IRequest;
import com.youku.arch.page.IFeed;
import com.youku.arch.util.IdGenerator;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.core.ActivityContext;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.PageContext;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.basic.net.RequestConstants;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.responsive.util.ResponsiveUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.MethodEnum;

public class ApiRequestBuilder implements RequestBuilder {

    /**
     * Passed to setTimeout on every built request and not used for paging.
     */
    private static int pageSize = 10000;
    public static boolean globalFlag = false;
    private Request request;
    protected Map<String, Object> config;
    protected IContext context;
    /**
     * Static, so all builders share it: it maps a config key to the first reqId made for that key,
     * and this class only adds entries.
     */
    private static ConcurrentHashMap<Integer, Long> requestIds = new ConcurrentHashMap<>();
    protected Bundle bundle;
    /**
     * bizKey is the key in effect. normalBizKey remembers the last bizKey that was not one of the
     * four mode keys, so resolveBizKey can restore it when no mode is active.
     */
    private String bizKey = RequestConstants.yP;
    private String normalBizKey = RequestConstants.yP;
    /**
     * Records the key most recently added to requestIds.
     */
    int lastKey = -1;

    private String cacheTag;
    private JSONObject params;

    /**
     * Off by default. It gates both the mode-based bizKey resolution and the write of bizKey back
     * into the bundle.
     */
    private boolean reportEnabled = false;

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * config must be non-null. A cache value must be a Boolean and a requestStrategy value a Long,
     * or the casts throw.
     */
    @Override
    public final IRequest build(Map<String, Object> config) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("BasicRequestBuilder", "build config:" + config);
        }
        boolean cache = false;
        if (config.containsKey("cache")) {
            cache = (boolean) config.get("cache");
        }
        long requestStrategy = 2;
        if (config.containsKey("requestStrategy")) {
            requestStrategy = (long) config.get("requestStrategy");
        }
        // index changes only when the value is an Integer and otherwise stays 1. It matters later
        // for reqId reuse.
        int index = 1;
        if (config.get("index") instanceof Integer) {
            index = (int) config.get("index");
        }
        Bundle requestBundle = null;
        if(config.containsKey("bundle")) {
            requestBundle = (Bundle) config.get("bundle");
        }
        this.config = config;

        String nodeKey = null;
        // The bundle's bizKey replaces the field only when present. nodeKey is read only in that
        // case and is only logged.
        if(bundle!=null && bundle.getString("bizKey",null)!=null) {
            bizKey = bundle.getString("bizKey",null);
            nodeKey = bundle.getString("nodeKey", null);
        }
        // A mode key leaves normalBizKey as it was, and any other key updates it. Example: a
        // bundle bizKey of X sets normalBizKey to X. Elder mode then makes bizKey
        // youku_phone_elder. A later build with no bundle key and no mode active restores X.
        if ("YOUKU_PHONE_KIDS".equals(bizKey)
                || "PHONE_STUDYINHOME".equals(bizKey)
                || "youku_phone_elder".equals(bizKey)
                || "youku_phone_browse".equals(bizKey)) {
        } else {
            normalBizKey = bizKey;
        }
        String pageDataNodeKey = null;
        // pageDataNodeKey is used only in the debug log.
        if (context != null && com.youku.nodedata.NodeDataHelper.getPageNode(context) != null && com.youku.nodedata.NodeDataHelper.getPageNode(context).getData() != null) {
            pageDataNodeKey = com.youku.nodedata.NodeDataHelper.getPageNode(context).getData().getString("nodeKey");
        }
        // Runs after normalBizKey is updated so the restore path sees the latest key that is not a
        // mode key.
        resolveBizKey();
        String device = null;
        int debug = 0;
        // If a lookup throws, device is reset to null. debug keeps whatever was read, which is 0
        // if its own read failed.
        try {
            device =  YoukuInfoClient.getDebugCenterDevice(null);
            debug = YoukuInfoClient.getDebugCenterDebug(0);
            com.draralor.utils.LogUtils2.e("BasicRequestBuilder", "build device from DebugCenter device:" + device + " mBizKey:" + bizKey + " mNormalBizKey:" + normalBizKey + " isGray:" + debug);
        } catch (Exception e){
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
            device = null;
        }
        // Writes the resolved bizKey back into the shared bundle, so the bundle copy below and
        // later builds see it. This is skipped on node pages and when reporting is off.
        if (bundle != null && !isNodePage() && isReportEnabled()) {
            String oldBizKey = bundle.getString("bizKey");
            bundle.putString("bizKey", bizKey);
        }
        if (AppInfoProvider2.isDebuggable()) {
            com.draralor.utils.LogUtils2.d("BasicRequestBuilder", "build device:" + device + " mBizKey:" + bizKey + " debug:" + debug+ " nodeKey:" + nodeKey +" pageDataNodeKey:"+ pageDataNodeKey);

        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        //=== params build
        final JSONObject jsonParams = new JSONObject();

        // Only the key's presence counts. The retry flag takes precedence, so at most one of the
        // two flags is sent.
        if (config.containsKey("isPreFetchRetry")) {
            jsonParams.put("isPreFetchRetry", 1);
        } else if (config.containsKey("isPreFetch")) {
            jsonParams.put("isPreFetch", 1);
        }
        jsonParams.put("debug", 0);
        // gray is 1 only when the debug center returned exactly 1.
        jsonParams.put("gray", debug == 1 ? 1 : 0);
        // pageNo takes the raw index value even when it is not an Integer, unlike the local index
        // above.
        jsonParams.put("pageNo", config.get("index") != null ? config.get("index") : 1);

        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("BasicRequestBuilder", "debug pageNo: " + jsonParams.getString("pageNo") +  " " + context);
        }

        // Every bundle entry is copied as-is and can overwrite debug, gray or pageNo set above.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                jsonParams.put(key, bundle.get(key));
            }
        }

        // bizContext reuses the params' bizContext object when there is one, or else a new object,
        // and clarity is added either way. If reading it throws, an empty object without clarity
        // is used instead.
        JSONObject bizContext = null;
        try {
            if (jsonParams.containsKey("bizContext")) {
                if (jsonParams.getJSONObject("bizContext") != null) {
                    bizContext = jsonParams.getJSONObject("bizContext");
                } else {
                    bizContext = new JSONObject();
                }
            } else {
                bizContext = new JSONObject();
            }
            if (bizContext != null) {
                bizContext.put("clarity", com.youku.middlewareservice.provider.youku.feed.FeedProviderProxy.getShortVideoPreloadUPSClarity());
            }
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
            bizContext = new JSONObject();
        }

        // The subclass hook sees clarity but not yet routeParams or extParams.
        appendBizContext(bizContext);
        // routeParams is copied only when it is a non-empty String.
        if (config.get("routeParams")  != null && config.get("routeParams") instanceof String && !TextUtils.isEmpty((String)config.get("routeParams"))) {
            if (bizContext == null) {
                bizContext = new JSONObject();
            }
            bizContext.put("routeParams", config.get("routeParams"));
        }
        // The preference defaults to 1, meaning POST. A value of 0 also drops maldivesckey from
        // bizContext, and any other value leaves the method unset. Browse mode forces POST in
        // every case.
        String mtopPostConfig = PreferenceUtils.getString("mtop_post_config", "use_post", "1");
        LogUtils2.e("mtop_post_config", "BasicRequestBuilder mtop_post_config use_post:" + mtopPostConfig);
        if ("0".equals(mtopPostConfig)) {
            stringObjectMap.remove("method");
            if (bizContext != null) {
                bizContext.remove("maldivesckey");
            }
        } else if ("1".equals(mtopPostConfig)) {
            stringObjectMap.put("method", MethodEnum.POST);
        }

        if (com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy.isBrowseMode(AppInfoProvider2.getApplication())) {
            stringObjectMap.put("method", MethodEnum.POST);
        }

        if(bizContext == null) {
            bizContext = new JSONObject();
        }
        // Makes sure extParams exists as an object and keeps any existing one.
        JSONObject extParams = bizContext.getJSONObject("extParams");
        bizContext.put("extParams", extParams == null ? new JSONObject() : extParams);
        // bizContext is sent as a JSON string, not as a nested object. From here on, edits to the
        // bizContext object do not reach the params.
        jsonParams.put("bizContext", bizContext != null ? bizContext.toJSONString() : new JSONObject().toJSONString());
        // appendParams runs after bizContext has been turned into a string, so a subclass must
        // change the string or the other params.
        appendParams(jsonParams);

        // building session data
        try {
            // The session is taken from the first module of the page container, and only for feed
            // fragments. Any error leaves the session out.
            if (this.context instanceof PageContext && ((PageContext)this.context).getFragment() instanceof IFeed && ((IFeed)((PageContext)this.context).getFragment()).isFeed()) {
                ModuleValue moduleValue = ((IModule) ((PageContext)this.context).getPageContainer().getModules().get(0)).getProperty();
                if(moduleValue instanceof BasicModuleValue) {
                    jsonParams.put("session", ((BasicModuleValue)moduleValue).session);
                }
            }
        } catch (Throwable e) {
            // if fails, print the error in debuggable builds.
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }

        //=== params
        stringObjectMap.put("params", jsonParams.toJSONString());
        // Kept for getParams. Changes to it after this point do not alter the params string
        // already put in the map.
        this.params = jsonParams;
        //=== system info build
        stringObjectMap.put("system_info", com.yc.foundation.framework.service.ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject().toJSONString());
        //=== ms_codes build
        String msCodes = getMsCodes();

        // An empty getMsCodes result from a subclass falls back to the same environment-based
        // choice as the default.
        if (TextUtils.isEmpty(msCodes)) {
            int hostType = AppInfoProvider2.getEnvType();

            if(hostType == 2) {
                msCodes = RequestConstants.yO;
            } else {
                msCodes = "2019041100";
            }
        }
        stringObjectMap.put("ms_codes", msCodes);

        //== reqId
        long reqId;
        // An explicit reqId wins and must be a Long. Otherwise a new id is made and shared per
        // key, but only for page 1 and when refreshFeed is not "1". Example: two builds with key 5
        // and index 1 share the first id. A refresh gets a fresh id and leaves the map alone. The
        // key must be an Integer.
        if (config.containsKey("reqId")) {
            reqId = (long) config.get("reqId");
        } else {
            reqId = IdGenerator.getId();
            if (config.get("key") != null && index == 1 && !"1".equals(config.get("refreshFeed"))) {
                int key = (int) config.get("key");
                if (key != -1) {
                    if (requestIds.containsKey(key)) {// reuse the reqId already cached for this key
                        reqId = requestIds.get(key);
                    } else {
                        requestIds.put(key, reqId);
                        lastKey = key;
                    }
                }
            }
        }
        //=== params buildMapParams
        appendMapParams(stringObjectMap);
        // Runs after appendMapParams, so the bundle's appScene and appCaller replace entries a
        // subclass put under the same keys.
        updateExtraParams(stringObjectMap);
        this.request = new Request.Builder()
                .setRequestId(reqId)//reqId
                .setApiName(getApiName())//api name
                .setNeedSession(false)
                .setNeedCache(cache)//cache
                .setStrategy(requestStrategy)//strategy
                .setDataParams(stringObjectMap)
                .setTimeout(pageSize)
                .setVersion(getApiVersion())//apiVersion
                .build();

        // cacheTag is applied only when it is non-empty.
        if (!TextUtils.isEmpty(cacheTag)) {
            this.request.setCacheTag(cacheTag);
        }

        if (requestBundle != null) {
            this.request.setBundle(requestBundle);
        }


        // The hook runs after this.request is assigned and has its cache tag and bundle.
        onRequestBuilt();

        if (AppInfoProvider2.isDebuggable()) {
            String bizContextJsonStr = (getParams() != null) ? getParams().getString("bizContext") : null;
            String pageMode = "";

            if (bizContext != null) {
                pageMode = bizContext.getString("routeParams");
            }

            LogUtils2.d("BasicRequestBuilder", " bizContext : " + bizContextJsonStr);

            LogUtils2.d("BasicRequestBuilder", " nodeKey : " + nodeKey + "    routeParams : " + pageMode);
        }
        return this.request;
    }

    /**
     * Copies appScene and appCaller from the bundle to the top level of the request map, each only
     * when non-empty. Does nothing when there is no bundle.
     */
    private void updateExtraParams(Map<String, Object> stringObjectMap) {
        if ((null == bundle) || (null == stringObjectMap)) {
            return;
        }

        String appScene = bundle.getString("appScene");
        if (!TextUtils.isEmpty(appScene)) {
            stringObjectMap.put("appScene", appScene);
        }

        String appCaller = bundle.getString("appCaller");
        if (!TextUtils.isEmpty(appCaller)) {
            stringObjectMap.put("appCaller", appCaller);
        }
    }

    /**
     * Only a Bundle under the params key replaces the stored bundle. Anything else keeps the
     * previous one.
     */
    @Override
    public final void setRequestParams(Map<String, Object> params) {
        if(params != null && params.get("params") instanceof Bundle) {
            bundle = (Bundle) params.get("params");
        }
    }

    public JSONObject getParams() {
        return this.params;
    }

    public void appendBizContext(JSONObject bizContext) {

    }

    public void appendParams(JSONObject params) {

    }

    public void appendMapParams(Map<String, Object> params) { }

    public void onRequestBuilt() {

    }

    /**
     * Chooses between two fixed codes by environment type; type 2 gets the RequestConstants value.
     */
    public String getMsCodes() {
        return AppInfoProvider2.getEnvType() == 2?RequestConstants.yO:"2019041100";
    }

    /**
     * Uses a non-empty apiName from the bundle, otherwise the fixed gateway name; getApiVersion
     * below follows the same rule for apiVersion.
     */
    public String getApiName() {
        if (bundle != null) {
            String apiName = bundle.getString("apiName");
            if (!TextUtils.isEmpty(apiName)) {
                return apiName;
            }
        }
        return "mtop.youku.columbus.gateway.new.execute";
    }

    public String getApiVersion() {
        if (bundle != null) {
            String apiVersion = bundle.getString("apiVersion");
            if (!TextUtils.isEmpty(apiVersion)) {
                return apiVersion;
            }
        }
        return "1.0";
    }

    /**
     * Acts only when an app context exists and reporting is on. The pad key applies when
     * responsive layout is supported and isTudou is false. Then the modes take over in the order
     * browse, elder, adolescent, mode 4. With no mode active, a mode key left over from before
     * reverts to normalBizKey, while the pad key stays.
     */
    private void resolveBizKey() {
        Context context = AppInfoProvider2.getAppContext();
        if (context != null && isReportEnabled()) {
            if (ResponsiveUtil.isSupportResponsiveLayout()) {
                if (!AppInfoProvider2.isTudou()) {
                    bizKey = "youku_pad_client";
                }
            }
            if (com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy.isBrowseMode(context)) {
                bizKey = "youku_phone_browse";
            } else if (com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy.isElderMode(context)) {
                bizKey = "youku_phone_elder";
            } else if (com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy.isAdolescentMode(context)) {
                bizKey = "YOUKU_PHONE_KIDS";
            } else if (com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy.getMode(context) == 4) {
                bizKey = "PHONE_STUDYINHOME";
            } else {
                if ("youku_phone_browse".equals(bizKey)) {
                    bizKey = normalBizKey;
                }
                if ("youku_phone_elder".equals(bizKey)) {
                    bizKey = normalBizKey;
                }
                if ("YOUKU_PHONE_KIDS".equals(bizKey)) {
                    bizKey = normalBizKey;
                }
                if ("PHONE_STUDYINHOME".equals(bizKey)) {
                    bizKey = normalBizKey;
                }
            }
        }
    }

    /**
     * Reads the isNodePage flag from the activity bundle, found either directly or through a
     * PageContext whose base context is an ActivityContext. Returns false in any other case.
     */
    private final boolean isNodePage() {
        Bundle bundle = null;
        if (context instanceof ActivityContext) {
            ActivityContext activityContext = (ActivityContext) this.context;
            bundle = activityContext.getBundle();
        } else if (this.context instanceof PageContext && this.context.getBaseContext() instanceof ActivityContext) {
            ActivityContext activityContext = (ActivityContext) this.context.getBaseContext();
            bundle = activityContext.getBundle();
        }

        if (bundle != null) {
            return bundle.getBoolean("isNodePage", false);
        } else {
            return false;
        }
    }
}
