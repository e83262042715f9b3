/*
 * Lazily created process-wide singleton holding a mutable map from a book id string to the page
 * index reading resumes from.
 */
package com.yc.buss.picturebook.cache;

import java.util.HashMap;

public class ReadProgressCache {
    public HashMap<String, Long> pageByBookId = new HashMap<>();

    public static ReadProgressCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final ReadProgressCache INSTANCE = new ReadProgressCache();
    }
}
