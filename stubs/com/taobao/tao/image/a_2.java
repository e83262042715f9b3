// Stand-in for the image URL strategy SDK (outside code, not served by any registry).
package com.taobao.tao.image;

import android.content.Context;

/** The image URL strategy's set-up: keeps the app's support object. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private IImageStrategySupport support;

    public static void a(Context context, IImageStrategySupport support) {
        INSTANCE.support = support;
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Applies the support object's current answers; nothing is cached here, so nothing to do. */
    public void mq() {
    }

    public IImageStrategySupport getSupport() {
        return support;
    }
}
