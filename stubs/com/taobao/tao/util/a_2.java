// Stand-in for the image URL strategy utilities (outside code, not served by any registry).
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

/** Builds the URL to load an image at a size; the images are loaded as given (no CDN resizing here). */
public class a_2 {
    public static String a(String url, int width, int height, ImageStrategyConfig config) {
        return url;
    }
}
