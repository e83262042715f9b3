/*
 * Service contract that returns a Drawable for a resource file name.
 */
package com.yc.sdk.flutter;

import android.graphics.drawable.Drawable;

public interface IFlutterResourceCompat {

    Drawable getDrawable(String fileName);

}
