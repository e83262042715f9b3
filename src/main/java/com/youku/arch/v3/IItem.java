/*
 * The leaf node of a page tree: it reaches up to its component, module and container, carries an
 * int type and a value, and holds the parser that turns a Node into that value.
 */
package com.youku.arch.v3;

import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v3.core.parser.IParser;
import com.youku.arch.v3.event.EventHandler;
import com.youku.arch.v3.io.RequestClient;

/**
 * One item of a component: the smallest node of a page, holding one value.
 */
public interface IItem<VALUE extends ItemValue> extends Diff<Object>, EventHandler, RequestClient,
        Addressable, DomainObject {

    IComponent<ComponentValue> getComponent();

    void setComponent(IComponent<ComponentValue> component);

    IModule<ModuleValue> getModule();

    IContainer<ModelValue> getContainer();

    int getType();

    void setType(int type);

    VALUE getProperty();

    IParser<Node, VALUE> getParser();

    /**
     * The parser can be swapped after the item is made; its output type is the item's VALUE type.
     */
    void setParser(IParser<Node, VALUE> parser);
}
