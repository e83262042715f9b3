// Stands in for the openad library's VPAID ad event: an event named after a VPAID ad event.
package org.openad.events;

public class VPAIDAdEvent extends XYDEvent {
    public VPAIDAdEvent(String type) {
        super(type);
    }
}
