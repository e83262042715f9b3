/*
 * Returns the key's String value, or defValue when missing or non-String.
 */
package com.youku.stability.ext

fun Map<String, Any>.getStringParam(key: String, defValue: String): String {
    return try {
        this[key] as? String ?: defValue
    } catch (e: Exception) {
        defValue
    }
}
