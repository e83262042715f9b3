/*
 * Splits a URL string into the part before its query and a map of query parameters. It also
 * produces a form with no scheme and no query that is used as a lookup key.
 */
package com.youku.arch.preload.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {
    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }

    /**
     * 解析Url
     * @return 解析后的url信息，包含baseurl跟各个参数
     */
    public static UrlEntity parseUrl(String url) {
        UrlEntity entity = new UrlEntity();
        if (url == null) {
            return entity;
        }
        url = url.trim();
        if (url.equals("")) {
            return entity;
        }
        // Only the text between the first and second '?' is read as the query. A trailing '?'
        // leaves a single piece after the split, so params stays null.
        String[] arrSplit = url.split("\\?");
        entity.baseUrl = arrSplit[0];
        if (arrSplit.length == 1) {
            return entity;
        }
        String strAllParam = arrSplit[1]; // arrSplit[1]是参数
        arrSplit = strAllParam.split("&");
        entity.params = new HashMap<>();
        for (String param : arrSplit) {
            // The limit of 2 keeps any later '=' in the value, so "k=a=b" gives k -> "a=b", and a
            // bare "k" maps to "". Duplicate keys keep the last value, and values are not
            // URL-decoded.
            String[] strSingleParamArr = param.split("=", 2);
            if (strSingleParamArr.length != 2) {
                entity.params.put(strSingleParamArr[0], "");
            } else {
                entity.params.put(strSingleParamArr[0], strSingleParamArr[1]);
            }
        }
        return entity;
    }

    public static String toBaseUrl(String realurl) {
        String baseUrl = realurl;
        if (baseUrl.indexOf('?') != -1) {
            baseUrl = baseUrl.substring(0, baseUrl.indexOf('?'));
        }
        if (baseUrl.startsWith("http://")) {
            baseUrl = baseUrl.substring("http://".length());
        } else if (baseUrl.startsWith("https://")) {
            baseUrl = baseUrl.substring("https://".length());
        }
        return baseUrl;
    }
}
