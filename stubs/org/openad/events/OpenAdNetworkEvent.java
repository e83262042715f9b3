// Stands in for the openad library's network event: sent when the network type changes.
package org.openad.events;

import org.openad.constants.IOpenAdContants;

public class OpenAdNetworkEvent extends XYDEvent {
    public static final String NETWORK_CHANGED = "NetworkChanged";

    private final IOpenAdContants.NetworkType networkType;

    public OpenAdNetworkEvent(String type, IOpenAdContants.NetworkType networkType) {
        super(type);
        this.networkType = networkType;
    }

    public IOpenAdContants.NetworkType getNetworkType() {
        return networkType;
    }
}
