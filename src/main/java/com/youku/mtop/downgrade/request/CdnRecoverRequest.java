/*
 * Builds and sends a downgrade recovery GET request from a method config and a JSON payload.
 * prepareParams must run first: collectKeys gathers the configured keys, log keys, rules and fixed
 * keys, JsonParser reads their values from the JSON, and buildParams adds the token. The result is
 * split into the ordered key parameters and the log parameters, which are also joined into query
 * strings. getRequestUrl then appends gateway, method, version and a digest of the encoded key
 * parameters, and sendRequest fires it asynchronously. All instances share one static
 * StringBuilder.
 */
package com.youku.mtop.downgrade.request;

import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.mtop.downgrade.config.ConfigBean;
import com.youku.mtop.downgrade.config.DowngradeSwitches;
import com.youku.mtop.downgrade.report.DowngradeReporter;
import com.youku.mtop.downgrade.rule.RuleUtils;
import com.youku.mtop.downgrade.util.JsonParser;
import com.youku.mtop.downgrade.util.MtopLog;
import com.youku.mtop.downgrade.util.StringBuilderCache;
import com.youku.resource.utils.DebugSwitchUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CdnRecoverRequest {

    private String gateway = "";
    /**
     * Static, so every instance reuses one builder; buildRequestUrl turns it into a String before
     * returning so the next get() can clear it.
     */
    private static StringBuilderCache builderCache = new StringBuilderCache(128);
    private String defaultToken = "123";
    /**
     * Ordered as the config's keys list (plus a trailing token), which fixes the order fed to the
     * digest; null until prepareParams runs.
     */
    private LinkedHashMap<String, String> recoverParams;
    private LinkedHashMap<String, String> logParams;
    private Map<String, String> allParams;
    private String logQuery;
    private String fullQuery;

    /**
     * Sends through DegradableNetwork and reports results only to networkListener. The token
     * header is added only in debug builds.
     */
    public void sendRequest(NetworkListener networkListener, String url, String token) {
        Network networkImpl = new DegradableNetwork(AppInfoProvider2.getAppContext());
        Request request = new RequestImpl(url);
        request.setMethod("GET");
        if (DebugSwitchUtils.isDebugEnabled()) {
            request.addHeader("", token);
        }
        networkImpl.asyncSend(request, null, null, networkListener);
        if (MtopLog.isEnable()) {
            MtopLog.logDebug("CDNRecoverRequest", "doCDNRecoverRequest requestUrl is " + url);
        }
    }

    /**
     * Returns null if prepareParams has not run or the config lacks method, version or a non-empty
     * keys list. Example: gateway G, method m, version 1.0 gives G + "m/1.0/" + digest.
     */
    private String buildRequestUrl(ConfigBean.MethodsBean methodsBean) {
        StringBuilder builder = builderCache.get();
        if (methodsBean == null || recoverParams == null) {
            return null;
        }
        if (TextUtils.isEmpty(methodsBean.getMethod()) || methodsBean.getKeys() == null
                || (methodsBean.getKeys() != null && methodsBean.getKeys().isEmpty())
                || TextUtils.isEmpty(methodsBean.getVersion())) {
            return null;
        }
        // Stored on the instance, so the last built URL decides the gateway value.
        this.gateway = methodsBean.getGateway();
        builder.append(this.gateway).append(methodsBean.getMethod()).append("/")
                .append(methodsBean.getVersion()).append("/")
                .append(signParams(recoverParams));
        return builder.toString();
    }

    public Map<String, String> getAllParams() {
        return this.allParams;
    }

    /**
     * Returns null before prepareParams has run, for an empty key, or for a key with no value.
     */
    public String getParam(String key) {
        if (allParams == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = allParams.get(key);
        return value;
    }

    public String getRequestUrl(ConfigBean.MethodsBean methodsBean) {
        return buildRequestUrl(methodsBean);
    }

    /**
     * Must run before getRequestUrl, getParam and the query getters. Each call replaces all
     * derived fields except fullQuery, which is set only while the log-key switch is on and
     * otherwise keeps its earlier value.
     */
    public void prepareParams(ConfigBean.MethodsBean methodBean, JSONObject data) {
        List<String> rules = RuleUtils.parseMethodRules(methodBean);
        Map<String, String> allParams = buildParams(methodBean, data, rules);
        this.recoverParams = selectKeyParams(methodBean, allParams);
        this.logParams = selectLogParams(methodBean, allParams);
        this.allParams = allParams;
        this.logQuery = DowngradeReporter.joinValues(this.logParams);
        if (DowngradeSwitches.isRequestForLogKeyEnabled()) {
            this.fullQuery = DowngradeReporter.joinValues(this.recoverParams) + "&" + this.logQuery;
        }
    }

    public String getLogQuery() {
        return this.logQuery;
    }

    public String getFullQuery() {
        return this.fullQuery;
    }

    /**
     * If the config's keys list lacks "token", token is added to that same list, so the bean
     * itself changes and later calls see the extra key. Missing values become empty strings,
     * keeping every key in the digest input.
     */
    private LinkedHashMap<String, String> selectKeyParams(ConfigBean.MethodsBean methodBean, Map<String, String> allParams) {
        if (methodBean == null || TextUtils.isEmpty(methodBean.getMethod()) || TextUtils.isEmpty(methodBean.getVersion())) {
            return new LinkedHashMap<String, String>();
        }
        List<String> keys = methodBean.getKeys();
        if (keys != null && !keys.contains("token")) {
            keys.add("token");
        }
        return JsonParser.pickValues(allParams, keys, true);
    }

    /**
     * Unlike key params, empty key names are kept here, and the log keys list is not changed.
     */
    private LinkedHashMap<String, String> selectLogParams(ConfigBean.MethodsBean methodBean, Map<String, String> allParams) {
        if (methodBean == null || TextUtils.isEmpty(methodBean.getMethod()) || TextUtils.isEmpty(methodBean.getVersion())) {
            return new LinkedHashMap<String, String>();
        }
        List<String> logKeys = methodBean.getLogKeys();
        return JsonParser.pickValues(allParams, logKeys, false);
    }

    /**
     * A null data object gives an empty map, not null. The token entry is always written last and
     * overrides any "token" value read from the JSON. The config token wins over defaultToken when
     * non-empty.
     */
    public Map<String, String> buildParams(ConfigBean.MethodsBean methodsBean, JSONObject data, List<String> rules) {
        Map<String, String> valuesFromJson = JsonParser.extractValues(data, collectKeys(methodsBean, rules));
        if (valuesFromJson == null) {
            valuesFromJson = new HashMap<>();
        }
        String token = methodsBean == null ? null : methodsBean.getToken();
        if (TextUtils.isEmpty(token)) {
            valuesFromJson.put("token", defaultToken);
        } else {
            valuesFromJson.put("token", token);
        }
        return valuesFromJson;
    }

    /**
     * Collected in a set, so a key named both as a log key and as a key is looked up once. Returns
     * an empty set when the bean lacks method or version, so nothing is read from the JSON.
     */
    private Set<String> collectKeys(ConfigBean.MethodsBean methodsBean, List<String> rules) {
        Set<String> requestedKeys = new HashSet<>();
        if (methodsBean == null || TextUtils.isEmpty(methodsBean.getMethod())
                || TextUtils.isEmpty(methodsBean.getVersion())) {
            return requestedKeys;
        }
        List<String> logKeys = methodsBean.getLogKeys();
        if (logKeys != null && !logKeys.isEmpty()) {
            requestedKeys.addAll(logKeys);
        }
        List<String> keys = methodsBean.getKeys();
        if (keys != null && !keys.isEmpty()) {
            requestedKeys.addAll(keys);
        }
        if (rules != null && !rules.isEmpty()) {
            requestedKeys.addAll(rules);
        }
        // These four paths are always requested, so their values appear in getAllParams even when
        // no config lists them.
        requestedKeys.add("ms_codes");
        requestedKeys.add("params.recover_type");
        requestedKeys.add("params.cdn_page_info");
        requestedKeys.add("cdn_page_info");
        return requestedKeys;
    }

    /**
     * Joins entries as key=value in map order and skips null keys. Example: id=5, type empty,
     * token t gives "id=5&type=&token=t".
     */
    private String encodeQuery(Map<String, String> args) {
        if (args == null || args.isEmpty()) {
            return "";
        }
        StringBuilder paramsBuilder = new StringBuilder(64);
        try {
            Set<Map.Entry<String, String>> entries = args.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (entry.getKey() != null) {
                    paramsBuilder.append(entry.getKey()).append("=")
                            .append(nullToEmpty(entry.getValue()))
                            .append("&");
                }
            }
            // Drops the trailing '&'. If every key was null the builder is empty, the call throws,
            // and the catch returns an empty string.
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        } catch (Exception e) {
            if (MtopLog.isEnable()) {
                MtopLog.logError("CDNRecoverRequest", "encodeQueryParams e is " + e.getMessage());
            }
        }
        return paramsBuilder.toString();
    }


    /**
     * Dumps every parameter when logging is on, then returns null for an empty map, else the
     * digest of the encoded query.
     */
    private String signParams(Map<String, String> params) {
        if(MtopLog.isEnable()){
            MtopLog.logError("CDNRecoverRequest","----conStructRequestParams----");

            for(String key : params.keySet()){
                MtopLog.logDebug("CDNRecoverRequest","key:"+key+" :"+ params.get(key));
            }
        }
        if (params == null || params.isEmpty()) {
            return null;
        }
        String sign = getMd5(encodeQuery(params));
        return sign;
    }

    /**
     * The switch picks the digest routine: md5Digest hashes the default-charset bytes, while
     * Md5Util.md5 hashes UTF-8 bytes and returns an empty string for empty input.
     */
    private String getMd5(String content) {
        if (DowngradeSwitches.isOldMd5Enabled()) {
            return md5Digest(content);
        }
        return Md5Util.md5(content);
    }

    private String md5Digest(String plainText) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("");
            md5.update(plainText.getBytes());
            byte[] b = md5.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            // Makes each signed byte unsigned and pads it to two hex digits. Example: byte -1
            // becomes 255, "ff"; byte 10 becomes "0a".
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private String nullToEmpty(String v) {
        return v == null ? "" : v;
    }

    public static class Md5Util {

        private final static char[] DIGITS_LOWER = {};
        private final static char[] DIGITS_UPPER = {};

        public static char[] encodeHex(byte[] data) {
            return encodeHex(data, true);
        }

        public static char[] encodeHex(byte[] data, boolean toLowerCase) {
            return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
        }

        /**
         * Output is twice the input length, high nibble first. Example: byte 0x3C looks up digits
         * 3 and 12.
         */
        protected static char[] encodeHex(byte[] data, char[] toDigits) {
            int l = data.length;
            char[] out = new char[l << 1];
            // two characters form the hex value.
            for (int i = 0, j = 0; i < l; i++) {
                out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
                out[j++] = toDigits[0x0F & data[i]];
            }
            return out;
        }

        /**
         * Any failure is logged and an empty string returned, so callers never get null.
         */
        public static String md5(String content) {
            String rs = "";

            if (TextUtils.isEmpty(content)) {
                return rs;
            }

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("");
                rs = new String(encodeHex(messageDigest.digest(content.getBytes("utf-8"))));
            } catch (Throwable e) {
                MtopLog.logError("CDNRecoverRequest","MD5Util md5 error, content:" + content + " " + e.getMessage());
            }
            return rs;
        }
    }

}
