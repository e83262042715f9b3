/*
 * Draws a RoundedDrawable bounded to 100 by 60 onto a bitmap canvas of the same size. The check is
 * that draw completes and leaves the canvas save count where it was.
 */
package com.yc.sdk.widget.rounded;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundedDrawableTest {

    @Test
    public void setBoundsAndDrawWork() {
        RoundedDrawable drawable = new RoundedDrawable();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        // Recorded before drawing; a save without a matching restore inside draw would make the
        // final count differ.
        int saveCount = canvas.getSaveCount();

        drawable.setBounds(0, 0, 100, 60);
        drawable.draw(canvas);

        assertEquals(saveCount, canvas.getSaveCount());
    }
}
