package com.yc.sdk.business.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Where the image of a share comes from: its bitmap, its path, and whether it is on the web.
 */
public interface ImagePath extends Serializable {
    Bitmap getBitmap(Context context);

    String getPath(Context context);

    boolean isFromWeb();
}
