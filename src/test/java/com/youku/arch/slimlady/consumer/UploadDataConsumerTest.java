/*
 * Checks the archive that UploadDataConsumer writes. onDataReceive takes the class names and
 * returns true, and it leaves slimlady.zip in the app's slimlady external files folder, where the
 * slimlady.txt entry joins the names with commas.
 */
package com.youku.arch.slimlady.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadDataConsumerTest {

    /** The archive handed to the uploader holds the list of loaded classes. */
    @Test
    public void uploadedZipHoldsTheClassList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new UploadDataConsumer(app).onDataReceive(Arrays.asList("a.B", "c.D")));

        try (ZipFile zip = new ZipFile(new File(app.getExternalFilesDir("slimlady"), "slimlady.zip"))) {
            ZipEntry entry = zip.getEntry("slimlady.txt");
            // The buffer is sized from the entry's recorded size, and readFully fills all of it,
            // so the comparison sees the whole text; a short read throws instead of passing.
            byte[] text = new byte[(int) entry.getSize()];
            new java.io.DataInputStream(zip.getInputStream(entry)).readFully(text);
            assertEquals("a.B,c.D", new String(text));
        }
    }
}
