/*
 * A plain tree node with public fields and matching getters and setters; nothing here checks or
 * links values. The parent and children links are kept only by whoever sets them: setChildren does
 * not set each child's parent, and setParent does not add the node to the parent's list.
 * PageContainer, GenericModule and GenericComponent read getChildren and getType to build one
 * level of the page each.
 */
package com.youku.arch.v2.core;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 页面数据树的节点：由 {@link NodeParser} 从服务端 json 解析，
 * 保存 id、level、type、data、config、layout、style、render 与子节点
 */
public class Node implements Serializable {
    /**
     * Not kept in step with children. A copy made through the copy constructor points at the same
     * parent, but that parent's list never holds the copy.
     */
    public Node parent;
    /**
     * GenericModule.getId reports this, or 0 when the module has no node.
     */
    public long id;
    public int level;
    /**
     * The containers, modules and components put this on their ItemHolder, so it picks which
     * creator builds the object for the node.
     */
    public int type;
    public boolean more;
    public JSONObject data;
    public JSONObject config;
    public JSONObject layout;
    /**
     * A node rather than a json object, so a header can carry its own data, children and style.
     */
    public Node header;
    public JSONObject rawJson;
    public List<Render> render;
    public Style style;
    public List<Style> styleList;
    /**
     * Null and empty both give no modules, components or items at the next level.
     */
    public List<Node> children;

    public Node() {
    }

    /**
     * Copies every field of the node; the children, data and json objects are shared, not cloned.
     */
    public Node(Node node) {
        if (node == null) {
            // A null source leaves every field at its default: 0 for numbers, false for more, null
            // for the rest.
            return;
        }
        parent = node.parent;
        id = node.id;
        level = node.level;
        type = node.type;
        more = node.more;
        data = node.data;
        config = node.config;
        layout = node.layout;
        header = node.header;
        rawJson = node.rawJson;
        render = node.render;
        style = node.style;
        styleList = node.styleList;
        // Because the list is the same object, adding a child through the copy also adds it to the
        // original.
        children = node.children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public JSONObject getLayout() {
        return layout;
    }

    public void setLayout(JSONObject layout) {
        this.layout = layout;
    }

    public Node getHeader() {
        return header;
    }

    public void setHeader(Node header) {
        this.header = header;
    }

    public JSONObject getRawJson() {
        return rawJson;
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public List<Render> getRender() {
        return render;
    }

    public void setRender(List<Render> render) {
        this.render = render;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public List<Style> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<Style> styleList) {
        this.styleList = styleList;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }
}
