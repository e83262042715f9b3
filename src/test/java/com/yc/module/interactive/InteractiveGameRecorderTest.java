/*
 * Serves a body that is not a zip from a JDK HTTP server on a free loopback port. The recorder is
 * asked to download a sticker from that server, and the test waits for the listener's result,
 * which must be a single false.
 */
package com.yc.module.interactive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yc.module.dub.edit.SimpleDownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Stickers of the interactive game are zips fetched and unpacked before the game may use them. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveGameRecorderTest {

    @Test
    public void stickerThatCannotBeUnpackedIsReportedAsFailed() throws Exception {
        // The sticker host answers with a body that is not a zip (e.g. a cut-off or error page).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 response with a fixed content length. The download itself
        // therefore succeeds, and only unpacking can fail.
        server.createContext("/", exchange -> {
            byte[] body = "not a zip archive".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final List<Boolean> results = new ArrayList<>();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sticker_1.zip";
            new InteractiveGameRecorder().downloadSticker(url, new SimpleDownloadListener() {
                @Override
                public void onFinish(boolean isOk) {
                    results.add(isOk);
                }
            });
            // Polls up to 100 times, sleeping 50 ms and then draining the main looper each time.
            // That gives the callback about 5 s of wall time, whichever thread posts it.
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopped in finally, so the port is released even when the download throws or the
            // wait runs out.
            server.stop(0);
        }

        // A size of exactly 1 also shows that no second callback arrived during the wait.
        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0));
    }
}
