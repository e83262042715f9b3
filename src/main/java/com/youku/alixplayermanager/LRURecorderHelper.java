/*
 * Keeps up to maxSize ids in a fixed array. currentSize counts the used slots and back marks the
 * end. removeId drops a matching id by shifting the later entries one slot left and shrinking both
 * counters.
 */
package com.youku.alixplayermanager;

public class LRURecorderHelper {

    interface RemoveIdRecorderListener {
        void OnIdRecorderRemoved(String id);
    }

    private String[] ids;
    private int back;
    private int currentSize;
    private int maxSize;
    private RemoveIdRecorderListener listener;

    public LRURecorderHelper(RemoveIdRecorderListener listener, int maxSize) {
        this.listener = listener;
        this.maxSize = maxSize;
        ids = new String[maxSize];
        back = 0;
        currentSize = 0;
    }

    public void removeId(String id) {
        for (int i = 0; i < currentSize; i++) {
            // Every slot below currentSize must hold a non-null id, or equals throws.
            if (ids[i].equals(id)) {
                for (int j = i; j < currentSize - 1; j++) {
                    ids[j] = ids[j + 1];
                }
                // Removing b from a,b,c shifts c left, giving a,c with currentSize 2; the old last
                // slot keeps its value but lies past currentSize.
                currentSize--;
                back--;
            }
        }
    }
}
