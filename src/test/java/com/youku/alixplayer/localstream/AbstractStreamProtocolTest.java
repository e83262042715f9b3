/*
 * Registers a ten-byte stream for a content URI with the shadow content resolver. It then opens
 * that URI through the protocol StreamProtocolFactory creates for the URL, and checks each read
 * after a seek. Calls run as open, read, seek, read, seek, read, close. open and seek return 0 on
 * success, and read returns the number of bytes copied into the buffer.
 */
package com.youku.alixplayer.localstream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

/** Seeks on a content stream, the way a demuxer reads a local file's trailing data and then starts again. */
@RunWith(RobolectricTestRunner.class)
public class AbstractStreamProtocolTest {

    @Test(timeout = 20000)
    public void seekFromEndReadsTheTrailingBytesAndSeekToStartReadsTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "content://media.local/clip/7";
        final byte[] data = {10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
        // The supplier hands out a fresh ByteArrayInputStream over the same ten bytes on each
        // call.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse(url), () -> new ByteArrayInputStream(data));
        StreamProtocolFactory.init(app);
        IStreamProtocol protocol = StreamProtocolFactory.create(url);

        assertEquals(0, protocol.open(url));
        ByteBuffer buffer = ByteBuffer.allocate(4);
        // Reading 4 bytes leaves the position at 4 before the seeks.
        assertEquals(4, protocol.read(buffer, 0, 4));

        // SEEK_END with -2: the last two bytes
        assertEquals(0, protocol.seek(-2, 2));
        // Length 10 minus 2 puts the position at 8, so a request for 4 bytes gets only 2, the
        // values 18 and 19.
        assertEquals(2, protocol.read(buffer, 0, 4));
        assertEquals(18, buffer.get(0));
        assertEquals(19, buffer.get(1));

        // SEEK_SET 0: back to the first byte
        assertEquals(0, protocol.seek(0, 0));
        // From position 0 the full 4 bytes come back, starting with 10.
        assertEquals(4, protocol.read(buffer, 0, 4));
        assertEquals(10, buffer.get(0));
        protocol.close();
    }
}
