/*
 * Calls YKFreeFlowWVPlugin.execute for unicomSubscribe with an empty JSON object and a callback
 * context that counts errors. The call must return true, and exactly one error must reach the
 * page.
 */
package com.youku.phone.freeflow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The free-flow page's subscribe call through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class YKFreeFlowWVPluginTest {

    @Test
    public void aSubscribeCallWithoutUserIdIsAnsweredWithAnError() {
        final int[] errors = new int[1];
        // Both error overloads are counted, so the test holds whichever one the plugin uses, and a
        // doubled report fails it.
        WVCallBackContext page = new WVCallBackContext(null) {
            @Override
            public void error(String json) {
                errors[0]++;
            }

            @Override
            public void error(WVResult result) {
                errors[0]++;
            }
        };

        assertTrue(new YKFreeFlowWVPlugin().execute("unicomSubscribe", "{}", page));

        assertEquals(1, errors[0]);
    }
}
