/*
 * Subclass of LivePropertyBag whose only constructor forwards the given mode to it.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.LivePropertyBag;

public class LiveProperties extends LivePropertyBag {
    public LiveProperties(int mode) {
        super(mode);
    }
}
