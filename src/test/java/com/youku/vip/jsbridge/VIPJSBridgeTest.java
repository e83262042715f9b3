package com.youku.vip.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The manifest's DalroRiaApplication stands parked until the parts it starts compile.
@Config(application = Application.class)
public class VIPJSBridgeTest {

    /** A VIP page's server call sent without params is answered with a failure, not left waiting. */
    @Test
    public void callWithoutParamsIsAnswered() {
        final List<String> answers = new ArrayList<>();
        WVCallBackContext page = new WVCallBackContext(null) {
            @Override
            public void success(WVResult result) {
                answers.add("success");
            }

            @Override
            public void error() {
                answers.add("error");
            }

            @Override
            public void error(String json) {
                answers.add("error");
            }
        };

        assertTrue(new VIPJSBridge().execute("requestMtop", "", page));

        assertEquals(1, answers.size());
        assertEquals("error", answers.get(0));
    }
}
