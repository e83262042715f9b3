/*
 * Abstract base for component parsers that adds parseConfig, which returns the first Render of a
 * node and leaves parseElement to subclasses.
 */
package com.youku.arch.v2.core.parser;

import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.Render;

import java.util.List;

public abstract class ComponentParser<RAW, ELEMENT> implements IParser<RAW, ELEMENT> {
    public Render parseConfig(Node node) {
        List<Render> configs = node.getRender();
        // A null or empty render list gives null, so callers must handle a node without a render
        // config.
        if (configs != null && configs.size() > 0) {
            return configs.get(0);
        }
        return null;
    }
}
