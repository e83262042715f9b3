/*
 * Runs a local JDK HttpServer on a free port. It answers 200 with a short subtitle body for paths
 * ending in /ep1.srt, and 404 with a short text for any other path. One OprHttpDownloader fetches
 * ep1 and then ep2. Each download's callbacks count down that download's own latch, and the test
 * waits up to ten seconds for each. The first download must deliver the exact bytes, and the
 * second must report through OnOPRDownloaderDataError once.
 */
package com.youku.android.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Subtitle bytes fetched over plain HTTP; every download ends in exactly one callback. */
@RunWith(RobolectricTestRunner.class)
public class OprHttpDownloaderTest {

    @Test
    public void missingSubtitleAfterASuccessfulOneIsReportedAsError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back later from getAddress; a
        // backlog of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is checked, so /sub/ep1.srt succeeds and /sub/ep2.srt falls through to
            // 404.
            boolean found = exchange.getRequestURI().getPath().endsWith("/ep1.srt");
            byte[] body = (found ? "1\n00:00:01,000 --> 00:00:02,000\nHi\n" : "not found")
                    .getBytes(StandardCharsets.UTF_8);
            // The body's exact length is sent as the content length, and the body is written and
            // closed right after.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            OprHttpDownloader downloader = new OprHttpDownloader();

            final CountDownLatch first = new CountDownLatch(1);
            // Single-element arrays let the anonymous callbacks, which may only capture
            // effectively final locals, hand results back.
            final byte[][] data = new byte[1][];
            downloader.startDownloadData(base + "/sub/ep1.srt", new OPRDownloaderDataCallback() {
                @Override
                public void OnOPRDownloaderDataReady(byte[] bytes) {
                    data[0] = bytes;
                    first.countDown();
                }

                @Override
                public void OnOPRDownloaderDataError(int errorCode, String errorMsg) {
                    first.countDown();
                }
            });
            // The error callback also counts down, so a failed first download reaches the byte
            // comparison with data[0] still null and fails there instead of timing out.
            assertTrue(first.await(10, TimeUnit.SECONDS));
            assertArrayEquals("1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes(StandardCharsets.UTF_8), data[0]);

            // The next episode has no subtitle: the server answers 404.
            final CountDownLatch second = new CountDownLatch(1);
            // AtomicInteger because the callback may run on a different thread from the test.
            final AtomicInteger errors = new AtomicInteger();
            downloader.startDownloadData(base + "/sub/ep2.srt", new OPRDownloaderDataCallback() {
                @Override
                public void OnOPRDownloaderDataReady(byte[] bytes) {
                    second.countDown();
                }

                @Override
                public void OnOPRDownloaderDataError(int errorCode, String errorMsg) {
                    errors.incrementAndGet();
                    second.countDown();
                }
            });
            assertTrue("no callback for the failed download", second.await(10, TimeUnit.SECONDS));
            // A ready callback for the 404 would leave this count at 0.
            assertEquals(1, errors.get());
        } finally {
            // Stopping with no delay frees the port at once, also when an assertion has failed.
            server.stop(0);
        }
    }
}
