// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.procedure;

import java.util.Map;

/** A page that is not monitored: every part does nothing. */
public class EmptyPage implements IPage {
    public static class EmptyLifecycleCallback implements PageLifecycleCallback {
        @Override
        public void onPageCreate(String pageName, String pageUrl, Map<String, Object> params) {
        }
    }

    public static class EmptyRenderStandard implements PageRenderStandard {
    }

    public static class EmptyBeginStandard implements PageBeginStandard, PageDataSetter {
    }

    private final EmptyBeginStandard begin = new EmptyBeginStandard();

    @Override
    public PageLifecycleCallback getPageLifecycleCallback() {
        return new EmptyLifecycleCallback();
    }

    @Override
    public PageBeginStandard getPageBeginStandard() {
        return begin;
    }

    @Override
    public PageRenderStandard getPageRenderStandard() {
        return new EmptyRenderStandard();
    }

    @Override
    public PageDataSetter getPageDataSetter() {
        return begin;
    }
}
