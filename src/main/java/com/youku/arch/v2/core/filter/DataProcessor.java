package com.youku.arch.v2.core.filter;

import com.youku.arch.v2.core.IContext;

/**
 * Base class for data filters. It holds the page context for subclasses.
 */
public abstract class DataProcessor<T> {

    protected IContext pageContext;

    public DataProcessor(IContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * will be invoked when the data has been filtered out
     */
    protected void onDataFiltered(T data) {
    }
}
