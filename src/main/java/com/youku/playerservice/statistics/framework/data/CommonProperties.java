/*
 * Subclass of BasePropertyBag built through its no-argument constructor, adding nothing further.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.BasePropertyBag;

public class CommonProperties extends BasePropertyBag {

    public CommonProperties() {
        super();
    }
}
