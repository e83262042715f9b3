package com.youku.arch.v2;

import com.youku.arch.event.EventHandler;
import com.youku.arch.io.RequestClient;
import com.youku.arch.loader.PagingLoader;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.Node;

import java.util.List;

/**
 * The root node of a page: the modules it shows, and the adapter that lays them out.
 */
public interface IContainer<Value extends ModelValue> extends EventHandler, RequestClient, DomainObject {

    int getType();

    Value getProperty();

    List<IModule> getModules();

    /** Appends one module per node (e.g. the modules of a further page). */
    void createModules(List<Node> nodes);

    void updateContentAdapter();

    void setRefreshThreshold(int threshold);

    /** The loader that brings the page's further pages (hasNext, loadMore). */
    void setPageLoader(PagingLoader pageLoader);
}
