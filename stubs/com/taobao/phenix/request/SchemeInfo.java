// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.request;

/** Builds and reads the URL forms the loader accepts besides http(s): res://id and file paths. */
public class SchemeInfo {
    public static final String RES_PREFIX = "res://";

    public static String wrapRes(int resId) {
        return RES_PREFIX + resId;
    }

    public static String wrapFile(String path) {
        if (path == null || path.startsWith("file://")) {
            return path;
        }
        return "file://" + path;
    }

    /** The drawable id of a res:// URL, or 0. */
    public static int parseResId(String url) {
        if (url == null || !url.startsWith(RES_PREFIX)) {
            return 0;
        }
        String rest = url.substring(RES_PREFIX.length());
        int slash = rest.lastIndexOf('/');
        try {
            return Integer.parseInt(slash >= 0 ? rest.substring(slash + 1) : rest);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
