/*
 * Mutable holder for one network request's settings: URL, method, timeouts, headers and
 * parameters, plus Mtop API fields such as apiName, version and the tokens. create() returns an
 * instance with the field defaults, and callers change it through setters or by adding entries to
 * the maps that the getters return. getKey derives a lookup key from apiName and version. Nothing
 * is validated or synchronized, so an instance should be filled in before it is shared.
 */
package com.youku.network;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class NetworkRequest2 {

    /**
     * 10000 by default, and the same default applies to readTimeout, writeTimeout and sendTimeout.
     * The setters accept any int, including 0 or negative values.
     */
    private int connectTimeout = 10000;

    private int readTimeout = 10000;

    /**
     * The string method and methodEnum are independent fields that both default to GET. Setting
     * one does not update the other.
     */
    private String method = "GET";

    private String url;

    private String charset = "UTF-8";

    private boolean autoRedirect = true;

    /**
     * retryTimes and maxRetries are separate counters that both default to 2, and neither one
     * affects the other in this class.
     */
    private int retryTimes = 2;

    /**
     * These maps start empty and are returned live by their getters, so entries added through a
     * getter reach the request directly.
     */
    private Map<String, String> headers = new HashMap<>();

    private Map<String, String> params = new HashMap<>();

    private String bizType = "undefined";

    /**
     * Defaults to an empty JSON object rather than null, so a caller that reads data always gets a
     * string unless setData(null) is called.
     */
    private String data = "{}";

    private String accessToken;

    private String ttid;

    private String securityToken;

    private String apiName; // 接口名称

    private String version; // 接口版本

    private String ip;

    private String host;

    private boolean needWua;

    private boolean needSession;

    private boolean useCache;// 是否使用使用缓存

    private boolean needLogin;

    private String rawBody;

    private String jsonBody;

    private String deviceId;
    private String utdid;
    private String signKey;

    private Map<String, String> queryParams = new HashMap<>();

    private Map<String, String> formParams = new HashMap<>();

    private int maxRetries = 2;

    private int writeTimeout = 10000;

    private int sendTimeout = 10000;

    private MethodEnum methodEnum = MethodEnum.GET;

    /**
     * -1 by default, and setPriority stores any int without range checks.
     */
    private int priority = -1;

    private NetworkResponse2 response;

    @Deprecated
    private boolean needEcode;

    private String openAppKey;
    private Mtop mtop;
    private String customDomain; // 自定义域名
    private ProtocolEnum protocol; // 协议类型
    /**
     * Unlike headers, params, queryParams and formParams, this map starts as null, so a caller
     * must check getDataParams() for null before reading it.
     */
    private Map<String, String> dataParams;

    private boolean cacheEnabled = true;

    private boolean sslVerify = true;

    public static NetworkRequest2 create() {
        return new NetworkRequest2();
    }

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * HashMap.put replaces any earlier value for the same name, so adding a duplicate header keeps
     * only the last value.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Replaces the whole map reference instead of merging, so earlier entries are dropped. Passing
     * null makes getParams() return null.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Deprecated
    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public ProtocolEnum getProtocol() {
        return protocol;
    }

    public String getCustomDomain() {
        return customDomain;
    }

    public void setCustomDomain(String customDomain) {
        this.customDomain = customDomain;
    }

    public String getTtid() {
        return ttid;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getOpenAppKey() {
        return openAppKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isNeedWua() {
        return needWua;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public Mtop getMtop() {
        return mtop;
    }

    /**
     * The key exists only when both apiName and version are non-blank. Otherwise null is returned,
     * so callers must treat a null key as "no key" rather than as a value. Both parts go to
     * StringUtils.concatStr2LowerCase, so names that differ only in letter case give the same key.
     */
    public String getKey() {
        if (StringUtils.isBlank(apiName) || StringUtils.isBlank(version)) {
            return null;
        } else {
            return StringUtils.concatStr2LowerCase(apiName, version);
        }
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * A repeated name overwrites the earlier value in queryParams, just as addHeader does for
     * headers.
     */
    public void addQueryParam(String name, String value) {
        queryParams.put(name, value);
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public int getSendTimeout() {
        return sendTimeout;
    }

    public void setSendTimeout(int sendTimeout) {
        this.sendTimeout = sendTimeout;
    }

    public MethodEnum getMethodEnum() {
        return methodEnum;
    }

    public void setMethodEnum(MethodEnum methodEnum) {
        this.methodEnum = methodEnum;
    }

    public NetworkResponse2 getResponse() {
        return response;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSslVerify() {
        return sslVerify;
    }

    public void setSslVerify(boolean sslVerify) {
        this.sslVerify = sslVerify;
    }

    public String getBizType() {
        return bizType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUtdid() {
        return utdid;
    }

    public String getSignKey() {
        return signKey;
    }
}
