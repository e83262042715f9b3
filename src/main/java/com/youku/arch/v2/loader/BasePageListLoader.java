package com.youku.arch.v2.loader;

import com.youku.arch.io.IResponse;
import com.youku.arch.v2.IContainer;

/**
 * A page loader for list pages (a PageLoader, so a page fragment can hold it), whose last page may carry a tail title (shown below the list).
 */
public class BasePageListLoader extends PageLoader {

    protected String mTailTitle;

    public BasePageListLoader(IContainer container) {
        super(container);
    }

    public String getTailTitle() {
        return mTailTitle;
    }

    protected void notifyLoadResultWithTitle(IResponse response, boolean success, int pageNumber, String tailTitle) {
        mTailTitle = tailTitle;
        notifyLoadResult(response, success, pageNumber);
    }
}
