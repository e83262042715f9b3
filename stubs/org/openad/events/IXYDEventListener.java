// Stands in for the openad event library's listener interface.
package org.openad.events;

public interface IXYDEventListener {
    void run(IXYDEvent event);
}
