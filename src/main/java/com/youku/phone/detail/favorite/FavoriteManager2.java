/*
 * Lazily created singleton holding a pending Runnable queue, string sets grouped by key, and soft
 * references to favorite listeners.
 */
package com.youku.phone.detail.favorite;

import com.youku.service.favorite.IFavorite;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class FavoriteManager2 {

    private static FavoriteManager2 instance;

    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();

    private Map<String, Set<String>> groupedTags = new HashMap<>();

    /**
     * SoftReference lets the collector clear listeners under memory pressure; the set dedupes
     * references by identity, not listeners.
     */
    private Set<SoftReference<IFavorite.FavoriteListener>> favoriteListeners = new HashSet<>();

    public static FavoriteManager2 getInstance() {
        if(instance == null) {
            instance = new FavoriteManager2();
        }
        return instance;
    }
}
