/*
 * Extracts the host, and the text after the host's first slash, from a URL string using regular
 * expressions.
 */
package com.youku.phone.freeflow.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlUtils {

    public static String getPath(String urlStr) {
        Pattern pattern = Pattern.compile("://" + getHost(urlStr) + "/", Pattern.CASE_INSENSITIVE);
        String[] arr = pattern.split(urlStr);
        return (arr == null || arr.length != 2) ? "" : arr[1];
    }

    public static String getHost(String url) {
        String host = "";
        // Group 2 captures everything up to the first slash after an optional http or https
        // scheme, so a port is kept, as in a.com:8080.
        Pattern pattern = Pattern.compile("(http://|https://)?([^/]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        try {
            if(matcher.find()) host = matcher.group(2);
        } catch (Throwable th) {
            FreeFlowErrorReporter.reportThrowable(th);
        }
        return host;
    }
}
