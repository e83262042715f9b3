/*
 * Loads the occ_native library when the class is first initialised and declares native init and
 * deinit hooks around it.
 */
package com.youku.oneconfigcenter.occ;

public class ApasConfigure {

    static {
        System.loadLibrary("occ_native");
    }

    protected native long init();
    private native void deinit();
}
