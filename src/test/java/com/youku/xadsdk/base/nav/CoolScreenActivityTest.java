package com.youku.xadsdk.base.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalroria.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ads' full-screen landing page, opened with the landing URL in its "url" extra. */
@RunWith(RobolectricTestRunner.class)
public class CoolScreenActivityTest {

    private static final String LANDING = "https://landing.example/ad.html";

    /**
     * The page shows its title bar (Back, Share) over the WebView that loads the landing URL;
     * Share hands the URL to the system's share sheet and Back, with no web history, closes it.
     * Without a URL the page closes at once.
     */
    @Test
    public void landingPageLoadsUrlSharesAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoolScreenActivity.class)
                .putExtra("url", LANDING).putExtra("ie", "creative-1");
        ActivityController<CoolScreenActivity> controller = Robolectric.buildActivity(CoolScreenActivity.class, intent).create();
        Activity page = controller.get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(LANDING, shadowOf(web).getLastLoadedUrl());
        controller.start().resume().visible();

        assertEquals(View.VISIBLE, page.findViewById(R.id.webview_title_bar).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("Back", ((TextView) page.findViewById(R.id.btn_back)).getText().toString());
        assertEquals("Share", ((TextView) page.findViewById(R.id.btn_share)).getText().toString());

        page.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(LANDING, send.getStringExtra(Intent.EXTRA_TEXT));

        assertFalse(page.isFinishing());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());

        Intent noUrl = new Intent(RuntimeEnvironment.getApplication(), CoolScreenActivity.class);
        assertTrue(Robolectric.buildActivity(CoolScreenActivity.class, noUrl).create().get().isFinishing());
    }
}
