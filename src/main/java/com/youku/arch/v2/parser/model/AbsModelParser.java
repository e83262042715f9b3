/*
 * Builds a model value from a Node in two steps. A subclass's parse creates the value, then
 * parseElement copies the node's id, tree position, type, more flag, data, render, style, children
 * and config onto it.
 */
package com.youku.arch.v2.parser.model;

import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.pom.BasicModelValue;

public abstract class AbsModelParser<ELEMENT extends BasicModelValue> implements IParser<Node, ELEMENT> {


    @Override
    public ELEMENT parseElement(Node node) {
        ELEMENT value = parse(node);
        // When parse returns null, that null is returned unchanged and nothing is copied.
        if (value != null) {
            readornNode(value, node);
        }

        return value;
    }

    /**
     * Runs after parse, so the node's values overwrite any values parse set for these fields.
     */
    private void readornNode(ELEMENT mv, Node node) {
        mv.setId(node.getId());
        mv.setParent(node.getParent());
        mv.setLevel(node.getLevel());
        mv.setType(node.getType());
        mv.setMore(node.isMore());
        mv.setData(node.getData());
        mv.setRender(node.getRender());
        mv.setStyle(node.getStyle());
        mv.setChildren(node.getChildren());
        mv.setConfig(node.getConfig());
    }

    public abstract ELEMENT parse(Node node);
}
