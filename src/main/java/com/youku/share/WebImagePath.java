/*
 * Supplies an image from a URL: getBitmap downloads and decodes it on each call and blocks the
 * calling thread while it does, getPath returns the URL, and isFromWeb reports true.
 */
package com.youku.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WebImagePath implements ImagePath {
    private String mPath;

    public WebImagePath(String path) {
        this.mPath = path;
    }

    public Bitmap getBitmap(Context context) {
        Bitmap bitmap = null;
        try (InputStream in = new URL(this.mPath).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public String getPath(Context context) {
        return this.mPath;
    }

    public boolean isFromWeb() {
        return true;
    }
}
