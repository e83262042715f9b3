/*
 * Base holder for a data source of type T, keeping a listener list, a loading flag and the last
 * result. The load methods here are empty, so subclasses fill them in and report back through
 * notifyListeners.
 */
package com.yc.module.common.common;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.network.WrapMtop;

import java.util.ArrayList;

public class ChildBaseDataManager<T> {

    private final ArrayList<DataListener<T>> mListeners = new ArrayList<>();
    protected boolean mIsLoading = false;
    protected T mResult;     // request data


    public boolean isLoading() {
        return mIsLoading;
    }


    public void addListener(@NonNull DataListener<T> listener) {
        // Null and already-present listeners, compared with equals, are ignored.
        if (listener != null && !mListeners.contains(listener))
            mListeners.add(listener);
    }


    public void notifyListeners(boolean success, T t, String errorReason, String errorCode) {
        // Listeners are called in reverse order, so the most recently added one hears first.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            mListeners.get(i).onDataUpdate((success), t, errorReason, errorCode);
        }
    }


    public void loadFromMtop(WrapMtop mtop) {

    }


    public void loadData() {
    }


    public void reloadData() {
    }


    public interface DataListener<T> {
        void onDataUpdate(boolean success, T t, String errorReason, String errorCode);
    }
}
