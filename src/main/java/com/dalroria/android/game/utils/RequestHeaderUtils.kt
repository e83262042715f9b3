/*
 * Builds the fixed set of HTTP header values describing the device and OS, with the brand and
 * model made header-safe.
 */
package com.dalroria.android.game.utils

import android.os.Build
import com.youku.mtop.common.SystemInfo
import java.net.URLEncoder

object RequestHeaderUtils {
    fun headers(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["osType"] = "Android"
        headers["osVersion"] = Build.VERSION.RELEASE
        headers["deviceId"] = SystemInfo().deviceId
        var deviceType = ""
        // If encoding fails, the header is sent as an empty string.
        try {
            deviceType = encodeValue(Build.BRAND + " " + Build.MODEL)!!
        } catch (e: java.lang.Exception) {
        }
        headers["deviceType"] = deviceType
        headers["platSys"] = "youku"
        return headers
    }

    /**
     * Removes newlines, then URL-encodes the whole value only if some character is a control
     * character or outside printable ASCII. Plain text such as a brand and model with spaces comes
     * back unchanged. A null input yields the text "null".
     */
    private fun encodeValue(value: String?): String? {
        var value = value ?: return "null"
        value = value.replace("\n", "")
        var needEncode = false
        for (i in 0 until value.length) {
            val c = value[i]
            if (c.toInt() <= 31 || c.toInt() >= 127) {
                needEncode = true
                break
            }
        }
        if (needEncode) {
            value = URLEncoder.encode(value, "UTF-8")
        }
        return value
    }
}
