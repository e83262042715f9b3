/*
 * Checks that createShortCut pins a launcher shortcut when no tracking parameters are given. The
 * shortcut's intent carries the link as its targetUri query parameter, with arouse=1 and
 * fromShortCut=true added after the link's own query.
 */
package com.youku.middlewareservice_impl.provider.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;

import androidx.core.graphics.drawable.IconCompat;

import com.yc.foundation.util.AppInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortCutProviderImplTest {

    @Test
    public void shortcutWithoutTrackingParamsIsPinned() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo2.setApplication(app);

        // The fourth argument, the tracking parameters, is null, and an 8×8 bitmap serves as the
        // icon.
        new ShortCutProviderImpl().createShortCut("Cartoons", "youku://channel?id=7",
                IconCompat.createWithBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), null, app);

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        String target = pinned.get(0).getIntent().getData().getQueryParameter("targetUri");
        // startsWith, not equals, leaves room for more parameters after fromShortCut.
        assertTrue(target, target.startsWith("youku://channel?id=7&arouse=1&fromShortCut=true"));
    }
}
