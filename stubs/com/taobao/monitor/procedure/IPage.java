// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.procedure;

import java.util.Map;

/** A monitored page and the parts that measure it. */
public interface IPage {
    /** Page lifecycle events. */
    interface PageLifecycleCallback {
        void onPageCreate(String pageName, String pageUrl, Map<String, Object> params);
    }

    /** Decides when a page's measurement begins. */
    interface PageBeginStandard {
    }

    /** Decides when a page counts as rendered. */
    interface PageRenderStandard {
    }

    /** Takes data the app adds to a page's record. */
    interface PageDataSetter {
    }

    PageLifecycleCallback getPageLifecycleCallback();

    PageBeginStandard getPageBeginStandard();

    PageRenderStandard getPageRenderStandard();

    PageDataSetter getPageDataSetter();
}
