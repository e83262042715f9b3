package com.youku.arch.v2;

import android.os.Bundle;

import com.youku.arch.RequestBuilder;
import com.youku.arch.event.EventHandler;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;

/**
 * What every node of a page has in common (container, module, component, item): its page,
 * its data, its children count and how it loads more of them.
 */
public interface DomainObject {

    IContext getPageContext();

    void initProperties(Node data);

    int getChildCount();

    void onAdd();

    void onRemove();

    Bundle getExtra();

    void setEventHandler(EventHandler eventHandler);

    void setParser(IParser parser);

    RequestBuilder getRequestBuilder();

    void setRequestBuilder(RequestBuilder requestBuilder);

    boolean hasNext();

    boolean loadMore();
}
