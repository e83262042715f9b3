/*
 * Base presenter that holds the view from setView until detach clears it. Every hook is an empty
 * default for subclasses to override, except clearBlacklist, which they must implement.
 */
package com.yc.module.common.usercenter.contract;

import java.util.List;

public abstract class BasePresenter2<T> {
    protected T view;

    public void setView(T v) {
        this.view = v;
    }

    public void detach() {
        this.view = null;
    }

    public void onPageChange(int position, int tabType) {
    }

    public void loadData(int position, String last, int tabType) {

    }

    public void removeItem(List list, int position) {
    }


    public abstract void clearBlacklist(int position, List list);

    public void setRefreshing(boolean refreshing) {
    }

    public void doLoadData(){

    }

    public void registerCallback() {

    }

    public void unRegisterCallback() {

    }
}
