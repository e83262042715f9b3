/*
 * Builds XAdNativeLifeCyc from a JSON array of two underscore-joined time ranges, the first in
 * 8-digit form and the second in 12-digit form. It expects isWithinOverall for the current time to
 * be false.
 */
package com.zalmefen.vo;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.Date;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XAdNativeLifeCycTest {

    @Test
    public void overallWindowWithUnparseableStartIsNotActive() {
        JSONArray slots = new JSONArray();
        // The start of this slot uses a shorter digit form than the second slot, and the test name
        // treats it as unparseable.
        slots.put("20150101_20150102");
        slots.put("201501011200_201501051200");

        XAdNativeLifeCyc lifeCyc = new XAdNativeLifeCyc(slots);

        assertFalse(lifeCyc.isWithinOverall(new Date()));
    }
}
