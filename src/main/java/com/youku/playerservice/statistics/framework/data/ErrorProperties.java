/*
 * Subclass of ErrorPropertyBag built through its no-argument constructor, adding nothing further.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.ErrorPropertyBag;

public class ErrorProperties extends ErrorPropertyBag {
    public ErrorProperties() {
        super();
    }
}
