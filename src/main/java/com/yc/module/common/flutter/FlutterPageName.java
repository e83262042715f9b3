/*
 * Route names for three Flutter pages, shared as string constants.
 */
package com.yc.module.common.flutter;

public interface FlutterPageName {
    public static final String ALBUM_INTRODUCE = "/album_introduce";
    public static final String SEARCH_FILTER = "/search_filter";
    public static final String SEARCH_RESULT = "/search_result";
}
