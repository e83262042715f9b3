/*
 * Checks that newMtopRequestWithUrl maps an H5 page link with no query string to the content
 * detail API name. The host, a false flag and null are passed as the remaining arguments.
 */
package com.youku.arch.preload.mtopfactory;

import static org.junit.Assert.assertEquals;

import com.youku.arch.preload.bean.MtopRequestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Building the prefetch request for an H5 page from its link.
 */
@RunWith(RobolectricTestRunner.class)
public class MtopRequestFactoryTest {

    @Test
    public void pageLinkWithoutQueryStillBuildsItsRequest() {
        MtopRequestBean request = MtopRequestFactory.newMtopRequestWithUrl(
                "https://market.m.taobao.com/app/youku-weex/fresh_and_fun/pages/newdetail",
                "market.m.taobao.com", false, null);
        assertEquals("mtop.youku.columbus.toutiao.content.detail", request.getApiName());
    }
}
