package com.dalroria.android.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.dalroria.android.R;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A web page's bridge call, as the page makes it, reaches the app's plugin and gets its answer. */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {

    @Test
    public void pageAsksForDeviceInfoAndGetsTheAnswer() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.example/game.html");
        // Routing from a plain activity only records the started intent; the page activity is then
        // built from that intent.
        RouterUtils.routeWithBundle(from, "youkukids://h5/portrait", bundle, true);
        Intent open = shadowOf(from).getNextStartedActivity();
        WebViewActivityPortrait page = Robolectric.buildActivity(WebViewActivityPortrait.class, open).setup().get();
        // Runs the work the page posted to the main thread during setup, so the web view and its
        // chrome client are in place before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow, and with it the chrome client and the last evaluated script, belongs to the
        // platform WebView that getCoreView returns, not to the wrapper.
        WebView core = ((WVUCWebView) page.findViewById(R.id.webView)).getCoreView();
        ShadowWebView web = shadowOf(core);
        // A one-element array lets the confirm callback store the string the prompt was answered
        // with.
        String[] confirmed = new String[1];
        boolean taken = web.getWebChromeClient().onJsPrompt(core, core.getUrl(),
                "hybrid://DYKBaseJSBridge:7/getDeviceInfo?{}", "wv_hybrid:",
                new JsPromptResult(result -> confirmed[0] = ((JsPromptResult) result).getStringResult()));

        assertTrue(taken);
        // The prompt itself is confirmed with an empty string; the plugin's answer reaches the
        // page only as evaluated JavaScript.
        assertEquals("", confirmed[0]);
        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("window.WindVane.onSuccess(\"7\","));
        assertTrue(answer, answer.contains("guid"));
    }

    @Test
    public void pageOnAnUntrustedHostCannotOpenANativePage() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.example/game.html");
        RouterUtils.routeWithBundle(from, "youkukids://h5/portrait", bundle, true);
        WebViewActivityPortrait page = Robolectric.buildActivity(WebViewActivityPortrait.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView core = ((WVUCWebView) page.findViewById(R.id.webView)).getCoreView();
        ShadowWebView web = shadowOf(core);
        // The callback here ignores the confirmation; only the reply evaluated into the page is
        // checked.
        web.getWebChromeClient().onJsPrompt(core, core.getUrl(),
                "hybrid://DYKBaseJSBridge:8/nativeOpen?{\"url\":\"youkukids://h5/portrait?url=https%3A%2F%2Fh5.example%2Fother.html\"}",
                "wv_hybrid:", new JsPromptResult(result -> { }));

        String answer = web.getLastEvaluatedJavascript();
        // Call id 8 comes back through onFailure, so nativeOpen did not report success for this
        // link.
        assertTrue(answer, answer.contains("window.WindVane.onFailure(\"8\","));
    }
}
