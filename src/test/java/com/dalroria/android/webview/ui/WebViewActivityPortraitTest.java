package com.dalroria.android.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.dalroria.android.R;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The portrait web page, opened with a link the way the learn report's rows open it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityPortraitTest {

    @Test
    public void h5LinkOpensThePageWhichLoadsTheUrl() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.example/report.html");
        bundle.putString("title", "report");
        RouterUtils.routeWithBundle(from, "youkukids://h5/portrait", bundle, true);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(WebViewActivityPortrait.class.getName(),
                from.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        Activity page = Robolectric.buildActivity(WebViewActivityPortrait.class, open).setup().get();
        // Runs the work posted to the main thread during setup before the page's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        WVUCWebView web = page.findViewById(R.id.webView);
        assertTrue(web.isShown());
        // The web view reports the same url the bundle carried, so the link's url reached it
        // unchanged.
        assertEquals("https://h5.example/report.html", web.getUrl());
        // The title bar's back button, with no page history, closes the page.
        page.findViewById(R.id.web_back).performClick();
        assertTrue(page.isFinishing());
    }
}
