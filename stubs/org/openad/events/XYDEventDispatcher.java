// Stands in for the openad event library's dispatcher: calls the listeners of an event's type in
// the order they were added.
package org.openad.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYDEventDispatcher implements IXYDEventDispatcher {
    private final Map<String, List<IXYDEventListener>> mListeners = new HashMap<>();

    @Override
    public synchronized void addEventListener(String type, IXYDEventListener listener) {
        List<IXYDEventListener> list = mListeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public synchronized void removeEventListener(String type, IXYDEventListener listener) {
        List<IXYDEventListener> list = mListeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized boolean hasEventListener(String type) {
        List<IXYDEventListener> list = mListeners.get(type);
        return list != null && !list.isEmpty();
    }

    public synchronized void removeAllListeners() {
        mListeners.clear();
    }

    @Override
    public void dispatchEvent(IXYDEvent event) {
        if (event == null) {
            return;
        }
        if (event.getTarget() == null) {
            event.setTarget(this);
        }
        List<IXYDEventListener> list;
        synchronized (this) {
            List<IXYDEventListener> current = mListeners.get(event.getType());
            if (current == null) {
                return;
            }
            list = new ArrayList<>(current);
        }
        for (IXYDEventListener listener : list) {
            listener.run(event);
        }
    }
}
