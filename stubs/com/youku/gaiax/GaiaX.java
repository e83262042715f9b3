// Stand-in for the GaiaX template engine's entry object (outside code, not served by any registry).
package com.youku.gaiax;

import android.app.Application;

/**
 * Plain stand-in: the template engine is not rebuilt, so it has no stability module and stable()
 * answers null, which callers treat as "not available".
 */
public class GaiaX {
    private static final GaiaX INSTANCE = new GaiaX();

    /** The engine's static side: init and the shared instance. */
    public static final Companion a = new Companion();

    public static final class Companion {
        private Application application;

        public void init(Application application) {
            this.application = application;
        }

        public GaiaX a() {
            return INSTANCE;
        }
    }

    public IStable stable() {
        return null;
    }
}
