/*
 * Appends key=value to a URL without encoding, choosing ? or & from the URL's current form; a null
 * url gives an empty string.
 */
package com.dalroria.android.channel_router

object UrlParamUtils {

    fun appendQueryParam(url: String?, key: String?, value: String?): String {
        if (url == null) return ""
        if (key == null || value == null) return url

        // For example: a becomes a?k=v, a?x=1 becomes a?x=1&k=v, and a? becomes a?k=v&.
        return when {
            url.contains("?") -> when {
                url.endsWith("?") || url.endsWith("&") -> "$url$key=$value&"
                else -> "$url&$key=$value"
            }
            else -> "$url?$key=$value"
        }
    }
}
