/*
 * Writes a 40 by 20 JPEG marked in its EXIF data as turned 90 degrees, asks MediaUtils for it
 * scaled to fit 30 by 15, and checks that the bitmap comes back upright. The application held in
 * AppHolder is saved when the test instance is built and put back afterwards.
 */
package com.fenvevo.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.fenvevo.android.base.Size;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A photo taken with the camera turned, scaled for display. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MediaUtilsTest {

    private final Application previous = AppHolder.getApplication();

    @After
    public void restoreApplication() {
        AppHolder.setApplication(previous);
    }

    @Test
    public void aTurnedPhotoIsScaledAndStandsUpright() throws Exception {
        AppHolder.setApplication(RuntimeEnvironment.getApplication());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The expected 15 by 30 is the 30 by 15 fit of the 40 by 20 image (a factor of 0.75)
        // turned by 90 degrees, so the scaling is applied before the turn.
        Bitmap scaled = MediaUtils.getScaledBitmap(photo.getPath(), ImageView.ScaleType.CENTER_INSIDE, new Size(30, 15));

        assertEquals(15, scaled.getWidth());
        assertEquals(30, scaled.getHeight());
    }
}
