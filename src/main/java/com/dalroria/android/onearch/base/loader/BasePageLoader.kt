/*
 * Loads a fragment's page modules, either from JSON handed in directly or from a network response
 * checked against fragment.msCode. findRootDataNode narrows a response to the first entry of its
 * "nodes" array, or falls back to the whole object. parseNode builds the node tree with no parent.
 */
package com.dalroria.android.onearch.base.loader

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.youku.arch.v3.IContainer
import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.io.IResponse
import com.youku.arch.v2.core.NodeParser
import com.youku.arch.v3.loader.PageLoader
import com.dalroria.android.onearch.base.page.BaseGenericFragment
import com.dalroria.android.onearch.base.util.NodeJsonHelper

open class BasePageLoader(val fragment: BaseGenericFragment, val container: IContainer<ModelValue>) : PageLoader(container) {

    /**
     * Clears the modules on the loader thread, then parses and builds new ones under the lock. If
     * parsing yields null, the modules stay cleared and loadingState is left unchanged.
     */
    fun loadData(data: JSONObject) {
        host.pageContext.runOnLoaderThread {
            host.clearModules()
            host.pageContext.runOnLoaderThreadLocked {
                val rootNode: Node? = parseNode(data)
                if (rootNode != null) {
                    createModules(rootNode, 1)
                    loadingState = 0
                }
            }
        }
    }

    override fun handleLoadSuccess(response: IResponse, index: Int) {
        // A response whose nodes fail the check skips the parent's success handling and is
        // finished as unsuccessful.
        if (NodeJsonHelper.hasNodes(response.jsonObject, fragment.msCode)) {
            super.handleLoadSuccess(response, index)
        } else {
            Log.e("BasePageLoader", "response data not valid")
            handleLoadFinish(response, false, index)
        }
    }

    override fun parseNode(response: JSONObject): Node? {
        // Passes null as the parent, so the parsed node becomes the root.
        return NodeParser.parse(null, response)
    }

    /**
     * Returns the input unchanged when the node data is null, has no "nodes" key, has an empty
     * array, or has a null first element. For nodes [A, B], only A is returned.
     */
    override fun findRootDataNode(jsonObject: JSONObject): JSONObject {
        var result = jsonObject
        var dataJson: JSONObject? = NodeJsonHelper.getNodeData(jsonObject, fragment.msCode)
        if (dataJson != null && dataJson.containsKey("nodes")) {
            val nodeArr = dataJson.getJSONArray("nodes")
            val nodeObj = if (nodeArr != null && nodeArr.size > 0) nodeArr.getJSONObject(0) else null
            if (nodeObj != null) {
                result = nodeObj
            }
        }
        return result
    }

    companion object {
        protected const val TAG = "BasePageLoader"
    }

}
