package com.youku.arch.v3;

import android.os.Bundle;

import com.youku.arch.v2.core.Node;
import com.youku.arch.v3.core.IContext;
import com.youku.arch.v3.event.EventHandler;
import com.youku.arch.v3.io.RequestBuilder;

/**
 * What every node of a page has in common (container, module, component, item): its page, its
 * data, its children count and how it loads more of them.
 */
public interface DomainObject {

    IContext getPageContext();

    void initProperties(Node node);

    int getChildCount();

    void onAdd();

    void onRemove();

    Bundle getExtra();

    EventHandler getEventHandler();

    void setEventHandler(EventHandler eventHandler);

    RequestBuilder getRequestBuilder();

    void setRequestBuilder(RequestBuilder requestBuilder);

    boolean hasNext();

    boolean loadMore();
}
