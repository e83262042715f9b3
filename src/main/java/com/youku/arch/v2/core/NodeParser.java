/*
 * Builds a tree of Node objects from fastjson data. Each call copies the scalar fields and the
 * data, config and layout objects. It parses the header and every entry of "nodes" recursively
 * with the new node as parent. Render entries and style entries are converted into typed objects.
 * Nodes that end up empty under one specific rule are dropped, which propagates upward because
 * callers skip null children.
 */
package com.youku.arch.v2.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 *
 * 节点解析器
 *
 */
public class NodeParser {

    /**
     * 解析最顶层的Node
     */
    public static Node parse(JSONObject jsonObject) {
        // The top-level node gets no parent.
        return parse(null, jsonObject);
    }

    /**
     * 解析组件Node
     */
    public static Node parse(Node parent, JSONObject rawData) {
        // A null object yields null, and the child loop below drops such results.
        if (rawData == null) {
            return null;
        }

        // A missing id, level or type reads as 0 and a missing more as false, following fastjson's
        // getIntValue and getBooleanValue defaults; absent object fields stay null.
        Node node = new Node();

        // The parent link is set before header and children are parsed, so they can reach this
        // node during their own parse.
        node.parent = parent;

        // 尝试从配置中提取 id
        node.id = rawData.getIntValue("id");

        // 尝试从配置中提取 level
        node.level = rawData.getIntValue("level");

        // 尝试从配置中提取 type
        node.type = rawData.getIntValue("type");

        // 尝试从配置中提取 more
        node.more = rawData.getBooleanValue("more");

        // 尝试从配置中提取 data
        node.data = rawData.getJSONObject("data");

        // 尝试从配置中提取 config
        node.config = rawData.getJSONObject("config");

        // 尝试从配置中提取 layout
        node.layout = rawData.getJSONObject("layout");

        // 尝试从配置中提取 header
        JSONObject jsonObject = rawData.getJSONObject("header");
        if (jsonObject != null) {
            // The header is parsed as a full Node with this node as parent. It can come back null
            // under the empty-children rule further down.
            node.header = parse(node, jsonObject);
        }

        // 保存原始 json
        node.rawJson = rawData;

        // 尝试从配置中提取 Render 列表
        JSONArray renderArray = rawData.getJSONArray("render");
        // Render entries are only set when the array is present and non-empty; otherwise the
        // node's render is left untouched.
        if (renderArray != null && renderArray.size() > 0) {
            ArrayList<Render> renderList = new ArrayList<>();
            node.setRender(renderList);
            for (int i = 0; i < renderArray.size(); i++) {
                Render render = JSON.toJavaObject(renderArray.getJSONObject(i), Render.class);
                renderList.add(render);
            }
        }

        // 解析 style
        if (rawData.get("style") instanceof JSONArray) {
            // An array style becomes a list of Style objects bound field by field through
            // JSON.toJavaObject, each without a visitor.
            JSONArray styleArray = rawData.getJSONArray("style");
            if (styleArray != null && styleArray.size() > 0) {
                ArrayList<Style> styleList = new ArrayList<>();
                node.styleList = styleList;
                for (int i = 0; i < styleArray.size(); i++) {
                    Style style = JSON.toJavaObject(styleArray.getJSONObject(i), Style.class);
                    styleList.add(style);
                }
            }
        } else {
            // An object style goes through Style.setData, which also builds a StyleVisitor and CSS
            // binder when the object is non-empty.
            JSONObject styleObject = rawData.getJSONObject("style");
            if (styleObject != null) {
                Style style = new Style();
                style.setData(styleObject);
                node.style = style;
            }
        }

        // 尝试从配置中提取 children
        JSONArray jsonArray = rawData.getJSONArray("nodes");
        if (jsonArray != null && jsonArray.size() > 0) {
            node.children = new ArrayList<>(jsonArray.size());

            for (int i = 0; i < jsonArray.size(); i++) {
                Node child = parse(node, jsonArray.getJSONObject(i));
                // Filtered or null children are skipped, so the children list can end up shorter
                // than the JSON array.
                if (child != null) {
                    node.children.add(child);
                }
            }

            // 过滤 children 为空、type 为 0 且 level 为 1 的 Node
            if (node.children.isEmpty() && node.getType() == 0 && node.getLevel() == 1) {
                // Applies only when "nodes" was present and non-empty but every child parsed to
                // null. For example, type 0 and level 1 with a single child that was itself
                // filtered makes this node null as well. A node with no "nodes" key is always
                // kept.
                return null;
            }
        }

        return node;
    }

}
