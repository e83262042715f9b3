/*
 * Subclass of CachePropertyBag whose only constructor forwards the mode to it.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.CachePropertyBag;

public class CacheProperties extends CachePropertyBag {

    public CacheProperties(int mode) {
        super(mode);
    }
}
