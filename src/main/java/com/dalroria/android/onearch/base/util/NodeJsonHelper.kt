/*
 * Reads the nested data.<msCode>.data object from fastjson and checks whether its first node has
 * its own nodes field.
 */
package com.dalroria.android.onearch.base.util

import com.alibaba.fastjson.JSONObject

/**
 * nodes字段判断
 */
class NodeJsonHelper {


    companion object {

        fun getNodeData(json: JSONObject?, msCode: String): JSONObject? {
            return json?.getJSONObject("data")?.getJSONObject(msCode)?.getJSONObject("data")
        }

        fun hasNodes(json: JSONObject?, msCode: String): Boolean {
            val data = getNodeData(json, msCode)
            // A missing array, an empty array or a first element that is not an object all give
            // null here, so the method returns false.
            val firstNode = data?.getJSONArray("nodes")?.getOrNull(0) as? JSONObject
            return firstNode?.containsKey("nodes") ?: false
        }

    }

}
