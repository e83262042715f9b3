// Stand-in for the on-device inference kit's base of a prepared model net (outside code, not served by any registry).
package com.taobao.android.alinnkit.net;

public abstract class AliNNKitBaseNet {
    /** Model file name, kept for monitoring. */
    protected String mModelFiles;

    public abstract void release();
}
