/*
 * Supplies an image from a local file path: getBitmap decodes the file again on each call, getPath
 * returns the path unchanged, and isFromWeb reports false.
 */
package com.youku.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LocalFileImagePath implements ImagePath {
    private String mPath;

    public LocalFileImagePath(String path) {
        this.mPath = path;
    }

    public Bitmap getBitmap(Context context) {
        return BitmapFactory.decodeFile(this.mPath);
    }

    public String getPath(Context context) {
        return this.mPath;
    }

    public boolean isFromWeb() {
        return false;
    }
}
