package com.youku.phone.freeflow.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The saved traffic that the free-flow toast shows. */
public class TrafficFormatterTest {

    @Test
    public void aFewHundredKilobytesShowAsOneMegabyte() {
        assertEquals("1M", TrafficFormatter.formatTraffic(300 * 1024));
    }
}
