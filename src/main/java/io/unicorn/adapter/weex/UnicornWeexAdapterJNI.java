/*
 * Singleton bridge that forwards per-key queries for first-screen metrics, an engine timeline and
 * a render-action pointer to native code. Each method first asks UnicornAdapterJNI whether the
 * native library is loaded and skips the native call if not, so getters then return -1 or null.
 * The render-action pointer is fetched once and cached, so getWeexRenderActionPtr returns 0 until
 * setWeexRenderActionPtr has succeeded.
 */
package io.unicorn.adapter.weex;

import androidx.annotation.Keep;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.util.HashMap;

@Keep
public class UnicornWeexAdapterJNI {
    private static final String TAG = "UnicornWeexAdapterJNI";

    public static final String UNICORN_WEEX_RENDER_ACTION_PTR = "unicorn_weex_render_action_ptr";

    /**
     * Zero means no pointer has been fetched yet; if native code returns 0, the next
     * setWeexRenderActionPtr call queries again.
     */
    private long mUnicornWeexRenderActionPtr = 0;

    public static UnicornWeexAdapterJNI instance() {
        return UnicornWeexAdapterJNI.SingletonHolder.INSTANCE;
    }

    private UnicornWeexAdapterJNI() {
    }

    public void setWeexRenderActionPtr() {
        // Once a nonzero pointer is cached, later calls return without touching native code.
        if (0 == mUnicornWeexRenderActionPtr) {
            if (UnicornAdapterJNI.instance().libraryLoaded())
                mUnicornWeexRenderActionPtr = nativeUnicornWeexRenderActionPtr();
        }
    }

    public long getWeexRenderActionPtr() {
        return mUnicornWeexRenderActionPtr;
    }

    public long getUnicornFirstScreenTimeStamp(String key) {
        // -1 is returned when the library is not loaded; otherwise the native value is returned as
        // is.
        long timeStamp = -1;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            timeStamp = nativeGetUnicornFirstScreenTimeStamp(key);
        }
        return timeStamp;
    }

    public long getUnicornFirstScreenAreaCoverage(String key) {
        long areaCoverage = -1;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            areaCoverage = nativeGetUnicornFirstScreenAreaCoverage(key);
        }
        return areaCoverage;
    }

    public long getUnicornFirstScreenTimeInterval(String key) {
        long timeInterval = -1;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            timeInterval = nativeGetUnicornFirstScreenTimeInterval(key);
        }
        return timeInterval;
    }

    public String getEngineTimeline(String key) {
        String output = null;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            output = nativeGetEngineTimeline(key);
        }
        return output;
    }

    /**
     * Package-private, unlike the other getters; returns null when the library is not loaded.
     */
    HashMap<String, String> getFirstScreenInfo(String key) {
        HashMap<String, String> output = null;
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            output = nativeGetUnicornFirstScreenInfo(key);
        }
        return output;
    }

    private native static long nativeUnicornWeexRenderActionPtr();
    private native static long nativeGetUnicornFirstScreenTimeStamp(String key);
    private native static long nativeGetUnicornFirstScreenAreaCoverage(String key);
    private native static long nativeGetUnicornFirstScreenTimeInterval(String key);
    private native static HashMap<String, String> nativeGetUnicornFirstScreenInfo(String key);
    private native static String nativeGetEngineTimeline(String key);

    /**
     * Holder idiom: INSTANCE is built when instance() first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private final static class SingletonHolder {
        private final static UnicornWeexAdapterJNI INSTANCE = new UnicornWeexAdapterJNI();
    }
}
