/*
 * Converts a node's data object into a BasicModelValue. It tries direct conversion first, then
 * serialising the data to text and reparsing it. If both fail, or the node or its data is null, it
 * builds the value from the node itself, so the result is never null.
 */
package com.youku.arch.v2.parser.model;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicModelValue;

public class BasicModelParser extends AbsModelParser<BasicModelValue> {

    @Override
    public BasicModelValue parse(Node node) {
        BasicModelValue mv;
        if (node != null && node.getData() != null) {
            try {
                mv = node.getData().toJavaObject(BasicModelValue.class);
            } catch (Exception e) {
                // This second attempt runs only when direct conversion throws. If it also fails,
                // the stack trace is printed and the value is built from the node below.
                try {
                    mv = JSONObject.parseObject(node.getData().toJSONString(), BasicModelValue.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    mv = null;
                }
            }
        } else {
            mv = null;
        }
        if (mv == null) {
            mv = new BasicModelValue(node);
        }
        // rawJson is copied only when the node has one, so a null on the node leaves the value's
        // own field untouched.
        if (node != null && node.rawJson != null) {
            mv.setRawJson(node.rawJson);
        }

        return mv;
    }

}
