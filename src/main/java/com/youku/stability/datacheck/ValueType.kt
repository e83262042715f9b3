/*
 * Five value kinds: string, number, URL, map, array.
 */
package com.youku.stability.datacheck

enum class ValueType {
    STRING,
    NUMBER,
    URL,
    MAP,
    ARRAY
}
