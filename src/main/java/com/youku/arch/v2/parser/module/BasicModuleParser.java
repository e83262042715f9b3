/*
 * Converts a node's data object into a BasicModuleValue. It tries direct conversion, then a
 * serialise-and-reparse round trip, and finally a value built from the node when both fail or the
 * data is absent. The result is never null, so AbsModuleParser always goes on to copy the node's
 * fields and run the tracking step.
 */
package com.youku.arch.v2.parser.module;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicModuleValue;

public class BasicModuleParser extends AbsModuleParser<BasicModuleValue> {

    @Override
    public BasicModuleValue parse(Node node) {
        BasicModuleValue mv;
        if (node != null && node.getData() != null) {
            try {
                mv = node.getData().toJavaObject(BasicModuleValue.class);
            } catch (Exception e) {
                // This second attempt runs only after direct conversion throws. A failure here
                // prints the trace and leaves mv null for the node-based fallback.
                try {
                    mv = JSONObject.parseObject(node.getData().toJSONString(), BasicModuleValue.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    mv = null;
                }
            }
        } else {
            mv = null;
        }
        if (mv == null) {
            mv = new BasicModuleValue(node);
        }
        // The node's rawJson is copied onto the value only when it is present.
        if (mv != null && node != null && node.rawJson != null) {
            mv.setRawJson(node.rawJson);
        }

        return mv;
    }

}
