/*
 * Subclass of NetworkPropertyBag that adds nothing beyond calling its no-argument constructor.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.NetworkPropertyBag;

public class NetworkProperties extends NetworkPropertyBag {

    public NetworkProperties() {
        super();
    }
}
