// Stands in for the openad event library's event: a type name and an optional data map.
package org.openad.events;

import java.util.HashMap;
import java.util.Map;

public class XYDEvent implements IXYDEvent {
    private final String mType;
    /** Never null: listeners and senders may put values in it. */
    public final Map<String, Object> data;
    private Object mTarget;

    public XYDEvent(String type) {
        this(type, null);
    }

    public XYDEvent(String type, Map<String, Object> data) {
        mType = type;
        this.data = data != null ? data : new HashMap<String, Object>();
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public Object getTarget() {
        return mTarget;
    }

    @Override
    public void setTarget(Object target) {
        mTarget = target;
    }
}
