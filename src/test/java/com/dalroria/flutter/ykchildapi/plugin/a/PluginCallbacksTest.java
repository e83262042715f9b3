/*
 * Calls PluginCallbacks.sendError with a callback that records the failed result, and checks that
 * the message lands under errorMsg in the result's data.
 */
package com.dalroria.flutter.ykchildapi.plugin.a;

import static org.junit.Assert.assertEquals;

import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginResult;

import org.junit.Test;

/** A plugin action that fails with a message. */
public class PluginCallbacksTest {

    @Test
    public void anErrorCarriesItsMessageToTheCaller() {
        final PluginResult[] failed = new PluginResult[1];
        PluginCallbacks.sendError(new IPluginCallback() {
            @Override
            public void callSuccess(PluginResult response) {
            }

            @Override
            public void callFailed(PluginResult response) {
                failed[0] = response;
            }
        }, "url is empty");

        // Only callFailed stores anything, so a success callback would leave failed[0] null and
        // fail the test here.
        assertEquals("url is empty", failed[0].getData().getString("errorMsg"));
    }
}
