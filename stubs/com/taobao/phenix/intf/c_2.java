// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf;

import android.content.Context;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.IPhenixListener;

/** One image load under this version's names; hands on to PhenixCreator. */
public class c_2 extends PhenixCreator {
    public c_2(String url) {
        super(url);
    }

    /** Success listener. */
    public c_2 b(IPhenixListener listener) {
        succListener(listener);
        return this;
    }

    /** Failure listener. */
    public c_2 a(IPhenixListener listener) {
        failListener(listener);
        return this;
    }

    /** Cancel listener. */
    public c_2 d(IPhenixListener listener) {
        cancelListener(listener);
        return this;
    }

    /** Placeholder drawable. */
    public c_2 a(int resId) {
        placeholder(resId);
        return this;
    }

    /** Placeholder drawable. */
    public c_2 d(int resId) {
        placeholder(resId);
        return this;
    }

    /** Skips the memory cache. */
    public c_2 b() {
        skipCache();
        return this;
    }

    /** Whether to scale the image down to the view; every image is decoded whole here. */
    public c_2 e(boolean scaleDown) {
        return this;
    }

    public c_2 b(String key, String value) {
        addLoaderExtra(key, value);
        return this;
    }

    public c_2 a(BitmapProcessor... processors) {
        bitmapProcessors(processors);
        return this;
    }

    /** Loads into the view. */
    public d_2 f(android.widget.ImageView view) {
        return (d_2) into(view);
    }

    /** Limits the decoded size; every image is decoded whole here. */
    public c_2 a(String sizeKey, int width, int height) {
        return this;
    }

    /** Whether to decode into a reusable bitmap; not used here. */
    public c_2 d(boolean reuse) {
        return this;
    }

    /** Starts the load. */
    public d_2 a_6() {
        return (d_2) fetch();
    }

    /** Starts the load. */
    public d_2 alc() {
        return (d_2) fetch();
    }
}
