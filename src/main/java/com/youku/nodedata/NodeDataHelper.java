/*
 * Reads values from the page node stored in an IContext's concurrent map under "pageData".
 * getPageNode fetches the node, getPageDataValue looks up a key in the node's raw JSON "data"
 * object, and getPageDataString chains the two for a String. A missing context, map, node, raw
 * JSON, data object or key yields null. In debuggable builds each value lookup is logged at error
 * level.
 */
package com.youku.nodedata;

import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class NodeDataHelper {

    public static String getPageDataString(IContext context, String key) {
        return getPageDataValue(getPageNode(context), key, String.class);
    }

    /**
     * A key present with a null value also returns null. getObject converts a present value to
     * clsz through fastjson's type conversion.
     */
    private static  <T> T getPageDataValue(Node node, String key, Class<T> clsz) {
        T obj = null;
        if (node != null && node.getRawJson() != null && node.getRawJson().getJSONObject("data") != null && node.getRawJson().getJSONObject("data").containsKey(key) ) {
            obj = node.getRawJson().getJSONObject("data").getObject(key, clsz);
        }
        if(AppInfoProvider2.isDebuggable()){
            LogUtils2.logErrorTagged("NodeDataHelper", "getPageDataValue key:"+key + " clssz:"+clsz.getName()+" value:"+obj);
        }
        return obj;
    }

    public static Node getPageNode(IContext context) {
        Node node = null;
        if(context!=null && context.getConcurrentMap()!=null){
            // The cast throws ClassCastException if the "pageData" entry is not a Node, and
            // nothing here catches it.
            node = (Node)context.getConcurrentMap().get("pageData");
        }
        return node;
    }
}
