// Stand-in for the Unicorn renderer's native adapter (a renderer engine; outside code, not served by any registry): its native library is never loaded here, so every metric answers "none".
package io.unicorn.adapter;

import android.app.Application;

import java.util.HashMap;

public class UnicornAdapterJNI {

    private static final UnicornAdapterJNI INSTANCE = new UnicornAdapterJNI();

    public static UnicornAdapterJNI instance() {
        return INSTANCE;
    }

    private UnicornAdapterJNI() {
    }

    /** The native library is not part of this build: nothing is loaded. */
    public void init(Application application) {
    }

    public boolean libraryLoaded() {
        return false;
    }

    public long getUnicornMuiseFirstScreenTimeStamp(int engineId) {
        return -1;
    }

    public long getUnicornMuiseFirstScreenAreaCoverage(int engineId) {
        return -1;
    }

    public String getUnicornMuiseEngineTimeline(int engineId) {
        return null;
    }

    public HashMap<String, Long> getUnicornMuiseFirstScreenTimeInfo(int engineId) {
        return null;
    }

    public HashMap<String, String> getUnicornMuiseFirstScreenInfo(int engineId) {
        return null;
    }
}
