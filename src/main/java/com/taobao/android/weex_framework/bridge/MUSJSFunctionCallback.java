/*
 * Wraps a script function id so Java can call it later: each call converts the Java arguments and
 * passes them, with the keep-alive flag, to the page's callback entry under the execute context
 * saved at creation.
 */
package com.taobao.android.weex_framework.bridge;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSValueConverter;

/** A script function of a page, by its id: invoking it hands the arguments back to the page. */
public class MUSJSFunctionCallback implements MUSCallback {
    private final MUSDKInstance instance;
    private final int functionId;
    private final Object executeContext;

    public MUSJSFunctionCallback(MUSDKInstance instance, int functionId, Object executeContext) {
        this.instance = instance;
        this.functionId = functionId;
        this.executeContext = executeContext;
    }

    @Override
    public void invoke(Object... args) {
        call(args, false);
    }

    @Override
    public void invokeAndKeepAlive(Object... args) {
        call(args, true);
    }

    private void call(Object[] args, boolean keepAlive) {
        // Once the page is destroyed, calls are dropped without error.
        if (instance.isDestroyed()) {
            return;
        }
        MUSValue[] values = new MUSValue[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = MUSValueConverter.toMUSValue(args[i]);
        }
        // Restored first so the page runs the callback in the context it was made in.
        instance.setExecuteContext(executeContext);
        instance.invokeCallback(functionId, values, keepAlive);
    }
}
