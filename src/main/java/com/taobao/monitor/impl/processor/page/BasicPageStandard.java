package com.taobao.monitor.impl.processor.page;

import com.taobao.monitor.procedure.IPage;

/**
 * The basic begin standard (PageBuilder with fullStandard off).
 */
public class BasicPageStandard extends PageStandardBase {
    public BasicPageStandard(IPage page) {
        super(page);
    }
}
