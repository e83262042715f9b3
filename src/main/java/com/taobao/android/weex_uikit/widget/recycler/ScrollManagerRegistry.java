/*
 * Process-wide map from int ids to ScrollManager objects, reached through a lazily created
 * singleton.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import java.util.HashMap;

public class ScrollManagerRegistry {
    private static ScrollManagerRegistry instance;
    private HashMap<Integer, ScrollManager> scrollManagers = new HashMap<>();

    public static ScrollManagerRegistry getInstance() {
        // Double-checked creation: the outer test skips the lock once an instance exists.
        if (instance == null) {
            synchronized (ScrollManagerRegistry.class) {
                if (instance == null) {
                    instance = new ScrollManagerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Registering an id again replaces its previous manager; get returns null for an id never
     * registered.
     */
    public void register(int id, ScrollManager scrollManager) {
        scrollManagers.put(id, scrollManager);
    }

    public ScrollManager get(int id) {
        return scrollManagers.get(id);
    }

    public boolean contains(int id) {
        return scrollManagers.containsKey(id);
    }
}
