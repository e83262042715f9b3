// Stands in for the openad library's url helpers: file name, query parameters, adding parameters.
package org.openad.common.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class URIUtil {

    /** The last path segment of the url, or "" when it has none. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment != null ? segment : "";
    }

    /** Every query parameter of the url; of a repeated name the first value. */
    public static Map<String, String> getAllQueryParameters(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** The url with name=value appended; the value is url-encoded when encode is true. */
    public static String addParameter(String url, String name, String value, boolean encode) {
        if (url == null || name == null) {
            return url;
        }
        String v = value == null ? "" : value;
        if (encode) {
            try {
                v = URLEncoder.encode(v, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always there.
            }
        }
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String sep = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + sep + name + "=" + v + fragment;
    }

    /** The url with every entry of params appended, in the map's order. */
    public static String addParameters(String url, Map<String, ?> params, boolean encode) {
        if (params == null) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            result = addParameter(result, entry.getKey(), value == null ? null : String.valueOf(value), encode);
        }
        return result;
    }
}
