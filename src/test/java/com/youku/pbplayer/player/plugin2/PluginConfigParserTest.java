/*
 * Registers a body that is not well-formed XML for a content Uri on Robolectric's shadow
 * ContentResolver. It then runs PluginConfigParser.loadConfig on that Uri in a separate thread and
 * waits up to 5000 ms for it. A loader still alive after that fails the test, so a hang shows up
 * as a failure and does not block the run.
 */
package com.youku.pbplayer.player.plugin2;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginConfigParserTest {

    /** A broken plugin config ends loading instead of leaving the book player waiting forever. */
    @Test
    public void malformedConfigDoesNotHangLoading() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Uri uri = Uri.parse("content://test.plugins/broken.xml");
        // The stray ]]> before the root element is not allowed there, which makes the document
        // malformed.
        String xml = "]]><plugins><plugin name=\"a\"/></plugins>";
        shadowOf(app.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                new PluginConfigParser().loadConfig(app, uri);
            }
        });
        // As a daemon, a loader still stuck after the timeout does not keep the JVM from exiting.
        loader.setDaemon(true);
        loader.start();
        loader.join(5000);

        assertFalse("loading is still running", loader.isAlive());
    }
}
