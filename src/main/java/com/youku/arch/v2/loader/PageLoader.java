package com.youku.arch.v2.loader;

import com.youku.arch.v2.IContainer;

/**
 * The loader a page fragment gives its container.
 */
public class PageLoader extends BasePageLoader {

    public PageLoader(IContainer container) {
        super(container);
    }
}
