package com.youku.arch.v2.pom;

import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.gaiax.GaiaxConfig;

import java.util.Map;

/**
 * The data of a component as the basic parsers read it: its action and, for a component drawn
 * by a template, its template config.
 */
public class BasicComponentValue extends ComponentValue {

    public Action action;

    /** Extra values of the component, e.g. the cached tracking parameters. */
    public Map<String, String> extend;

    private GaiaxConfig gaiaxConfig;

    public BasicComponentValue() {
    }

    public BasicComponentValue(Node node) {
        super(node);
    }

    public void setGaiaxConfig(GaiaxConfig gaiaxConfig) {
        this.gaiaxConfig = gaiaxConfig;
    }
}
