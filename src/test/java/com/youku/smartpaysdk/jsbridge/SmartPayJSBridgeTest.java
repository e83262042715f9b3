/*
 * Runs the bridge action recodeOrderIdByOutId with params that hold only outId and records which
 * callback the page receives. The test expects exactly one error answer and no success.
 */
package com.youku.smartpaysdk.jsbridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartPayJSBridgeTest {

    /** A page that records an order without its order id hears back a failure. */
    @Test
    public void orderWithoutOrderIdAnswersThePageWithAFailure() {
        final List<String> answers = new ArrayList<>();
        // The page's success and error callbacks each log a word, so the list shows both which
        // answer came and how many times.
        WVCallBackContext page = new WVCallBackContext(null) {
            @Override
            public void success(WVResult result) {
                answers.add("success");
            }

            @Override
            public void error(WVResult result) {
                answers.add("error");
            }
        };

        new SmartPayJSBridge().execute("recodeOrderIdByOutId", "{\"outId\":\"out-1\"}", page);

        assertEquals("[error]", answers.toString());
    }
}
