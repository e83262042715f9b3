// Stands in for the openad event library's event interface: a named event with a data map.
package org.openad.events;

import java.util.Map;

public interface IXYDEvent {
    String getType();

    Map<String, Object> getData();

    Object getTarget();

    void setTarget(Object target);
}
