package com.yc.buss.picturebook.player;

import static com.dalroria.android.audio.ChildAudioPlayerActivityTest.onWifiWithConsent;
import static com.dalroria.android.audio.ChildAudioPlayerActivityTest.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Servers;
import com.taobao.android.nav.Nav;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;


/** A picture book opened by its link loads its pages from the book's zip on the local server and turns them. */
@RunWith(RobolectricTestRunner.class)
public class PbPlayerActivityTest {

    /** The reader binds the app's download service: the host hands its binder over, as a phone does. */
    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void noConsentForTheNextAppStart() throws InterruptedException {
        Servers.clear();
        System.clearProperty("robolectric.bindRealServices");
        AppProcess.end();
    }

    @Test
    public void bookLinkShowsTheFirstPageFromTheZipThenTurnsToTheNext() throws Exception {
        Servers.start();
        onWifiWithConsent();
        // The phone has room, and the reader may keep the book's pages there.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity book = Robolectric.buildActivity(PbPlayerActivity.class, Nav.from(RuntimeEnvironment.getApplication())
                .intentForUri(RouterUtils.resolveSchema("youku://child/picture_book/detail?pictureBookId=301"))
                .setClass(RuntimeEnvironment.getApplication(), PbPlayerActivity.class)).setup().get();

        View root = book.getWindow().getDecorView();
        assertTrue(until(() -> shows(root, "Page 1")));
        // With auto page turning on, the reader turns to the next page once the page is done; the turn
        // moves on as the screen draws its frames.
        assertTrue(until(() -> shows(drawn(root), "Page 2")));
    }

    /** The screen draws the view's frame, as a phone's display does (the page turn moves on in draw). */
    private static View drawn(View root) {
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        return root;
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
