/*
 * Turns a component Node into a BasicComponentValue and logs the node type in debuggable builds.
 */
package com.youku.basic.parser.component;

import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.parser.component.BasicComponentParser;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class OneComponentParser extends BasicComponentParser {
    private static final String TAG = "OneComponentParser";

    @Override
    public BasicComponentValue parse(Node node) {

        BasicComponentValue value = null;
        int type = node.getType();

        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "parseElement() - type:" + type);
        }

        // When the node has data, the inherited createComponentValue maps it. When there is no
        // data, or that call gives null, the fallback below wraps the node directly, so a non-null
        // value is always returned.
        if (node.getData() != null) {
            // 创建BasicComponentValue对象
            value = createComponentValue(node, BasicComponentValue.class);
        }

        if (value == null) {
            value = new BasicComponentValue(node);
        }

        if (value != null && node.getRawJson() != null) {
            value.setRawJson(node.getRawJson());
        }

        return value;
    }
}
