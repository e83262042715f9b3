/*
 * Orders map entries by key alone in natural case-sensitive String order, ignoring the value
 * lists.
 */
package com.youku.axp.egg.fragment

class CodecKeyComparator : Comparator<MutableMap.MutableEntry<String, MutableList<String>>> {
    override fun compare(o0: MutableMap.MutableEntry<String, MutableList<String>>,
                         o1: MutableMap.MutableEntry<String, MutableList<String>>): Int {
        return compareValues(o0.key, o1.key)
    }
}
