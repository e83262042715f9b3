package com.taobao.monitor.impl.processor.page;

import com.taobao.monitor.procedure.IPage;

/**
 * The complete begin standard (PageBuilder's default).
 */
public class FullPageStandard extends PageStandardBase {
    public FullPageStandard(IPage page) {
        super(page);
    }
}
