/*
 * Every method is static and takes the page or its handle, with three kinds of behaviour:
 * bindInstance returns the page id as the handle; prepare, render, reload, refresh and execute
 * calls report a fatal failure back to the page; all other calls return with no effect and keep
 * nothing. The class holds no state, so within it the order of calls does not matter.
 */
package com.taobao.android.weex_framework.jni;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSErrorCodes;
import com.taobao.android.weex_framework.MUSValue;

import java.util.HashMap;

/**
 * The calls from a page into the engine's native core. That core (script and layout engine) is
 * not part of this build: a page gets a handle but none of its scripts run, so loading or
 * rendering a page ends in the render-failure path and script calls in the execute-failure path.
 * Calls that only feed the native side (events, sizes, traces, debug) have nothing to reach.
 */
public class MUSInstanceNativeBridge {
    /**
     * One message is shared by every failure report, so all failures from this class carry the
     * same text and the code FATAL_EXCEPTION.
     */
    private static final String NOT_AVAILABLE = "Weex 2 engine not available";

    /** A handle for the page: its id, there being no native object behind it. */
    public static long bindInstance(MUSDKInstance instance, int instanceId, String nativeConfig, int renderType,
                                    boolean useDom, boolean isOpaque, boolean supportFlag,
                                    String widgetConfig, String embedInfo) {
        // The int id widens to the long handle, so page 7 gets handle 7; destroyNative and the
        // perf query receive it back but use nothing.
        return instanceId;
    }

    public static void destroyNative(long nativePtr) {
    }

    public static void prepareBundle(MUSDKInstance instance, byte[] data, String url, String options) {
        // The failure is reported inside this call, on the caller's thread, before prepareBundle
        // returns; callers see the render-failure path run before their next line.
        instance.renderFail(MUSErrorCodes.FATAL_EXCEPTION, NOT_AVAILABLE);
    }

    public static void renderInstance(MUSDKInstance instance, String data, String options) {
        instance.renderFail(MUSErrorCodes.FATAL_EXCEPTION, NOT_AVAILABLE);
    }

    public static void refreshInstance(MUSDKInstance instance, String data, String options) {
        // Refresh goes to refreshFail, not renderFail, so a failed refresh is reported as a
        // refresh failure.
        instance.refreshFail(MUSErrorCodes.FATAL_EXCEPTION, NOT_AVAILABLE);
    }

    public static void reloadInstance(MUSDKInstance instance, byte[] data, String url, String initData, String options) {
        // Reload counts as a render, so it uses the render-failure path.
        instance.renderFail(MUSErrorCodes.FATAL_EXCEPTION, NOT_AVAILABLE);
    }

    public static void executeScript(MUSDKInstance instance, byte[] script, String url, String specialName) {
        // Script runs, whether bytes or values, end in executeFail, again synchronously.
        instance.executeFail(MUSErrorCodes.FATAL_EXCEPTION, NOT_AVAILABLE);
    }

    public static void executeValues(MUSDKInstance instance, MUSValue[] values) {
        instance.executeFail(MUSErrorCodes.FATAL_EXCEPTION, NOT_AVAILABLE);
    }

    /**
     * Setup and registrations are accepted and dropped, so a later render still fails as above.
     */
    public static void initInstance(MUSDKInstance instance, String options) {
    }

    public static void createAppContext(MUSDKInstance instance, String config) {
    }

    public static void registerJSPlugin(MUSDKInstance instance, String pluginName, String pluginScript) {
    }

    public static void registerJSBinding(MUSDKInstance instance, long bindingId, String bindingName) {
    }

    public static void registerData(MUSDKInstance instance, String data, String templateName) {
    }

    public static void registerCSSRule(MUSDKInstance instance, MUSValue selector, MUSValue data) {
    }

    /**
     * Visibility and size updates are not stored, so later calls have no memory of them.
     */
    public static void setVisible(MUSDKInstance instance, boolean visible) {
    }

    public static void updateContainerSize(MUSDKInstance instance, float width, float height, boolean isRtl) {
    }

    public static void updateRpxPerRem(MUSDKInstance instance, float rpxPerRem) {
    }

    /**
     * Values handed back to a script function go nowhere, whether keepAlive is set or not.
     */
    public static void invokeCallback(MUSDKInstance instance, int callbackId, MUSValue[] values, boolean keepAlive) {
    }

    /**
     * Events and messages to nodes or the page are dropped, so listeners in script never fire.
     */
    public static void fireEvent(MUSDKInstance instance, int handlerId, MUSValue eventName, MUSValue data) {
    }

    public static void fireEventOnNode(MUSDKInstance instance, int nodeId, MUSValue eventName, MUSValue data) {
    }

    public static void fireEventOnNodeValue(MUSDKInstance instance, int nodeId, MUSValue eventName, long value) {
    }

    public static void sendInstanceMessage(MUSDKInstance instance, String type, String name, MUSValue data) {
    }

    public static void dispatchEvent(MUSDKInstance instance, String componentId, MUSValue eventData) {
    }

    public static void dispatchInstanceMessage(MUSDKInstance instance, String method, String params) {
    }

    public static void callNativeUINode(MUSDKInstance instance, int nodeId, String method, MUSValue[] args) {
    }

    public static void runPostedTask(MUSDKInstance instance, long callbackId) {
    }

    public static void dumpEngine(MUSDKInstance instance) {
    }

    /** No render engine ran, so there are no measures. */
    public static HashMap<String, Double> nativeUnicornGetPerformanceMeasures(long nativePtr) {
        // A new empty map on each call, so callers can fill it without affecting other callers.
        return new HashMap<>();
    }

    /**
     * Trace calls record nothing; begin and end calls need no pairing here.
     */
    public static void unicornTraceEvent0(String cat, String name, long method) {
    }

    public static void unicornTraceEvent1(String cat, String name, String argName, String argVal, long method) {
    }

    public static void unicornTraceEvent2(String cat, String name, String argName0, String argVal0,
                                          String argName1, String argVal1, long method) {
    }

    public static void unicornTraceEnd(String cat, long method) {
    }

    public static void unicornTraceEventAsyncBegin0(String cat, String name, long id, long method) {
    }

    public static void unicornTraceEventAsyncEnd0(String cat, String name, long id, long method) {
    }

    public static void unicornTraceEventAsyncBegin1(String cat, String name, long id, String argName, String argVal,
                                                    long method) {
    }

    public static void unicornTraceEventAsyncEnd1(String cat, String name, long id, String argName, String argVal,
                                                  long method) {
    }

    public static void unicornTraceEventInstant1(String cat, String name, String argName, String argVal, long method) {
    }
}
