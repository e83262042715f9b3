// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.data.lifecycle;

import com.taobao.monitor.procedure.IPage;
import java.util.Map;

/** Binds a page's lifecycle events to the page: records its name and URL when created. */
public class PageLifecycleBinder implements IPage.PageLifecycleCallback {
    private final IPage page;
    private String pageName;
    private String pageUrl;

    public PageLifecycleBinder(IPage page) {
        this.page = page;
    }

    @Override
    public void onPageCreate(String pageName, String pageUrl, Map<String, Object> params) {
        this.pageName = pageName;
        this.pageUrl = pageUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
