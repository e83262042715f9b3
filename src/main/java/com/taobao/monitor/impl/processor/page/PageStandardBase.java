package com.taobao.monitor.impl.processor.page;

import com.taobao.monitor.procedure.IPage;

/**
 * Begin standard of one page: decides when the page's measurement begins, and takes the data the
 * app adds to the page's record (PageImpl hands it out as both).
 */
public abstract class PageStandardBase implements IPage.PageBeginStandard, IPage.PageDataSetter {
    protected final IPage page;
    protected boolean monitored = true;

    protected PageStandardBase(IPage page) {
        this.page = page;
    }

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
    }
}
