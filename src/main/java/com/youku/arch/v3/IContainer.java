package com.youku.arch.v3;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v3.core.ItemHolder;
import com.youku.arch.v3.event.EventHandler;
import com.youku.arch.v3.io.RequestClient;
import com.youku.arch.v3.loader.PageLoader;

import java.util.List;

/**
 * The root of a page: its modules, the loader that fills them and the requests it sends.
 */
public interface IContainer<VALUE extends ModelValue> extends EventHandler, RequestClient,
        DomainObject {

    VALUE getProperty();

    List<IModule<ModuleValue>> getModules();

    IModule<ModuleValue> createModule(ItemHolder<Node> holder) throws Exception;

    /** Builds a module for each node and adds it after the ones shown. */
    void createModules(List<Node> nodes);

    void replaceModule(int index, IModule<ModuleValue> module);

    void clearModules();

    /** The page's list adapter, which shows the adapters of the modules. */
    void setContentAdapter(DelegateAdapter contentAdapter);

    /** Hands the modules' adapters to the content adapter; runs on the UI thread. */
    void updateContentAdapter();

    PageLoader getPageLoader();

    void setPageLoader(PageLoader pageLoader);
}
