/*
 * Drives the parent centre's scan flow. A click on the title bar's second right icon must start
 * the custom scan page for a result. The read code is then handed back as that result, and the
 * centre must open the scan error page, whose title is checked.
 */
package com.dalroria.android.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.parent.activity.ParentHomeActivity;
import com.google.zxing.client.android.Intents;

import com.dalroria.android.start.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The parent centre's scan icon opens the scan page; a code from an untrusted host opens the error page. */
@RunWith(RobolectricTestRunner.class)
public class ChildScanTest {

    /**
     * AppProcess.end clears the static state the app leaves behind after every test, including the
     * parents'-mode flag that ParentHomeActivity sets.
     */
    @After
    public void endTheApp() throws InterruptedException {
        AppProcess.end();
    }

    @Test
    public void untrustedCodeOpensTheErrorPage() {
        ParentHomeActivity centre = Robolectric.buildActivity(ParentHomeActivity.class).setup().get();
        centre.findViewById(R.id.titlebar_right_img_two).performClick();
        // The scan page is started for a result, so its intent is found in the for-result list.
        // That same intent is passed to receiveResult below so the result matches the request.
        ShadowActivity.IntentForResult scan = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(ChildCustomScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        Robolectric.buildActivity(ChildCustomScanActivity.class, scan.intent).setup();

        // The scan page hands back the code it read, as zxing's capture does.
        shadowOf(centre).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://example.org/code"));
        Intent error = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChildCustomScanErrorActivity.class.getName(), error.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ChildCustomScanErrorActivity.class, error).setup().get();
        // The title's id comes from the common module's R, not the app's.
        assertEquals("扫描结果", ((TextView) page.findViewById(com.yc.module.common.R.id.tv_title)).getText().toString());
    }
}
