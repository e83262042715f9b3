/*
 * Checks that ActionResultCallBack sends an onNextResult answer only to the callback registered
 * for ON_NEXT_RESULT. Each callback writes its name and outcome into results. The shared registry
 * is cleared after each test, so callbacks from one test do not carry into the next.
 */
package com.youku.multiscreensdk.callback;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The renderer's answer to a next-item action.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionResultCallBackTest {

    private final List<String> results = new ArrayList<>();

    private ActionCallBack callBack(final String name) {
        return new ActionCallBack() {
            @Override
            public void _execute() {
            }

            @Override
            public void success(Object result) {
                results.add(name + " success");
            }

            @Override
            public void failure(String errorCode, String errorMsg) {
                results.add(name + " failure");
            }
        };
    }

    @After
    public void tearDown() {
        ActionResultCallBack.clearAll();
    }

    @Test
    public void nextResultGoesToTheNextActionsCallback() {
        callBack("previous").execute(ActionResultType.ON_PREVIOUS_RESULT);
        callBack("next").execute(ActionResultType.ON_NEXT_RESULT);

        // A result code of 0 is expected to count as success, so the next callback reports success
        // and the previous one stays silent.
        ActionResultCallBack.getInstance().onNextResult(0);

        assertEquals("[next success]", results.toString());
    }
}
