/*
 * Builds synthetic ItemHolder<Node> trees without server data. Each method assembles a JSON
 * level-2 node that wraps one level-3 child of the same type. It passes that node to
 * NodeParser.parse and stores the result, together with the type, in a new ItemHolder bound to the
 * given context. createTabsNode also gives the child a data.tabs array built from qualifying
 * sub-nodes.
 */
package com.youku.arch.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeParser;

import java.util.List;

public class NodeBuilder {

    /**
     * The child node carries only a level and a type, with no data.
     */
    public static ItemHolder<Node> createTypeNode(int type, IContext context){
        JSONObject item1 = new JSONObject();
        item1.put("level", 3);
        item1.put("type", type);
        JSONArray nodes = new JSONArray();
        nodes.add(item1);
        JSONObject item2 = new JSONObject();
        item2.put("level", 2);
        item2.put("type", type);
        item2.put("nodes", nodes);
        ItemHolder<Node> itemHolder = new ItemHolder<Node>(context);
        itemHolder.setType(type);
        itemHolder.setData(NodeParser.parse(item2));
        return itemHolder;
    }

    public static ItemHolder<Node> createTabsNode(List<Node> subNodes, IContext context) {
        int type = 14907;
        JSONArray tabs = new JSONArray();
        // Only level-1 nodes whose data has a non-empty title become tabs. Serializing and
        // re-parsing gives each tab its own JSONObject, so later edits do not reach the source
        // node. An empty list yields an empty tabs array.
        for (Node node : subNodes) {
            if (node.getLevel() == 1 && node.getData() != null && !TextUtils.isEmpty(node.getData().getString("title"))) {
                tabs.add(JSON.parseObject(node.getData().toJSONString()));
            }
        }
        JSONObject item1 = new JSONObject();
        item1.put("level", 3);
        item1.put("type", type);

        JSONObject data = new JSONObject();
        data.put("tabs", tabs);
        item1.put("data", data);
        JSONArray nodes = new JSONArray();
        nodes.add(item1);
        JSONObject item2 = new JSONObject();
        item2.put("level", 2);
        item2.put("type", type);
        item2.put("nodes", nodes);
        ItemHolder<Node> itemHolder = new ItemHolder<Node>(context);
        itemHolder.setType(type);
        itemHolder.setData(NodeParser.parse(item2));
        return itemHolder;
    }

}
