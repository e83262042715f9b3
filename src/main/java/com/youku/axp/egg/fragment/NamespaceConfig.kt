package com.youku.axp.egg.fragment

import com.alibaba.fastjson.JSON
import com.youku.arch.beast.apas.Apas
import java.util.Arrays

/**
 * Maps every APS namespace, sorted by name, to its config entries as "key=value".
 */
fun getNamespaceConfigs(): HashMap<String, List<String>> = getData()


private fun getData(): HashMap<String, List<String>> {

    // 所有配置
    val data = LinkedHashMap<String, List<String>>()
    val allNamespace = Apas.getInstance().allNamespaces
    // Sorts the array in place; the LinkedHashMap then keeps that order.
    Arrays.sort(allNamespace)

    allNamespace.forEach {
        val keyList = ArrayList<String>()
        // The empty list is stored first, so a namespace with no config still appears with no
        // entries.
        data[it] = keyList
        val ns = Apas.getInstance().getNamespace(it)
        ns?.also {
            // Only the config at index 0 is read, and its value is parsed as a JSON object.
            val value = ns.getConfig(0)?.configValue
            // value 转 json
            val obj = try { JSON.parseObject(value) } catch (e: Exception) { null } ?: return@also
            for (key in obj.keys) {
                // key = value
                keyList.add(key + "=" + obj.getString(key))
            }
        }
    }
    return data
}
