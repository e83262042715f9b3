/*
 * Base for a popup that PopupManager orders by priority, loads and shows; loadData delivers data
 * through a callback, and show displays that data through the delegate.
 */
package com.yc.buss.kidshome.popup.base;

public abstract class BasePopup<T extends PopupManager.IPopupData> {

    private int     priority;

    public boolean persistent;
    public ShowHideListener listener;

    public BasePopup(int priority) {
        this.priority = priority;
    }

    public BasePopup(int priority, boolean persistent) {
        this.priority = priority;
        this.persistent = persistent;
    }

    public int getPriority() {
        return priority;
    }

    public abstract void loadData(PopupManager.PopupCallback<T> callback);

    public abstract void show(PopupManager.PopupManagerDelegate delegate, T data);

    /**
     * PopupManager drops a pending entry whose canShow returns false; the default keeps every
     * entry.
     */
    public boolean canShow(T data) {
        return true;
    }

    public abstract boolean isDisabled();

    public abstract boolean isAutoShow();

    public void onDestroy() {

    }
}
