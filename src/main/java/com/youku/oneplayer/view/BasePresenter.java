package com.youku.oneplayer.view;

/**
 * Marks the presenter half of a plugin's view/presenter pair; V is the view it drives.
 */
public interface BasePresenter<V> {
}
