/*
 * Parses a load response into a node through the callback, attaches it at moduleIndex and marks
 * the response as success or failure.
 */
package com.dalroria.android.onearch.history

import com.alibaba.fastjson.JSONObject
import com.youku.arch.v3.core.Node
import com.youku.arch.v3.io.IResponse

/**
 * 加载成功回调逻辑的具体执行体
 */
class HandleLoadSuccessAction(
    private val response: IResponse,
    private val callback: HistoryCallback,
    private val moduleIndex: Int,
): () -> JSONObject? {
    override fun invoke(): JSONObject? {
        val json = response.jsonObject
        if (json == null) {
            return null
        }
        // item stays null unless parseNode yields a node, so markResponse runs exactly once either
        // way.
        var item: Node? = null
        val data = callback.prepareJson(json)
        HistoryHelper.formatter.format(data)
        val node = callback.parseNode(data)
        if (node != null) {
            callback.attachNode(node, moduleIndex)
            callback.markResponse(response, true)
            item = node
        }
        if (item == null) {
            callback.markResponse(response, false)
        }
        // Returns the raw response JSON, not the prepared data, even when parsing failed.
        return json
    }
}
