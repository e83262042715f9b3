/*
 * Holds one view reference of type T; detach sets it back to null.
 */
package com.yc.buss.picturebook.presenter;

/**
 * 封装view
 */

public abstract class BasePresenter2<T> {
    public T  view;
    public void setView(T view) {
        this.view = view;
    }
    public void detach(){
        view = null;
    }
}
