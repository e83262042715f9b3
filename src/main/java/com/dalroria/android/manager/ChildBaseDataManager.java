/*
 * Generic base for data holders that keeps the last loaded value, a loading flag and a list of
 * listeners told of each load outcome. Subclasses fill in the empty load and reset methods and
 * call notifyDataUpdate when a request ends, passing the success flag, result, message and code to
 * every registered listener.
 */
package com.dalroria.android.manager;

import android.support.annotation.NonNull;

import com.yc.foundation.framework.network.WrapMtop;

import java.util.ArrayList;

public class ChildBaseDataManager<T> {
    protected T data;
    //监听器集合
    private final ArrayList<DataListener<T>> listeners = new ArrayList<>();
    protected boolean mIsLoading = false;

    public void loadData(){

    }

    public void loadMtop(WrapMtop wrapMtop) {

    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void reset() {

    }

    public void addDataListener(@NonNull DataListener<T> listener) {
        // A listener already in the list is not added again, so each one is called once per
        // update.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDataListener(DataListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * 当数据更新后，通知监听器
     */
    public void notifyDataUpdate(boolean isSuccess, T result, String errorMsg, String code) {
        // The list is walked from the end, so a listener that removes itself inside its callback
        // does not shift the entries still to be called.
        int i = listeners.size() - 1;
        for (; i >= 0; i--) {
            listeners.get(i).onDataUpdate(isSuccess, result, errorMsg, code);
        }
    }

    public interface DataListener<T> {
        void onDataUpdate(boolean isSuccess, T data, String errorMsg, String code);
    }
}
