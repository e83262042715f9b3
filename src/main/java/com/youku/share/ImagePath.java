/*
 * Abstracts an image source, yielding either a bitmap or a file path.
 */
package com.youku.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

public interface ImagePath extends Serializable {
	Bitmap getBitmap(Context context);
	String getPath(Context context);
	boolean isFromWeb();
}
