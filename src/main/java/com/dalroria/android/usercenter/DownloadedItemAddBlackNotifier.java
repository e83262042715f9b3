/*
 * Broadcasts blacklist-add results for downloaded items to every registered IAddBlackResult in
 * registration order. The listener list is a static field, so every caller of getInstance shares
 * the same listeners.
 */
package com.dalroria.android.usercenter;

import java.util.ArrayList;

public class DownloadedItemAddBlackNotifier {

    private static DownloadedItemAddBlackNotifier instance;
    public static ArrayList<IAddBlackResult> results = new ArrayList<>();

     public interface IAddBlackResult {
        void onItemAdd(int position, boolean is_added);
    }

    public static synchronized DownloadedItemAddBlackNotifier getInstance() {
        if (instance == null) {
            instance = new DownloadedItemAddBlackNotifier();
        }
        return instance;
    }

    /**
     * A listener added twice stays in the list twice and is called twice per notification. Null
     * listeners are ignored.
     */
    public void addListener(IAddBlackResult listener) {
        if (results == null) {
            results = new ArrayList<>();
        }
        if(listener != null) {
            results.add(listener);
        }
    }

    public void removeListener(IAddBlackResult listener) {
        if (results == null) {
            return;
        }
        if(listener != null && results.contains(listener)) {
            results.remove(listener);
        }
    }

    public void notifyItemAdd(int position, boolean is_added) {
        if (results != null && !results.isEmpty()) {
            for (IAddBlackResult result : results) {
                result.onItemAdd(position, is_added);
            }
        }
    }

}
