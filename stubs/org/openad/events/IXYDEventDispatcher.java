// Stands in for the openad event library's dispatcher interface.
package org.openad.events;

public interface IXYDEventDispatcher {
    void addEventListener(String type, IXYDEventListener listener);

    void removeEventListener(String type, IXYDEventListener listener);

    void dispatchEvent(IXYDEvent event);
}
