/*
 * Checks view-count formatting just below a hundred million: 99,999,900 is 0.999999 of 100,000,000
 * and must round to the one-decimal text "1.0亿".
 */
package com.yc.sdk.business.common.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class YoukuShowAllBaseRBOTest {

    @Test
    public void countJustUnderAHundredMillionShowsInYi() {
        YoukuShowAllBaseRBO show = new YoukuShowAllBaseRBO();
        show.showTotalVv = 99999900L;

        assertEquals("1.0亿", show.getTotalVv());
    }
}
