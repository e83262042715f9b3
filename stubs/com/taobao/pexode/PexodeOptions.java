// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode;

import com.taobao.pexode.mimetype.a_2;

/** Decode options, as BitmapFactory.Options; outWidth/outHeight/outMimeType are filled in. */
public class PexodeOptions {
    public boolean justDecodeBounds;
    public int sampleSize = 1;
    public boolean allowDegrade2System;
    public boolean forceStaticIfAnimation;
    public int outWidth;
    public int outHeight;
    public a_2 outMimeType;
}
