package com.youku.oneplayer.view;

import android.view.View;

/**
 * The view half of a plugin's view/presenter pair. LazyInflatedView supplies every method here.
 */
public interface BaseView<T> {

    void setPresenter(BasePresenter presenter);

    void show();

    void hide();

    void inflate();

    boolean isInflated();

    View getView();
}
