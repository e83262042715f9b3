/*
 * Matches one rule on cashier_leave with the condition ">#3" against two sets of event counts.
 * With no count the result array is empty, and with a count of 5 it holds one entry.
 */
package com.youku.smartpaysdk.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuleMatcherTest {

    /** A rule on an event the user never did does not match; the same rule matches once counted. */
    @Test
    public void ruleOnAnEventNeverCountedDoesNotMatch() throws Exception {
        JSONArray rules = new JSONArray("[{\"rule\":{\"cashier_leave\":\">#3\"},\"eventCode\":\"retain\"}]");

        // An empty map gives no event a count.
        JSONObject none = RuleMatcher.getInstance().matchRules(new HashMap<String, Object>(), rules);
        assertEquals(0, none.getJSONArray("result").length());

        HashMap<String, Object> counted = new HashMap<>();
        // The count is stored as a Long in a map typed to Object.
        counted.put("cashier_leave", 5L);
        JSONObject hit = RuleMatcher.getInstance().matchRules(counted, rules);
        assertEquals(1, hit.getJSONArray("result").length());
    }
}
