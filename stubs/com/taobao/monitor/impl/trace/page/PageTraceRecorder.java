// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.trace.page;

import com.taobao.monitor.procedure.IPage;

/** Render standard that records the page's render trace. */
public class PageTraceRecorder implements IPage.PageRenderStandard {
    private final IPage page;

    public PageTraceRecorder(IPage page) {
        this.page = page;
    }

    public IPage getPage() {
        return page;
    }
}
