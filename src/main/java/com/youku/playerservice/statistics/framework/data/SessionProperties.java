/*
 * Subclass of AdPropertyBag whose only constructor forwards the given mode to it.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.AdPropertyBag;

public class SessionProperties extends AdPropertyBag {
    public SessionProperties(int mode) {
        super(mode);
    }
}
