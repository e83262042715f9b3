/*
 * Subclass of PlayPropertyBag whose constructor passes the mode straight through.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.PlayPropertyBag;

public class AdProperties extends PlayPropertyBag {
    public AdProperties(int mode) {
        super(mode);
    }
}
